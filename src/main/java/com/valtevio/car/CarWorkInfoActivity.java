/*
 * Shows the work-record slots of the user's company for a chosen day and opens a detail screen for
 * a slot. onCreate starts a background thread that takes the current date from the Date header of
 * a network response; that date fills the date label and serves as the reference for "today". Each
 * onStart, and each date picked, calls getTiemData, which loads the company's time slots into
 * mTimeDatas. Only after that does it post message 2, which runs initData to fetch that day's
 * records and copy them into the matching slots before initTime binds the list. The order matters
 * because initData merges into mTimeDatas. Whether a day's records may be edited depends on its
 * distance in days from the reference date.
 */
package com.valtevio.car;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.ab.view.ioc.AbIocView;
import com.valtevio.car.data.CarWorkInfo2;
import com.valtevio.car.data.UserBean;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.LogDog;
import com.valtevio.car.util.Utils;

import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Calls from the background thread and from network callbacks reach the UI through mHandler.
 * Message 0 shows the loading indicator, 1 hides it, 2 starts the record fetch for a date, and 5
 * puts the network date into tv_data.
 */
public class CarWorkInfoActivity extends BaseActivity {

    @AbIocView(id = R.id.tv_title)
    TextView tvTitle;
    /**
     * The click attribute names a method by string. btnBackClick, tvDataClick and llParent0Click
     * below must keep these exact names.
     */
    @AbIocView(click = "btnBackClick", id = R.id.btn_back)
    Button btnBack;
    @AbIocView(id = R.id.listview)
    ListView listView;
    @AbIocView(click = "tvDataClick", id = R.id.tv_data)//选择日期
            TextView tv_data;
    @AbIocView(click = "llParent1Click", id = R.id.ll_parent1)
    LinearLayout llParent1;
    /**
     * llParent0 is the panel shown when the record request fails. Tapping it retries through
     * llParent0Click, and llParent1 holds the list.
     */
    @AbIocView(click = "llParent0Click", id = R.id.ll_parent0)
    LinearLayout llParent0;

