/*
 * Shows a ranked table of per-vehicle usage statistics for the user's company over a date range.
 * The data is fetched from a server and re-sorted by tapping table headers. A single
 * TopnStopSearchfieldBean in mSearchBean carries the start date, end date, sort column and
 * direction. The date pickers, the sort listeners and the confirm button change that bean and then
 * call getData. getData posts the bean and, on success, turns the JSON into a header row plus one
 * row per vehicle through parseJson, which fillListView hands to a new TableTopnUseAdapter.
 * onCreate runs findView before anything touches mLv or tvNothing, and runs initSearchBean before
 * initSearchView and the first getData, since both read the bean.
 */
package com.valtevio.car.car_manage;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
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
import com.valtevio.car.chat.view.CustomListView;
import com.valtevio.car.data.UserBean;
import com.valtevio.car.util.Constants;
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

public class TopnUseActivity extends BaseActivity {
    /**
     * Sort direction codes kept in the search bean. getData sends "0" (DOWN) as desc and any other
     * value as asc.
     */
    private final String DOWN = "0";
    private final String UP = "1";
    /**
     * Year, zero-based month and day that selectedTime gives the picker as its starting date. They
     * are rewritten on each call and read only there.
     */
    int MONTH;
    int day;
    int year;
    /**
     * 返回
     */
    @AbIocView(id = R.id.btn_back, click = "btnBackClick")
    Button btnBack;
    private ProgressDialog mProgressDialog;
    private CustomListView mLv;
    private TextView tvNothing;
    /**
     * Shared query state for the whole screen: every request sends whatever this bean holds at the
     * moment getData is called.
     */
    private TopnStopSearchfieldBean mSearchBean = new TopnStopSearchfieldBean();
    /**
     * Title-keyed sort toggle. Clicking the column already sorted flips between ascending and
     * descending, and clicking another column switches to it, starting descending. With orderBy
     * "mileage" and DOWN, clicking mileage sets UP and refetches. Clicking travel_times instead
     * sets travel_times with DOWN.
     */
    private TableItemClickListener listener = new TableItemClickListener() {
        @Override
        public void onTableItemClick(String name, String title, List<String> keys, List<String> values) {
            // A title that contains none of these three texts leaves the bean alone and sends no
            // request.
            if (title.contains("用车总次数（天）")) {
                if (mSearchBean.getOrderBy().equals(name)) {
                    if (mSearchBean.getUpOrDown().equals(UP)) {
                        mSearchBean.setUpOrDown(DOWN);
                    } else {
                        mSearchBean.setUpOrDown(UP);
                    }
                } else {
                    mSearchBean.setOrderBy(name);
                    mSearchBean.setUpOrDown(DOWN);
                }
                getData(mSearchBean);
            } else if (title.contains("用车总时长（小时）")) {
                if (mSearchBean.getOrderBy().equals(name)) {
                    if (mSearchBean.getUpOrDown().equals(UP)) {
                        mSearchBean.setUpOrDown(DOWN);
                    } else {
                        mSearchBean.setUpOrDown(UP);
                    }
                } else {
                    mSearchBean.setOrderBy(name);
                    mSearchBean.setUpOrDown(DOWN);
                }
                getData(mSearchBean);
            } else if (title.contains("用车总里程（公里）")) {
                if (mSearchBean.getOrderBy().equals(name)) {
                    if (mSearchBean.getUpOrDown().equals(UP)) {
                        mSearchBean.setUpOrDown(DOWN);
                    } else {
                        mSearchBean.setUpOrDown(UP);
                    }
                } else {
                    mSearchBean.setOrderBy(name);
                    mSearchBean.setUpOrDown(DOWN);
                }
                getData(mSearchBean);
            }
        }
    };
    /**
     * Collapsed-bar summary of the active range, shown as start~end.
     */
    @AbIocView(id = R.id.tv_time2)
    TextView tvTime;
    @AbIocView(id = R.id.ll_search1)
    LinearLayout llSearch1;
    @AbIocView(id = R.id.ll_search2)
    LinearLayout llSearch2;
    /**
     * Tapping the collapsed bar opens the editor panel llSearch2.
     */
    @AbIocView(id = R.id.ll_search1_1, click = "llSearchClick")
    LinearLayout llSearch1_1;
    @AbIocView(id = R.id.tv_s2, click = "tvSClick")
    TextView tvS2;
    @AbIocView(id = R.id.tv_e2, click = "tvEClick")
    TextView tvE2;

