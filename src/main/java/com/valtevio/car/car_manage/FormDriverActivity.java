/*
 * Shows a driving-behaviour report: a table of harsh acceleration, harsh braking, sharp turns,
 * sudden lane changes and collisions per driver over a date range. The search state lives in
 * mSearchBean, which starts at Utils.getLastMonth1() to Utils.getCurrentDay1() with no driver
 * filter. The date pickers write into it as each date is accepted, and the confirm button copies
 * in the driver name. The confirm button then refreshes the summary labels and posts the search.
 * The JSON reply is turned into name/value rows, with a header row first, and handed to
 * TableFormDriverAdapter for the list.
 */
package com.valtevio.car.car_manage;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.ab.view.ioc.AbIocView;
import com.valtevio.car.BaseActivity;
import com.valtevio.car.DateUtil;
import com.valtevio.car.MonthPickerDialog;
import com.valtevio.car.R;
import com.valtevio.car.data.UserBean;
import com.valtevio.car.util.Constants;
import com.valtevio.car.chat.view.CustomListView;
import com.valtevio.car.util.LogDog;
import com.valtevio.car.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class FormDriverActivity extends BaseActivity {
    private final String DOWN = "0";
    private final String UP = "1";
    private ProgressDialog mProgressDialog;
    private CustomListView mLv;
    private TextView tvNothing;

    private TopnOilSearchfieldBean mSearchBean = new TopnOilSearchfieldBean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before the other steps because findView and the annotated view fields
        // read from it.
        this.setAbContentView(R.layout.activity_form_driver);
        // The bean is filled before InitSearchView, which copies its dates and driver into the
        // labels and inputs. findView runs before getData because the success callback uses mLv
        // and tvNothing.
        initSearchBean();
        findView();
        InitSearchView(mSearchBean);
        getData(mSearchBean);

    }

    /**
     * 找到控件
     */
    private void findView() {
        mLv = (CustomListView) findViewById(R.id.lv);
        tvNothing = (TextView) findViewById(R.id.tv_nothing);
    }

    @AbIocView(id = R.id.ll_search1)
    LinearLayout llSearch1;
    @AbIocView(click = "llSearchClick", id = R.id.ll_search1_1)
    LinearLayout llSearch1_1;
    @AbIocView(id = R.id.ll_search2)
    LinearLayout llSearch2;
    @AbIocView(click = "llOkClick", id = R.id.ll_search2_5)
    LinearLayout llOk;
    @AbIocView(id = R.id.tv_time2)
    TextView tvTime;
    @AbIocView(id = R.id.tv_driver)
    TextView tvDriver;
    private TableItemClickListener listener = new TableItemClickListener() {

        @Override
        public void onTableItemClick(String orderBy, String upOrDown,
                                     List<String> checkedListView, List<String> whereListView) {
        }
    };


    /**
     * Default sort is collisionsNumber with upOrDown "0". The driver stays unset, so the first
     * request sends no driverName.
     */
    private void initSearchBean() {
        // 设置开始/结束时间
        mSearchBean.setStartTime(Utils.getLastMonth1());
        mSearchBean.setEndTime(Utils.getCurrentDay1());
        mSearchBean.setOrderBy("collisionsNumber");
        mSearchBean.setUpOrDown("0");
    }

    private void InitSearchView(final TopnOilSearchfieldBean bean) {
        // Both the collapsed summary (tvTime, tvDriver) and the expanded editors (tvS2, tvE2,
        // etDriver) are rewritten from the bean. This keeps the two search panels in step after
        // every confirm.
        tvTime.setText(mSearchBean.getStartTime() + "~" + mSearchBean.getEndTime());
        tvDriver.setText(mSearchBean.getDriver() + "");
        tvS2.setText(mSearchBean.getStartTime());
        tvE2.setText(mSearchBean.getEndTime());
        etDriver.setText(mSearchBean.getDriver() + "");
    }

    @AbIocView(click = "tvSClick", id = R.id.tv_s2)
    TextView tvS2;

    public void tvSClick(View v) {
        selectedTime(tvS2);
    }

    @AbIocView(click = "tvEClick", id = R.id.tv_e2)
    TextView tvE2;

    public void tvEClick(View v) {
        // An end date can only be picked once a start date is shown, because the end-date check
        // reads tvS2.
        if (TextUtils.isEmpty(tvS2.getText().toString())) {
            AbToastUtil.showToast(getApplicationContext(), "请选择开始时间");
            return;
        }
        selectedTime(tvE2);
    }

    int year;
    int MONTH;
    int day;

    private void selectedTime(final TextView textView) {
        // Without existing text, the picker opens on today's date. Otherwise the current text is
        // parsed back into year, month and day.
        final Calendar calendar = Calendar.getInstance();
        String datetime = textView.getText().toString();
        year = calendar.get(Calendar.YEAR);
        // Calendar的月份从0开始
        MONTH = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        if (!datetime.isEmpty()){
            // Expects three hyphen-separated numeric parts, as produced by the yyyy-MM-dd
            // formatting below. The month is 1-based in the text and 0-based in Calendar, so a
            // text month of 5 becomes 4.
            String[] s = datetime.split("-");
            year = Integer.valueOf(s[0]);
            MONTH = Integer.valueOf(s[1])-1;
            day = Integer.valueOf(s[2]);
        }
        MonthPickerDialog dialog = new MonthPickerDialog(this, 3,new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year_, int monthOfYear, int dayOfMonth) {
                // 把选择的时间显示出来
                calendar.set(Calendar.YEAR, year_);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                // The chosen year, month and day are written into the same Calendar and formatted
                // as yyyy-MM-dd. They are only stored if the checks below pass.
                String time = DateUtil.clanderTodatetime(calendar,"yyyy-MM-dd");

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                // nowDate is yesterday's date, found by subtracting one day from now. It is the
                // bound that both branches check the chosen date against.
                Calendar cal = Calendar.getInstance();
                cal.setTime(new Date());
                cal.add(Calendar.DATE, -1);
                String nowDate = sdf.format(cal.getTime());

                // For the start field, the date is shown and stored only when
                // Utils.isAfter(nowDate, time) holds; otherwise a toast is shown and nothing
                // changes.
                if (textView == tvS2) {
                    if (Utils.isAfter(nowDate, time, "yyyy-MM-dd")) {
                        textView.setText(time);
                        mSearchBean.setStartTime(time);
                    } else {
                        AbToastUtil.showToast(FormDriverActivity.this, "选择时间不能大于当前时间!");
                    }
                }
                if (textView == tvE2) {
                    //如果开始时间大于结束时间，请选择正确的时间段
                    String starttime = tvS2.getText().toString();
                    LogDog.i(starttime);
                    // The start text goes through Utils.getBeforeDay before comparing. The end
                    // date is rejected when isAfter(shifted start, end) holds.
                    starttime = Utils.getBeforeDay(starttime);
                    LogDog.i(starttime);
                    if (Utils.isAfter(starttime, time, "yyyy-MM-dd")) {
                        AbToastUtil.showToast(FormDriverActivity.this, "选择时间不能小于开始时间!");
                        return;
                    } else if (!Utils.isAfter(nowDate, time, "yyyy-MM-dd")) {
                        AbToastUtil.showToast(FormDriverActivity.this, "选择时间不能大于当前时间!");
                        return;
                    } else {
                        textView.setText(time);
                        mSearchBean.setEndTime(time);
                    }
                }
            }

        }, year, MONTH, day, false);
        dialog.show();
    }

    @AbIocView(id = R.id.et_driver)
    EditText etDriver;

    /**
     * 从Server获取驾驶行为数据
     */
    private void getData(TopnOilSearchfieldBean bean) {
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        UserBean user = Utils.readOAuth(this);
        AbRequestParams params = new AbRequestParams();
        // Dates come from the bean argument, but the driver is read from mSearchBean; every call
        // site passes mSearchBean, so they match.
        params.put("startDate", bean.getStartTime());
        params.put("endDate", bean.getEndTime());
        String driver = mSearchBean.getDriver();
        // An empty or null driver leaves the driverName parameter out entirely rather than sending
        // an empty value.
        if (!TextUtils.isEmpty(driver)) {
            params.put("driverName", driver);
        }
        params.put("companyId", user.companyId);

        // Each request parameter is logged as name=value before the post.
        for (int i = 0; i < params.getParamsList().size(); i++) {
            LogDog.i(((BasicNameValuePair) params.getParamsList().get(i)).getName() + "="
                    + ((BasicNameValuePair) params.getParamsList().get(i)).getValue());
        }
        mAbHttpUtil.post(Constants.URL_SERVER2 + "api/Behavior/drivingBehaviorList", params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                // The progress indicator shows when the request starts and is hidden in both
                // onFailure and onSuccess. Nothing is done in onFinish.
                showProgressDialog(FormDriverActivity.this, "正在获取数据", false);
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                LogDog.e("驾驶行为分析" + content);
                cancelProgressDialog();
                AbToastUtil.showToast(getApplicationContext(), "无法获取数据");
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i("驾驶行为分析" + content);
                cancelProgressDialog();
                ArrayList<ArrayList<BasicNameValuePair>> list = parseJson(content);
                // parseJson always puts the header row first, so a size of 1 means the server
                // returned no data rows. The list stays visible so the header still shows, and
                // tvNothing is shown beneath it.
                if (list.size() == 1) {
                    mLv.setVisibility(View.VISIBLE);
                    tvNothing.setVisibility(View.VISIBLE);
                } else {
                    mLv.setVisibility(View.VISIBLE);
                    tvNothing.setVisibility(View.GONE);
                }
                fillListView(list, mSearchBean);
            }

            @Override
            public void onFinish() {
            }
        });
    }


    private void fillListView(ArrayList<ArrayList<BasicNameValuePair>> list, TopnOilSearchfieldBean bean) {
        // A new adapter is built on every search, replacing the previous table. Paging and
        // pull-to-refresh are switched off because the whole result arrives in one response.
        TableFormDriverAdapter adapter = new TableFormDriverAdapter(this, list, bean);
        mLv.setAdapter(adapter);
        mLv.setCanLoadMore(false);
        mLv.setCanRefresh(false);
        adapter.setOnHeadClickListener(null);
    }


    @AbIocView(click = "btnBackClick", id = R.id.btn_back)
    Button btnBack;

    public void btnBackClick(View v) {
        finish();
    }

    private long getPadding(int width, int num, int px) {
        if (px * 20 > width) {
            return 10;
        } else {
            return Math.round((width - px * 20) / (num * 2));
        }
    }

    private int getScreenWidth() {
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getWidth();
    }

    /**
     * 生成Listview备选数据
     */
    @SuppressWarnings("unchecked")
    private ArrayList<ArrayList<BasicNameValuePair>> parseJson(String jsonStr) {
        // Every row is a list of name/value pairs sharing the header's keys. The header holds the
        // column titles and index -1; data rows hold index 0, 1, 2 and so on, taken from their
        // position in "rows".
        ArrayList<ArrayList<BasicNameValuePair>> dataList = new ArrayList<ArrayList<BasicNameValuePair>>();
        ArrayList<BasicNameValuePair> headerList = new ArrayList<BasicNameValuePair>();
        ArrayList<BasicNameValuePair> itemList;
        headerList.add(new BasicNameValuePair("index", String.valueOf(-1)));
        headerList.add(new BasicNameValuePair("deptids", "组织名称"));
        headerList.add(new BasicNameValuePair("driverName", "司机姓名"));
        headerList.add(new BasicNameValuePair("acceleratingNumber", "急加速"));
        headerList.add(new BasicNameValuePair("decelerationNumber", "急减速"));
        headerList.add(new BasicNameValuePair("abruptTurnsNumber", "急转弯"));
        headerList.add(new BasicNameValuePair("emergencyLanesNumber", "急变道"));
        headerList.add(new BasicNameValuePair("collisionsNumber", "碰撞"));
        dataList.add(headerList);
        try {
            JSONObject jsonAll = new JSONObject(jsonStr);
            JSONArray result = jsonAll.getJSONArray("rows");
            int length = result.length();
            for (int i = 0; i < length; i++) {
                JSONObject obj = result.getJSONObject(i);
                itemList = new ArrayList<BasicNameValuePair>();
                itemList.add(new BasicNameValuePair("index", String.valueOf(i)));
                // deptName and driverName are read with getString, so a row missing either one
                // throws. Parsing then stops, and the rows built so far are returned with the
                // header.
                itemList.add(new BasicNameValuePair("deptids", obj.getString("deptName")));
                itemList.add(new BasicNameValuePair("driverName", obj.getString("driverName")));
                // A count that is absent or JSON null is skipped, so such a row has fewer pairs
                // than the header.
                if (!obj.isNull("acceleratingNumber")) {
                    itemList.add(new BasicNameValuePair("acceleratingNumber", obj.getString("acceleratingNumber")));
                }
                if (!obj.isNull("decelerationNumber")) {
                    itemList.add(new BasicNameValuePair("decelerationNumber", obj.getString("decelerationNumber")));
                }
                if (!obj.isNull("abruptTurnsNumber")) {
                    itemList.add(new BasicNameValuePair("abruptTurnsNumber", obj.getString("abruptTurnsNumber")));
                }
                // The lane-change and collision counts are read from all-lowercase JSON keys but
                // stored under the camelCase names the header uses, so the table matches them to
                // the right columns.
                if (!obj.isNull("emergencylanesnumber")) {
                    itemList.add(new BasicNameValuePair("emergencyLanesNumber", obj.getString("emergencylanesnumber")));
                }
                if (!obj.isNull("collisionsnumber")) {
                    itemList.add(new BasicNameValuePair("collisionsNumber", obj.getString("collisionsnumber")));
                }
                dataList.add(itemList);
            }
        } catch (Exception e) {
            Log.d("###", "");
        }
        return dataList;
    }


    public void llSearchClick(View v) {
        // Swaps the compact summary bar for the editable search panel; llOkClick swaps them back.
        llSearch1.setVisibility(View.GONE);
        llSearch2.setVisibility(View.VISIBLE);
    }

    public void llOkClick(View v) {
        llSearch1.setVisibility(View.VISIBLE);
        llSearch2.setVisibility(View.GONE);
        // The dates are already in the bean from the pickers; only the driver text is copied here
        // before the summary is redrawn and the search re-run.
        mSearchBean.setDriver(etDriver.getText().toString());
        InitSearchView(mSearchBean);
        getData(mSearchBean);
    }


    /**
     * 显示进度条对话框
     */
    public void showProgressDialog(Context context, String message, boolean isSize) {
        // The context, message and size flag are ignored; the call only delegates to showLoading.
        showLoading();
    }

    /**
     * 隐藏进度条对话框
     */
    public void cancelProgressDialog() {
        dismissLoading();
    }
}