    private ProgressDialog mProgressDialog;
    /**
     * The date from getTime in yyyy-MM-dd form. It stays null until the background thread
     * finishes, and selectedTime falls back to the device date while it is null.
     */
    String nowTime;
    private ArrayList<CarWorkInfo2> mDatas;
    /**
     * Starts true, so the first day shown, before any pick, counts as editable.
     */
    private boolean isUpdateWork = true;
    /**
     * Rebuilt on each successful slot request, then filled in place by initData with the matching
     * record of each slot.
     */
    private List<WorkTimeAllocation> mTimeDatas;//工作时间列表段

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.car_work_info);
        tvTitle.setText("工作记录");
        findOnClick();

        // getTime opens a network connection, and Android does not allow that on the main thread.
        // Its result reaches the UI through message 5.
        new Thread(new Runnable() {
            @Override
            public void run() {
                nowTime = getTime(Constants.URL_NET_TIME);
            }
        }).start();
    }

    private void findOnClick() {
        findViewById(R.id.rl_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogDog.i("setOnClickListener");
                selectedTime();
            }
        });
    }

    /**
     * Runs after onCreate and again on each return from the detail screen, so the slots and
     * records reload after an edit. On the first start tv_data is usually still empty, and the
     * request then carries no queryDate.
     */
    @Override
    protected void onStart() {
        super.onStart();
        String dataStr = tv_data.getText().toString();
        LogDog.i("dataStr=" + dataStr);
        if (dataStr.isEmpty())
            getTiemData("");
        else
            getTiemData(dataStr);
    }

    private void initData(String nowTime) {
        mDatas = new ArrayList<>();
        UserBean bean = Utils.readOAuth(this);
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();

        params.put("companyId", bean.companyId);//公司ID
        // An empty date falls back to the device's current date, not to the network date in
        // nowTime.
        if (!nowTime.isEmpty())
            params.put("queryDate", nowTime);
        else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String format = sdf.format(new Date());
            params.put("queryDate", format);
            LogDog.i("format=" + format);

        }

        LogDog.i("nowTime=" + nowTime);
        for (int i = 0; i < params.getParamsList().size(); i++) {
            LogDog.i(((BasicNameValuePair) params.getParamsList().get(i)).getName() + "="
                    + ((BasicNameValuePair) params.getParamsList().get(i)).getValue());
        }

        mAbHttpUtil.get(Constants.URL_SERVER2 + Constants.URL_GET_CAR_WORK_INFO2, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                // Messages 0 and 1 toggle the loading indicator. onFailure also sends 1, so the
                // indicator may be asked to close twice.
                mHandler.obtainMessage(0).sendToTarget();
            }

            @Override
            public void onFinish() {
                mHandler.obtainMessage(1).sendToTarget();
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                LogDog.i(statusCode);
                LogDog.i(content);
                LogDog.i(error);
                mHandler.obtainMessage(1).sendToTarget();

                // On failure the retry panel replaces the list.
                llParent0.setVisibility(View.VISIBLE);
                llParent1.setVisibility(View.GONE);

                AbToastUtil.showToast(getApplicationContext(), "未获取到数据");

            }

            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i("获取车辆工作记录返回=" + content);

                llParent0.setVisibility(View.GONE);
                llParent1.setVisibility(View.VISIBLE);

                try {
                    JSONObject json = new JSONObject(content);
                    JSONArray array = json.getJSONArray("data");

                    // Each slot is compared with every record: slots are keyed by "timearea" and
                    // records by "timeArea". For two slots and three records, six comparisons run.
                    // When more than one record matches a slot, the last one in the array wins.
                    for (int j = 0; j < mTimeDatas.size(); j++) {
                        WorkTimeAllocation bean = mTimeDatas.get(j);

                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonTemp = array.getJSONObject(i);
                            if (jsonTemp != null) {
                                LogDog.i(bean.getTimearea());
                                LogDog.i(jsonTemp .getString("timeArea"));

                                if (bean.getTimearea().equals(jsonTemp .getString("timeArea"))) {
                                    bean.setCarCode(jsonTemp.getString("vehicleAka"));//车牌号
                                    bean.setVhiecleName(jsonTemp.getString("vhiecleName"));//车型
                                    bean.setWorktype(jsonTemp.getString("workType"));
                                    bean.setWorkId(jsonTemp.getInt("workId"));
                                    bean.setWorkworktype(jsonTemp.getString("workType"));//工作类型
                                    bean.setDescribe(jsonTemp.getString("description"));//工作内容
                                    // dateFlag arrives as a string and is converted to an int. A
                                    // non-numeric value throws, which stops the merge for the
                                    // remaining slots. initTime still runs after the catch.
                                    bean.setType(Integer.valueOf(jsonTemp.getString("dateFlag")));//类型

                                }
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    LogDog.e(e.getLocalizedMessage());
                }

                // The list is bound here, after the merge, so the adapter receives the slots with
                // their records attached.
                initTime();
            }
        });
    }

    /**
     * 获取工作记录时间列表
     */
    private void getTiemData(final String isTime) {
        // Only the first call creates the list here. onSuccess replaces it again on each reply.
        if (mTimeDatas == null)
            mTimeDatas = new ArrayList<>();
        UserBean bean = Utils.readOAuth(this);
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();

        if (bean != null)
            params.put("companyid", bean.companyId);//公司ID
        // With an empty date no queryDate is sent, so the server picks the day for the slot list.
        if (!isTime.isEmpty()) {
            params.put("queryDate", isTime);
        }

        for (int i = 0; i < params.getParamsList().size(); i++) {
            LogDog.i(((BasicNameValuePair) params.getParamsList().get(i)).getName() + "="
                    + ((BasicNameValuePair) params.getParamsList().get(i)).getValue());
        }
        mAbHttpUtil.get(Constants.URL_SERVER2 + "system/workRecord/getWorkTimeRangeByCompanyId", params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                mHandler.obtainMessage(0).sendToTarget();
            }

            @Override
            public void onFinish() {
                mHandler.obtainMessage(1).sendToTarget();
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // A failed slot request never posts message 2, so initData does not run and the
                // list keeps what it last showed.
                mHandler.obtainMessage(1).sendToTarget();
                AbToastUtil.showToast(getApplicationContext(), "未获取到数据");
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i("获取工作记录时间列表:" + content);
                // A new list is used here so a repeated query never appends to the previous slots.
                mTimeDatas = new ArrayList<>();

                try {
                    JSONObject json = new JSONObject(content);
                    JSONArray array = null;
                    if (json.has("data") && !json.isNull("data")) {
                        array = json.getJSONArray("data");
                    } else {

                        // When "data" is missing or null, the server's "msg" is shown. mTimeDatas
                        // stays empty, but message 2 is still sent below, so initData runs against
                        // no slots.
                        AbToastUtil.showToast(getApplicationContext(), json.getString("msg"));
                    }
                    if (array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            WorkTimeAllocation Bean = new WorkTimeAllocation();
                            JSONObject obj = array.getJSONObject(i);
                            Bean.setId(obj.getInt("id"));
                            Bean.setCompanyid(obj.getInt("companyid"));
                            Bean.setTimearea(obj.getString("timearea"));
                            mTimeDatas.add(Bean);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    LogDog.i("获取工作记录时间列表:" + e.getLocalizedMessage());
                }

                // Runs even after a parsing error. Any slots added before the error are kept and
                // still get their records merged.
                Message message = new Message();
                message.what = 2;
                message.obj = isTime;
                mHandler.sendMessage(message);
            }
        });
    }

    private void initTime() {
        // The adapter receives isUpdateWork as it stands now, so a later date pick takes effect
        // only after the next rebind.
        CarWorkinfoAdapter mAdapter = new CarWorkinfoAdapter(CarWorkInfoActivity.this, mTimeDatas,isUpdateWork);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                String nameStr = tv_name.getText().toString();
                LogDog.i(nameStr);
                boolean tempflag = false;

                int size = mDatas.size();

                // The clicked row's name text decides the path. Non-empty means the slot already
                // has a record. It opens the detail screen with the slot under "info" and
                // "timeData", together with the date and the edit flag.
                if (!nameStr.isEmpty()) {//不为空，跳转进去修改工作记录
                    tempflag = true;
                    Intent intent = new Intent(CarWorkInfoActivity.this, CarWorkDetailsActivity.class);
                    Bundle bundle = new Bundle();

                    // The cast requires WorkTimeAllocation to implement Serializable, or the tap
                    // throws ClassCastException.
                    bundle.putSerializable("info", (Serializable) mTimeDatas.get(position));
                    LogDog.i("info=" + mTimeDatas.get(position).toString());

                    intent.putExtras(bundle);
                    intent.putExtra("type", (position + 1));//类型1=上午  类型2=下午
                    intent.putExtra("timeData", (Serializable) mTimeDatas.get(position));
                    intent.putExtra("time", tv_data.getText().toString());//时间
                    intent.putExtra("isUpdateWork", isUpdateWork);//是否可修改工作量
                    startActivity(intent);
                }

                // An empty slot opens the detail screen for a new record only while the day is
                // editable. Otherwise a toast says there is no record for that day.
                if (isUpdateWork || tempflag) {
                    if (tempflag == false) {
                        Intent intent = new Intent(CarWorkInfoActivity.this, CarWorkDetailsActivity.class);
                        intent.putExtra("type", (position + 1));//类型1=上午  类型2=下午
                        intent.putExtra("timeData", (Serializable) mTimeDatas.get(position));
                        intent.putExtra("time", tv_data.getText().toString());//时间
                        startActivity(intent);
                    }
                }else {
                    AbToastUtil.showToast(CarWorkInfoActivity.this,"当天没有工作记录");
                }
            }
        });
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread. That lets getTime post message 5 safely from its background thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    showProgressDialog(CarWorkInfoActivity.this, "正在获取数据", false);
                    break;
                case 1:
                    cancelProgressDialog();
                    break;
                case 2:
                    // This local shadows the field, which is why case 5 names the field through
                    // CarWorkInfoActivity.this.
                    String nowTime = (String) msg.obj;
                    if (!nowTime.isEmpty())
                        initData(nowTime);
                    else
                        initData("");
                    break;
                case 5:
                    tv_data.setText(CarWorkInfoActivity.this.nowTime);

                    break;
            }
        }
    };

    private void setWorkType(TextView tv_workType, String workType) {
        tv_workType.setText("" + workType);
    }

    public void tvDataClick(View v) {

        selectedTime();
    }

    private void selectedTime() {

        final Calendar calendar = Calendar.getInstance();
        MonthPickerDialog datePickerDialog = new MonthPickerDialog(CarWorkInfoActivity.this, AlertDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, final int year, final int monthOfYear,
                                  final int dayOfMonth) {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                final String timeStr = DateUtil.clanderTodatetime(calendar, "yyyy-MM-dd");
                // The result counts days from the picked date up to the reference date. Picking
                // the day before the reference gives 1, and a day after it gives a negative
                // number.
                int durationDay = differentDaysByMillisecondTwo(timeStr, nowTime != null ? nowTime : DateUtil.clanderTodatetime(Calendar.getInstance(), "yyyy-MM-dd"), "yyyy-MM-dd");
                LogDog.i("durationDay=" + durationDay);
                if (durationDay < 0) {
                    AbToastUtil.showToast(CarWorkInfoActivity.this, "不能选择今天之后的日期");
                    // A future date is rejected before tv_data or isUpdateWork change, so the
                    // screen keeps the previous day.
                    return;
                } else if (durationDay == 0) {
                    LogDog.i("今天");
                    isUpdateWork = true;
                } else if (durationDay == 1) {
                    isUpdateWork = true;
                    LogDog.i("昨天");
                } else {
                    // Two or more days back makes the day read-only. That changes the click path
                    // in initTime after getTiemData rebinds the list.
                    isUpdateWork = false;
                    LogDog.i("不可修改工作量");
                }

                tv_data.setText(timeStr);

                getTiemData(timeStr);
            }
        }, calendar
                .get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar
                .get(Calendar.DAY_OF_MONTH), false);
        datePickerDialog.show();
    }

    public void llParent0Click(View v) {
        llParent0.setVisibility(View.GONE);

        // Retries the record request with the date on the label and reuses the slots already in
        // mTimeDatas.
        initData(tv_data.getText().toString());
    }



    public void btnBackClick(View v) {
        finish();
    }


    /**
     * Dismisses the ProgressDialog if one is set, then always calls dismissLoading, so both kinds
     * of indicator are covered.
     */
    public void cancelProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }

        dismissLoading();
    }

    /**
     * The context, message and cancelable arguments are ignored. This only calls showLoading.
     */
    public void showProgressDialog(Context mContext, String msg, boolean cancelable) {
        showLoading();
    }

    public String getTime(String u) {

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String yyMMdd = "";
        Date date;
        URLConnection uc = null;
        try {
            URL o = new URL(u);
            uc = o.openConnection();
            uc.connect();
            // getDate returns the response's Date header as milliseconds, or 0 when the header is
            // absent. That 0 formats as the epoch year, which the check below replaces with the
            // device clock.
            long ld = uc.getDate();
            date = new Date(ld);
            yyMMdd = format.format(date);

            String datetimeStr = format.format(date);
            LogDog.i(yyMMdd);
            if (yyMMdd == null || yyMMdd.isEmpty() || yyMMdd.contains("1970")) {
                yyMMdd = format.format(new Date(System.currentTimeMillis()));
            }
            LogDog.i(yyMMdd);
            // Only the success path stores the date and posts message 5. After an exception the
            // caller still receives the device date, but tv_data is not filled from it.
            nowTime = yyMMdd;
            mHandler.sendEmptyMessage(5);
        } catch (Exception ex) {
            yyMMdd = format.format(new Date(System.currentTimeMillis()));
            LogDog.e("获取时间:" + ex.getLocalizedMessage() + ":" + yyMMdd);
        } finally {
            // Only an HTTP connection can be disconnected, so other URL schemes skip this step.
            if (uc instanceof HttpURLConnection) {
                ((HttpURLConnection) uc).disconnect();
            }
        }
        return yyMMdd;
    }

    public int differentDaysByMillisecondTwo(String date1, String date2, String dateFormat) {
        SimpleDateFormat format = new SimpleDateFormat(dateFormat);
        Date date11 = null;
        Date date22 = null;
        try {
            date11 = format.parse(date1);
            date22 = format.parse(date2);
        } catch (ParseException e) {
            LogDog.e("时间:" + e.getLocalizedMessage());
        }

        // Both strings parse to local midnight, and the millisecond difference is divided by one
        // day and truncated toward zero. A date2 two days after date1 gives 172800000 / 86400000 =
        // 2, and swapping the arguments gives -2.
        int days = (int) ((date22.getTime() - date11.getTime()) / (1000 * 60 * 60 * 24));
        return days;
    }
}