    /**
     * Confirm button of the editor panel: it collapses the panel and reruns the query with the
     * picked dates.
     */
    @AbIocView(id = R.id.ll_search2_5, click = "llOkClick")
    LinearLayout llOk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_car_use);
        // Views are looked up first because getData's callbacks use mLv and tvNothing.
        findView();
        initSearchBean();
        initSearchView(mSearchBean);
        // The first load uses the default range and sort without waiting for input.
        getData(mSearchBean);
    }

    private void findView() {
        mLv = (CustomListView) findViewById(R.id.lv);
        tvNothing = (TextView) findViewById(R.id.tv_nothing);
    }

    /**
     * Defaults to sorting by normal_day descending, which is head position 4 in parseJson's header
     * row.
     */
    private void initSearchBean() {
        // selectedTime splits these strings on "-" into year, month and day, so they need the
        // yyyy-MM-dd form the pickers also write.
        mSearchBean.setStartTime(Utils.getLastMonth1());
        mSearchBean.setEndTime(Utils.getCurrentDay1());
        mSearchBean.setOrderBy("normal_day");
        mSearchBean.setUpOrDown("0");
    }

    private void initSearchView(TopnStopSearchfieldBean searchBean) {
        // Copies the bean's dates into the summary text and both editor fields, so all three agree
        // with the bean after confirm.
        tvTime.setText(mSearchBean.getStartTime() + "~" + mSearchBean.getEndTime());
        tvS2.setText(mSearchBean.getStartTime());
        tvE2.setText(mSearchBean.getEndTime());
    }

    public void tvSClick(View v) {
        selectedTime(tvS2);
    }

    public void tvEClick(View v) {
        // The end date is later checked against the start field, so a start date must be present
        // first.
        if (TextUtils.isEmpty(tvS2.getText().toString())) {
            AbToastUtil.showToast(getApplicationContext(), "请选择开始时间");
            return;
        }
        selectedTime(tvE2);
    }

    private void selectedTime(final TextView textView) {
        // Today's date is the picker's default when the field is empty.
        Calendar calendar = Calendar.getInstance();
        String dateTime = textView.getText().toString();
        year = calendar.get(Calendar.YEAR);
        MONTH = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        if (!dateTime.isEmpty()) {
            // Month text is shifted to Calendar's zero-based month, so a month part of 03 becomes
            // 2.
            String[] date = dateTime.split("-");
            year = Integer.valueOf(date[0]);
            MONTH = Integer.valueOf(date[1]) - 1;
            day = Integer.valueOf(date[2]);
        }

        // The picked date reaches the field and the bean only through this listener, and only
        // after it passes the checks below.
        MonthPickerDialog dialog = new MonthPickerDialog(this, 3,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Reuses the outer calendar to format the picked date as yyyy-MM-dd text.
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, monthOfYear);
                        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        String d = DateUtil.clanderTodatetime(calendar, "yyyy-MM-dd");
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        // The upper bound is the day before today, not today, since one day is
                        // subtracted from the current date.
                        Calendar calendar1 = Calendar.getInstance();
                        calendar1.setTime(new Date());
                        calendar1.add(Calendar.DATE, -1);
                        String nowTime = simpleDateFormat.format(calendar1.getTime());
                        if (textView == tvS2) {
                            // A true result accepts the pick; otherwise a toast says the time is
                            // past the current time.
                            boolean b = Utils.isAfter(nowTime, d, "yyyy-MM-dd");
                            if (b) {
                                textView.setText(d);
                                // Only the bean changes here; nothing is fetched until the confirm
                                // button.
                                mSearchBean.setStartTime(d);
                            } else {
                                AbToastUtil.showToast(TopnUseActivity.this, "选择时间不能大于当前时间!");
                            }

                        }
                        if (textView == tvE2) {
                            String start = tvS2.getText().toString();
                            LogDog.i(start);
                            // The start date is moved back one day, and the pick is rejected when
                            // Utils.isAfter reports that shifted date as after it.
                            String lastStart = Utils.getBeforeDay(start);
                            LogDog.i(lastStart);

                            boolean b1 = Utils.isAfter(lastStart, d, "yyyy-MM-dd");

                            if (b1) {
                                AbToastUtil.showToast(TopnUseActivity.this, "选择时间不能小于开始时间!");
                            } else if (Utils.isAfter(nowTime, d, "yyyy-MM-dd")) {
                                textView.setText(d);
                                mSearchBean.setEndTime(d);
                            } else {
                                AbToastUtil.showToast(TopnUseActivity.this, "选择时间不能大于当前时间!");
                            }
                        }

                    }
                }, year, MONTH, day, false);
        dialog.show();

    }

    /**
     * Builds the POST body from the bean: startDate, endDate, companyId from the stored login, and
     * orderby as the column plus a direction. For example, orderBy "mileage" with direction "1"
     * gives "mileage asc".
     */
    private void getData(TopnStopSearchfieldBean t) {
        AbHttpUtil httpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        UserBean userBean = Utils.readOAuth(this);

        params.put("startDate", t.getStartTime());
        params.put("endDate", t.getEndTime());
        // Only "0" gives descending; any other value, not just UP, gives ascending.
        if (t.getUpOrDown().equals("0")) {
            params.put("orderby", t.getOrderBy() + " desc");
        } else {
            params.put("orderby", t.getOrderBy() + " asc");
        }


        params.put("companyId", userBean.companyId);

        for (int i = 0; i < params.getParamsList().size(); i++) {
            LogDog.i(params.getParamsList().get(i).getName() + "=" + params.getParamsList().get(i).getValue());
        }
        // The callbacks drive the loading indicator: it is shown in onStart and hidden in
        // onFailure or onSuccess.
        httpUtil.post(Constants.URL_SERVER2 + "api/Behavior/VehicleAnalysisList", params, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {
                showProgressDialog(TopnUseActivity.this, "正在获取数据", false);
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                LogDog.e("用车分析:" + content);
                LogDog.e("用车分析:" + error);
                cancelProgressDialog();
                AbToastUtil.showToast(getApplicationContext(), "无法获取数据");
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                cancelProgressDialog();
                // parseJson always returns the header row, so a size of 1 means the reply held no
                // rows or failed to parse before the first row.
                ArrayList<ArrayList<BasicNameValuePair>> list = parseJson(content);

                // With only the header, the list stays visible with its header row and tvNothing
                // is shown as well.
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

    /**
     * 填充listview
     */
    private void fillListView(ArrayList<ArrayList<BasicNameValuePair>> list, TopnStopSearchfieldBean mSearchBean) {

        // Each response gets a new adapter and a new MyTableHeadClickListener, which replace the
        // previous ones on mLv.
        TableTopnUseAdapter adapter = new TableTopnUseAdapter(this, list, mSearchBean);
        mLv.setAdapter(adapter);
        // The whole result arrives in one request with no paging parameters, so load-more and
        // pull-to-refresh are turned off.
        mLv.setCanLoadMore(false);
        mLv.setCanRefresh(false);
        adapter.setOnHeadClickListener(new MyTableHeadClickListener());
    }

    /**
     * 返回事件
     */
    public void btnBackClick(View view) {
        TopnUseActivity.this.finish();
    }


    /**
     * 解析json数据
     */
    private ArrayList<ArrayList<BasicNameValuePair>> parseJson(String json) {
        // Row 0 pairs each column key with its display title. Each later row holds one vehicle's
        // values under those keys, plus an id.
        ArrayList<ArrayList<BasicNameValuePair>> list = new ArrayList<ArrayList<BasicNameValuePair>>();

        ArrayList<BasicNameValuePair> headList = new ArrayList<BasicNameValuePair>();
        // The header's index is -1, so body rows are numbered from 0 in the order the server sent
        // them.
        headList.add(new BasicNameValuePair("index", String.valueOf(-1)));
        headList.add(new BasicNameValuePair("surdeptname", "大区名称"));
        headList.add(new BasicNameValuePair("deptname", "组织名称"));
        headList.add(new BasicNameValuePair("vehicle_name", "车牌号"));
        headList.add(new BasicNameValuePair("normal_day", "正常用车总次数"));
        headList.add(new BasicNameValuePair("carout_num", "出车异常记录次数"));
        headList.add(new BasicNameValuePair("his_num", "轨迹异常记录次数"));
        headList.add(new BasicNameValuePair("carAbnormalCount", "车辆异常统计"));
        headList.add(new BasicNameValuePair("travel_times", "用车总时长（小时）"));
        headList.add(new BasicNameValuePair("mileage", "用车总里程（公里）"));
        list.add(headList);

        // Any parse error, such as a missing "rows" array or field, is logged, and the rows built
        // so far are still returned and shown.
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.getJSONArray("rows");
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                ArrayList<BasicNameValuePair> bodyList = new ArrayList<BasicNameValuePair>();

                bodyList.add(new BasicNameValuePair("index", String.valueOf(i)));
                bodyList.add(new BasicNameValuePair("surdeptname", object.getString("dept_name")));
                bodyList.add(new BasicNameValuePair("deptname", object.getString("dept_name")));
                bodyList.add(new BasicNameValuePair("vehicle_name", object.getString("vehicle_name")));
                bodyList.add(new BasicNameValuePair("carout_num", object.getString("normal_day")));
                bodyList.add(new BasicNameValuePair("normal_day", object.getString("carout_num")));
                bodyList.add(new BasicNameValuePair("his_num", object.getString("his_num")));
                bodyList.add(new BasicNameValuePair("carAbnormalCount", object.getString("carAbnormalCount")));
                bodyList.add(new BasicNameValuePair("travel_times", object.getString("travel_times")));
                bodyList.add(new BasicNameValuePair("mileage", object.getString("mileage")));
                // The id entry has no header column, so each body row is one entry longer than the
                // header.
                bodyList.add(new BasicNameValuePair("id", object.getString("id")));

                list.add(bodyList);
            }
        } catch (Exception e) {
            LogDog.e("用车分析:" + e.getLocalizedMessage());
        }
        return list;
    }

    /**
     * Only clicks with orderBy 0 on positions 4 to 9 change the sort. In parseJson's header row
     * these positions are normal_day, carout_num, his_num, carAbnormalCount, travel_times and
     * mileage. Position 0 is index, and 1 to 3 are text columns.
     */
    public class MyTableHeadClickListener implements TableHeadClickListener {

        /**
         * The adapter calls this on header taps. pos is the column's index in the header row, so
         * bodyList.get(pos).getName() is that column's key. Each handled position applies the same
         * toggle: the sorted column flips direction, a new column starts descending, and then the
         * data is fetched again.
         */
        @Override
        public void onHeadClick(ArrayList<BasicNameValuePair> bodyList, int pos, int orderBy) {

            // Any other orderBy value is ignored.
            if (orderBy == 0) {
                if (pos == 4) {
                    if (mSearchBean.getOrderBy().equals(bodyList.get(pos).getName())) {
                        if (mSearchBean.getUpOrDown().equals(UP)) {
                            mSearchBean.setUpOrDown(DOWN);
                        } else {
                            mSearchBean.setUpOrDown(UP);
                        }
                    } else {
                        mSearchBean.setOrderBy(bodyList.get(pos).getName());
                        mSearchBean.setUpOrDown(DOWN);
                    }
                    getData(mSearchBean);
                } else if (pos == 5) {
                    if (mSearchBean.getOrderBy().equals(bodyList.get(pos).getName())) {
                        if (mSearchBean.getUpOrDown().equals(UP)) {
                            mSearchBean.setUpOrDown(DOWN);
                        } else {
                            mSearchBean.setUpOrDown(UP);
                        }
                    } else {
                        mSearchBean.setOrderBy(bodyList.get(pos).getName());
                        mSearchBean.setUpOrDown(DOWN);
                    }
                    getData(mSearchBean);

                } else if (pos == 6) {
                    if (mSearchBean.getOrderBy().equals(bodyList.get(pos).getName())) {
                        if (mSearchBean.getUpOrDown().equals(UP)) {
                            mSearchBean.setUpOrDown(DOWN);
                        } else {
                            mSearchBean.setUpOrDown(UP);
                        }
                    } else {
                        mSearchBean.setOrderBy(bodyList.get(pos).getName());
                        mSearchBean.setUpOrDown(DOWN);
                    }
                    getData(mSearchBean);

                } else if (pos == 7) {
                    if (mSearchBean.getOrderBy().equals(bodyList.get(pos).getName())) {
                        if (mSearchBean.getUpOrDown().equals(UP)) {
                            mSearchBean.setUpOrDown(DOWN);
                        } else {
                            mSearchBean.setUpOrDown(UP);
                        }
                    } else {
                        mSearchBean.setOrderBy(bodyList.get(pos).getName());
                        mSearchBean.setUpOrDown(DOWN);
                    }
                    getData(mSearchBean);

                } else if (pos == 8) {
                    if (mSearchBean.getOrderBy().equals(bodyList.get(pos).getName())) {
                        if (mSearchBean.getUpOrDown().equals(UP)) {
                            mSearchBean.setUpOrDown(DOWN);
                        } else {
                            mSearchBean.setUpOrDown(UP);
                        }
                    } else {
                        mSearchBean.setOrderBy(bodyList.get(pos).getName());
                        mSearchBean.setUpOrDown(DOWN);
                    }
                    getData(mSearchBean);

                } else if (pos == 9) {
                    if (mSearchBean.getOrderBy().equals(bodyList.get(pos).getName())) {
                        if (mSearchBean.getUpOrDown().equals(UP)) {
                            mSearchBean.setUpOrDown(DOWN);
                        } else {
                            mSearchBean.setUpOrDown(UP);
                        }
                    } else {
                        mSearchBean.setOrderBy(bodyList.get(pos).getName());
                        mSearchBean.setUpOrDown(DOWN);
                    }
                    getData(mSearchBean);

                }
            }
        }

    }


    /**
     * Swaps the collapsed search bar for the editor panel; nothing is fetched until confirm.
     */
    public void llSearchClick(View view) {
        llSearch1.setVisibility(View.GONE);
        llSearch2.setVisibility(View.VISIBLE);

    }

    public void llOkClick(View view) {
        llSearch1.setVisibility(View.VISIBLE);
        llSearch2.setVisibility(View.GONE);
        // The summary text is refreshed from the bean before the query uses it.
        initSearchView(mSearchBean);
        getData(mSearchBean);

    }

    /**
     * Per-side padding for a cell after indenting 20 per level, with integer division. For
     * example, width 720, column 4 and level 1 give (720-20)/(4*2) = 87. It returns 10 once the
     * indent is larger than the width.
     */
    private long getPadding(int width, int column, int level) {
        int myLevel = level * 20;
        if (myLevel > width) {
            return 10;
        } else {
            long a = Math.round((double) ((width - myLevel) / (column * 2)));
            return a;
        }

    }

    /**
     * Screen width in pixels from the default display.
     */
    private int getScreenWidth() {
        return ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
    }

    /**
     * Delegates to showLoading from the base class.
     */
    public void showProgressDialog(Context mContext, String str, boolean cancle) {
        showLoading();
    }

    /**
     * 取消加载
     */
    public void cancelProgressDialog() {
        dismissLoading();
    }

}
