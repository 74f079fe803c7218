/*
 * Shows a paged report of vehicles that stopped without switching off the engine (停车未熄火) over a
 * date range, with a drill-down list per vehicle. A shared TopnStopSearchfieldBean holds the
 * filters; getData and getData2 post them to two server endpoints, and parseJson and parseJson2
 * turn each JSON "rows" array into a header row plus data rows for TableTopnStopAdapter. Header
 * clicks re-sort the first-level list, drill into one vehicle, or open TopnLocationActivity. Every
 * successful first-level forward load and every drill pushes a copy of the filters onto a history
 * stack. The back button pops that stack until the first-level list is reached and then finishes
 * the activity.
 */
package com.valtevio.car.car_manage;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import com.valtevio.car.chat.util.ToastUtil;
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

/**
 * Report screen that also serves as the list's load-more listener, so scrolling to the end pages
 * in more first-level rows.
 */
public class TopnStopActivity extends BaseActivity implements CustomListView.OnLoadMoreListener {
    /**
     * Values sent as the "sort" request parameter; a new sort column always starts at DOWN.
     */
    private final String DOWN = "0";// 降序
    private final String UP = "1";// 升序
    /**
     * Passed to getData as its type: FORWORD pushes the current filters onto historySearchBeans
     * after success, BACK pops the top entry instead.
     */
    private final static int FORWORD = 0;// 向前
    private final static int BACK = 1;// 向后
    /**
     * Filters shared by every request and by the adapter; its mode is "0" for the first-level list
     * and "1" for the drill-down list.
     */
    private TopnStopSearchfieldBean mSearchBean = new TopnStopSearchfieldBean();
    private TextView tvNothing;
    private CustomListView mListView;
    TableTopnStopAdapter mAdapter;
    /**
     * Stack of filter snapshots; btnBackClick restores the second-to-last entry, and the later
     * BACK load removes the last.
     */
    private List<TopnStopSearchfieldBean> historySearchBeans = new ArrayList<TopnStopSearchfieldBean>();// 用来返回上一层的信息集合
    private ProgressDialog mProgressDialog;
    // 分页大小
    private int mPageIndex = 1;
    /**
     * Page number and page size are sent as "page" and "rows"; only first-level loads use them.
     */
    private int mPageSize = 10;
    /**
     * Besides choosing between a new adapter and a notify, these values go to parseJson, which
     * compares them with FORWORD: 0 clears the shared list, 1 appends to it.
     */
    private final int REFRESH = 0;// 从新请求数据
    private final int LOAD_MORE = 1;// 加载更多数据
    /**
     * First-level table rows, reused across loads so that load-more appends to the same object the
     * adapter was created with.
     */
    ArrayList<ArrayList<BasicNameValuePair>> list = new ArrayList<ArrayList<BasicNameValuePair>>();

    /**
     * The click attribute names the public method of this class that handles taps on the bound
     * view, e.g. btnBackClick for the back button.
     */
    @AbIocView(click = "btnBackClick", id = R.id.btn_back)
    Button btnBack;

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
    @AbIocView(click = "tvSClick", id = R.id.tv_s2)
    TextView tvS2;
    @AbIocView(click = "tvEClick", id = R.id.tv_e2)
    TextView tvE2;

    /**
     * Filters must be set before InitSearchView reads them into the date texts, and the views must
     * be found before getData's callbacks touch them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_car_stop);
        initSearchBean();
        findView();
        InitSearchView(mSearchBean);
        getData(mSearchBean, 0, REFRESH);
    }

    private void findView() {
        mListView = (CustomListView) findViewById(R.id.lv);
        mListView.setOnLoadListener(this);
        tvNothing = (TextView) findViewById(R.id.tv_nothing);
    }

    /**
     * 初始化SearChBean
     */
    private void initSearchBean() {
        // Default range runs from the value Utils.getLastMonth1 gives to today, sorted by
        // accumulated idle time, descending, on the first-level list.
        mSearchBean.setStartTime(Utils.getLastMonth1());
        mSearchBean.setEndTime(Utils.getCurrentDay1());
        mSearchBean.setOrderBy("nostalltime");
        mSearchBean.setUpOrDown(DOWN);
        mSearchBean.setMode("0");
    }

    /**
     * Copies the filter dates into the summary and the two pickers and resets paging, so the next
     * getData starts at page 1.
     */
    private void InitSearchView(TopnStopSearchfieldBean bean) {
        tvTime.setText(mSearchBean.getStartTime() + "~" + mSearchBean.getEndTime());
        tvS2.setText(mSearchBean.getStartTime());
        tvE2.setText(mSearchBean.getEndTime());
        mPageIndex = 1;
    }

    /**
     * Opens a date dialog preset to the date already shown in textView, then checks the pick
     * before writing it to the text and to mSearchBean; no request is made until llOkClick.
     */
    private void selectedTime(final TextView textView) {
        Calendar calendar = Calendar.getInstance();
        String time = textView.getText().toString();
        // Today's date is the fallback preset when the text is empty; the results go to the shared
        // year, MONTH and day fields.
        year = calendar.get(Calendar.YEAR);
        MONTH = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DATE);
        // Expects "yyyy-MM-dd"; "2023-05-17" presets year 2023, MONTH 4 (Calendar months start at
        // 0) and day 17.
        if (!time.isEmpty()) {
            String[] ss = time.split("-");
            year = Integer.valueOf(ss[0]);
            MONTH = Integer.valueOf(ss[1]) - 1;
            day = Integer.valueOf(ss[2]);
        }
        // 参2为弹出窗口样式选择
        MonthPickerDialog monthPickerDialog = new MonthPickerDialog(TopnStopActivity.this,
                3, new DatePickerDialog.OnDateSetListener() {
            // Converts the pick to "yyyy-MM-dd", then compares it with yesterday's date, also as
            // "yyyy-MM-dd", through Utils.isAfter.
            @Override
            public void onDateSet(DatePicker view, int y, int monthOfYear, int dayOfMonth) {
                calendar.set(Calendar.YEAR, y);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String str = DateUtil.clanderTodatetime(calendar, "yyyy-MM-dd");
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Calendar cl = Calendar.getInstance();
                cl.setTime(new Date());
                cl.add(Calendar.DAY_OF_MONTH, -1);
                String nd = sdf.format(cl.getTime());
                // A start date is stored only when Utils.isAfter(yesterday, pick) holds; otherwise
                // a toast is shown and nothing changes.
                if (textView == tvS2) {
                    if (Utils.isAfter(nd, str, "yyyy-MM-dd")) {
                        textView.setText(str);
                        mSearchBean.setStartTime(str);
                    } else {
                        AbToastUtil.showToast(TopnStopActivity.this, "选择时间不能大于当前时间!");
                    }
                }
                // An end date is first compared with the day before the shown start date, then
                // passes the same yesterday check as a start date.
                if (textView == tvE2) {
                    String ss = tvS2.getText().toString();
                    LogDog.i(ss);
                    // Utils.getBeforeDay shifts the start date back so that an end date equal to
                    // the start is compared against the day before it.
                    String sf = Utils.getBeforeDay(ss);
                    LogDog.i(sf);
                    if (Utils.isAfter(sf, str, "yyyy-MM-dd")) {
                        AbToastUtil.showToast(TopnStopActivity.this, "选择时间不能小于开始时间!");
                    } else {
                        if (Utils.isAfter(nd, str, "yyyy-MM-dd")) {
                            textView.setText(str);
                            mSearchBean.setEndTime(str);
                        } else {
                            AbToastUtil.showToast(TopnStopActivity.this, "选择时间不能大于当前时间!");
                        }
                    }

                }
            }
        }, year, MONTH, day, false);
        // The last argument false and the style argument 3 are passed to MonthPickerDialog
        // unchanged.
        monthPickerDialog.show();
    }

    /**
     * Preset for the next dialog, overwritten on every selectedTime call.
     */
    int year;
    int MONTH;
    int day;

    public void tvSClick(View v) {
        selectedTime(tvS2);
    }

    /**
     * Picking an end date needs a start date already shown; otherwise only a toast appears.
     */
    public void tvEClick(View v) {
        String sTime = tvS2.getText().toString();
        if (!TextUtils.isEmpty(sTime)) {
            selectedTime(tvE2);
        } else {
            AbToastUtil.showToast(getApplicationContext(), "请选择开始时间");
        }
    }

    /**
     * Called by the list when it reaches its end; it is only enabled for the first-level list, see
     * fillListView.
     */
    @Override
    public void onLoadMore() {
        LogDog.i("加载更多:");
        // The page is raised before the request; getData's failure callback lowers it again for
        // LOAD_MORE, so a failed page is retried next time.
        mPageIndex++;
        getData(mSearchBean, FORWORD, LOAD_MORE);
        // Ends the list's loading state right away, before the asynchronous request returns.
        mListView.onLoadMoreComplete();
    }

    /**
     * @param type 加载数据模式（ 0 : 向前 1 : 向后 ）
     */
    private void getData(TopnStopSearchfieldBean searchBean, int type, final int mode) {
        // Posts the filters, the user's companyId and userId when stored, and page and rows to the
        // first-level endpoint. The callbacks use mode (REFRESH or LOAD_MORE) to rebuild or extend
        // the table, and type to push or pop history.
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        params.put("startDate", searchBean.getStartTime());
        params.put("endDate", searchBean.getEndTime());
        params.put("orderby", searchBean.getOrderBy());
        params.put("sort", searchBean.getUpOrDown());
        // Without stored login data the request goes out without companyId and userId.
        UserBean bean = Utils.readOAuth(this);
        if (bean != null) {
            params.put("companyId", bean.companyId);
            params.put("userId", bean.userId);
        }
        params.put("page", mPageIndex);
        params.put("rows", mPageSize);
        // Logs every request parameter as name=value.
        for (int i = 0; i < params.getParamsList().size(); i++) {
            LogDog.i(params.getParamsList().get(i).getName() + "=" + params.getParamsList().get(i).getValue());
        }
        mAbHttpUtil.post(Constants.URL_SERVER2 + "api/Behavior/carRouTerCordList", params,
                new AbStringHttpResponseListener() {
                    public void onStart() {
                        showProgressDialog(TopnStopActivity.this, "正在获取数据", false);
                    }

                    @Override
                    public void onFailure(int statusCode, String content, Throwable error) {
                        cancelProgressDialog();
                        // Only a load-more advanced the page, so only it rolls the page back.
                        if (mode == LOAD_MORE) {
                            mPageIndex--;
                        }
                        AbToastUtil.showToast(getApplicationContext(), "无法获取数据");
                        LogDog.e("停车未熄火报表content=" + content);
                        LogDog.e("error=" + error);
                    }

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        cancelProgressDialog();
                        // A first-level response always returns the screen to mode "0", whatever
                        // mode the filters had, including ones restored by btnBackClick.
                        mSearchBean.setMode("0");
                        // mode is REFRESH or LOAD_MORE; in parseJson that clears or keeps the
                        // shared list.
                        ArrayList<ArrayList<BasicNameValuePair>> mList = parseJson(content, mode);
                        LogDog.i("数量:" + mList.size());
                        // A size of 1 is the header row alone: the "nothing" text is shown, and
                        // the list stays visible so its header remains.
                        if (mList.size() == 1) {
                            mListView.setVisibility(View.VISIBLE);
                            tvNothing.setVisibility(View.VISIBLE);
                        } else {
                            mListView.setVisibility(View.VISIBLE);
                            tvNothing.setVisibility(View.GONE);
                        }

                        // Mode is "0" here, so fillListView enables load-more when it rebuilds the
                        // adapter.
                        fillListView(mList, Integer.valueOf(mSearchBean.getMode()), mode);
                        // The snapshot is a new bean, so later edits to mSearchBean do not change
                        // history.
                        if (type == FORWORD) {
                            TopnStopSearchfieldBean bean = new TopnStopSearchfieldBean();
                            bean.setStartTime(mSearchBean.getStartTime());
                            bean.setEndTime(mSearchBean.getEndTime());
                            bean.setOrderBy(mSearchBean.getOrderBy());
                            bean.setUpOrDown(mSearchBean.getUpOrDown());
                            bean.setMode(mSearchBean.getMode());
                            historySearchBeans.add(bean);// 将上一次查询的条件保存
                        } else {
                            // Pops the entry that was on top when the back button was pressed; an
                            // empty stack is left alone.
                            if (historySearchBeans.size() > 0) {
                                historySearchBeans.remove(historySearchBeans.size() - 1);// 将当前的查询条件移除。
                                mSearchBean.setMode("0");
                            }

                        }
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * REFRESH builds a new adapter over mList and wires the header listener; any other load type
     * only notifies the existing adapter, which works because parseJson appended to the list that
     * adapter was built with.
     */
    private void fillListView(ArrayList<ArrayList<BasicNameValuePair>> mList, int mode, int loadType) {
        if (loadType == REFRESH) {
            mAdapter = new TableTopnStopAdapter(this, mList, mSearchBean, mode);
            mListView.setAdapter(mAdapter);
            // Paging is allowed only for the first-level list (mode 0); the drill-down list loads
            // in one request, and pull-to-refresh is always off.
            mListView.setCanLoadMore(mode == 0);
            mListView.setCanRefresh(false);
            mAdapter.setOnHeadClickListener(new MyTableHeadClickListener());
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }


    /**
     * 表格头筛选点击监听器
     */
    public class MyTableHeadClickListener implements TableHeadClickListener {

        /**
         * Acts only while the screen is in first-level mode. The mode parameter then chooses
         * between a header click (0) and a click on a data row.
         */
        @Override
        public void onHeadClick(ArrayList<BasicNameValuePair> headers, int position, int mode) {
            // A header click on the column that is already sorted flips between UP and DOWN; a
            // click on a different column switches to it and starts at DOWN.
            if (mSearchBean.getMode().equals("0")) {
                if (mode == 0) {
                    // 点击的是第一层
                    if (position == 4) {
                        // Position 4 is the total-count column (nostallnumber) in the header row
                        // built by parseJson.
                        if (mSearchBean.getOrderBy().equals(headers.get(position).getName())) {
                            // 表头字段相同
                            if (mSearchBean.getUpOrDown().equals(UP)) {
                                // 当前是升序，点击了以后按照降序排序
                                mSearchBean.setUpOrDown(DOWN);
                            } else {
                                // 当前是降序，点击了以后按照升序排序
                                mSearchBean.setUpOrDown(UP);
                            }
                        } else {
                            // The header row's pair names are the server's orderby values, here
                            // "nostallnumber".
                            mSearchBean.setOrderBy(headers.get(position).getName());
                            mSearchBean.setUpOrDown(DOWN);// 第一次点击的时候按照降序排列
                        }
                        // Same effect as the plain reset at position 5: the sorted list always
                        // reloads from page 1.
                        if (mPageIndex > 1) {
                            mPageIndex = 1;
                        }
                        getData(mSearchBean, FORWORD, REFRESH);
                    }
                    // Position 5 is the accumulated-minutes column (nostalltime), the default
                    // sort.
                    if (position == 5) {
                        if (mSearchBean.getOrderBy().equals(headers.get(position).getName())) {
                            // 表头字段相同
                            if (mSearchBean.getUpOrDown().equals(UP)) {
                                // 当前是升序，点击了以后按照降序排序
                                mSearchBean.setUpOrDown(DOWN);
                            } else {
                                // 当前是降序，点击了以后按照升序排序
                                mSearchBean.setUpOrDown(UP);
                            }
                        } else {
                            mSearchBean.setOrderBy(headers.get(position).getName());
                            mSearchBean.setUpOrDown(DOWN);// 第一次点击的时候按照降序排列
                        }
                        // Page 1 is needed because REFRESH replaces the whole table.
                        mPageIndex = 1;
                        getData(mSearchBean, FORWORD, REFRESH);
                    }
                } else {
                    // 点击的是第二层
                    if (position == 9) {
                        // 钻取
                        getData2(mSearchBean, headers.get(3).getValue(), headers.get(1).getValue(), headers.get(6).getValue());
                    }
                    // Positions 9 and 10 both drill into the row. In a row built by parseJson,
                    // index 3 is the licence plate, 1 the region name and 6 dept_id.
                    if (position == 10) {
                        // 钻取
                        getData2(mSearchBean, headers.get(3).getValue(), headers.get(1).getValue(), headers.get(6).getValue());
                    }
                    // Position 11 opens TopnLocationActivity with the vehicle, the current date
                    // range and the row's region, organisation and department.
                    if (position == 11) {
                        // 跳转到停车位置页面
                        Intent i = new Intent(TopnStopActivity.this, TopnLocationActivity.class);
                        i.putExtra("carNum", headers.get(3).getValue());
                        i.putExtra("sdate", mSearchBean.getStartTime());
                        i.putExtra("edate", mSearchBean.getEndTime());
                        i.putExtra("surdeptname", headers.get(1).getValue());
                        i.putExtra("deptname", headers.get(2).getValue());
                        i.putExtra("deptId", headers.get(6).getValue());
                        startActivity(i);
                    }
                }
            }

        }
    }

    /**
     * Posts the date range, vehicle name, companyId when stored, and deptId to the drill-down
     * endpoint. On success the screen switches to mode "1" with a new non-paged table, and a
     * snapshot is pushed onto history.
     */
    private void getData2(final TopnStopSearchfieldBean searchBean, final String vehicleName, final String uname, final String deptId) {
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        params.put("startDate", searchBean.getStartTime());
        params.put("endDate", searchBean.getEndTime());
        // The server field name for this value is vehicleName; the uname argument is not sent.
        params.put("vehicleName", vehicleName);// 车辆名称
        UserBean bean = Utils.readOAuth(this);
        if (bean != null) {
            params.put("companyId", bean.companyId);
        }

        params.put("deptId", deptId);

        for (int i = 0; i < params.getParamsList().size(); i++) {
            LogDog.i(params.getParamsList().get(i).getName() + "=" + params.getParamsList().get(i).getValue());
        }
        mAbHttpUtil.post(Constants.URL_SERVER2 + "api/Behavior/carRouTerCordDrillingList", params,
                new AbStringHttpResponseListener() {
                    public void onStart() {
                        showProgressDialog(TopnStopActivity.this, "正在获取数据", false);

                    }

                    @Override
                    public void onFailure(int statusCode, String content, Throwable error) {
                        cancelProgressDialog();
                        AbToastUtil.showToast(getApplicationContext(), "无法获取数据");

                    }

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        cancelProgressDialog();
                        LogDog.i("钻取:" + content);
                        // Set before fillListView so the adapter is built in mode 1 and load-more
                        // is turned off.
                        mSearchBean.setMode("1");
                        // parseJson2 always returns a new list, so the first-level rows in the
                        // shared list are kept apart from the drill-down rows.
                        ArrayList<ArrayList<BasicNameValuePair>> mList = parseJson2(content);
                        // Unlike the first-level case, an empty drill-down result hides the list
                        // entirely.
                        if (mList.size() == 1) {
                            mListView.setVisibility(View.GONE);
                            tvNothing.setVisibility(View.VISIBLE);
                        } else {
                            mListView.setVisibility(View.VISIBLE);
                            tvNothing.setVisibility(View.GONE);
                        }

                        fillListView(mList, Integer.valueOf(mSearchBean.getMode()), REFRESH);
                        // The snapshot holds mode "1"; btnBackClick later restores the entry below
                        // it.
                        TopnStopSearchfieldBean bean = new TopnStopSearchfieldBean();
                        bean.setStartTime(mSearchBean.getStartTime());
                        bean.setEndTime(mSearchBean.getEndTime());
                        LogDog.i("结束时间:" + mSearchBean.getEndTime());
                        bean.setOrderBy(mSearchBean.getOrderBy());
                        bean.setUpOrDown(mSearchBean.getUpOrDown());
                        bean.setMode(mSearchBean.getMode());
                        historySearchBeans.add(bean);// 将上一次查询的条件保存

                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }


    // 点击返回时的操作
    public void btnBackClick(View v) {
        // From the first-level list, back always leaves the screen.
        if (mSearchBean.getMode().equals("0")) {
            this.finish();
        } else {
            // Example: history [A, B] after a load (A) and a drill (B). Back restores A, and the
            // BACK load then pops B, leaving [A]. With one entry or none, the activity finishes.
            if (historySearchBeans.size() > 1) {
                // mSearchBean becomes that history object itself, so later filter edits also
                // change the stored snapshot.
                mSearchBean = historySearchBeans.get(historySearchBeans.size() - 2);
                mPageIndex = 1;
                // getData's success callback sets mode "0", so the restored first-level list is
                // shown in mode 0.
                getData(mSearchBean, BACK, REFRESH);
            } else {
                this.finish();
            }
        }

    }

    /**
     * Builds first-level rows. A header row of six column keys and labels comes first, and each
     * data row has those six keys plus dept_id, org and id. Malformed JSON or a missing field ends
     * parsing early and returns the rows added so far.
     */
    private ArrayList<ArrayList<BasicNameValuePair>> parseJson(String json, int mode) {
        // Called with REFRESH (0, equal to FORWORD), this clears the list; with LOAD_MORE (1) new
        // rows are appended after the ones already loaded.
        if (mode == FORWORD) {
            list.clear();
        }
        ArrayList<BasicNameValuePair> headerList = new ArrayList<BasicNameValuePair>();
        // The header row is added only after a clear, so the list holds exactly one header.
        if (mode == FORWORD) {
            headerList.add(new BasicNameValuePair("index", String.valueOf(-1)));
            headerList.add(new BasicNameValuePair("surdeptname", "大区名称"));
            headerList.add(new BasicNameValuePair("deptname", "组织名称"));
            headerList.add(new BasicNameValuePair("licenseplatenumber", "车牌号"));
            headerList.add(new BasicNameValuePair("nostallnumber", "停车未熄火总次数"));
            headerList.add(new BasicNameValuePair("nostalltime", "停车未熄火累计时长（分钟）"));
            list.add(headerList);
        }

        try {
            JSONObject su = new JSONObject(json);
            JSONArray ja = su.getJSONArray("rows");
            int num = ja.length();// 获取json数组大小
            // An empty page shows a toast and disables further load-more, both on a refresh and on
            // a later page.
            if (num == 0) {
                ToastUtil.showShortToast(TopnStopActivity.this, "没有更多数据了!");
                mListView.setCanLoadMore(false);
            }
            for (int i = 0; i < num; i++) {
                JSONObject ja2 = ja.getJSONObject(i);
                ArrayList<BasicNameValuePair> bList = new ArrayList<BasicNameValuePair>();
                bList.add(new BasicNameValuePair("index", "-1"));
                // surdeptname, deptname and org are all filled from the same dept_name field.
                bList.add(new BasicNameValuePair("surdeptname", ja2.getString("dept_name")));
                bList.add(new BasicNameValuePair("deptname", ja2.getString("dept_name")));
                bList.add(new BasicNameValuePair("licenseplatenumber", ja2.getString("vehicle_name")));
                bList.add(new BasicNameValuePair("nostallnumber", ja2.getString("nostallnumber")));
                bList.add(new BasicNameValuePair("nostalltime", ja2.getString("nostalltime")));
                bList.add(new BasicNameValuePair("dept_id", ja2.getString("dept_id")));
                bList.add(new BasicNameValuePair("org", ja2.getString("dept_name")));
                bList.add(new BasicNameValuePair("id", ja2.getString("id")));
                list.add(bList);
            }
        } catch (Exception e) {
            // On any exception the partial list is still returned, with at least the header.
            Log.d("###", "");
            LogDog.e("停车未熄火" + e.getLocalizedMessage());
        }

        return list;
    }

    /**
     * Builds drill-down rows in a new list. The header has ten columns, and each data row adds an
     * eleventh entry, id, taken from dept_id.
     */
    private ArrayList<ArrayList<BasicNameValuePair>> parseJson2(String json) {
        ArrayList<ArrayList<BasicNameValuePair>> list = new ArrayList<ArrayList<BasicNameValuePair>>();
        ArrayList<BasicNameValuePair> headerList = new ArrayList<BasicNameValuePair>();

        // The header pair names are the row keys, and the values are the displayed labels; index
        // 9, parkingposition, is the clickable location column.
        headerList.add(new BasicNameValuePair("index", String.valueOf(-1)));
        headerList.add(new BasicNameValuePair("vdate", "日期"));
        headerList.add(new BasicNameValuePair("surdeptname", "大区名称"));
        headerList.add(new BasicNameValuePair("deptname", "组织名称"));
        headerList.add(new BasicNameValuePair("driverName", "司机姓名"));
        headerList.add(new BasicNameValuePair("licenseplatenumber", "车牌号"));
        headerList.add(new BasicNameValuePair("noStall", "停车未熄火累计时长（分钟）"));
        headerList.add(new BasicNameValuePair("startDate", "开始时间"));
        headerList.add(new BasicNameValuePair("endDate", "结束时间"));
        headerList.add(new BasicNameValuePair("parkingposition", "停车位置"));

        list.add(headerList);
        try {
            JSONObject su = new JSONObject(json);
            JSONArray ja = su.getJSONArray("rows");
            int num = ja.length();// 获取json数组大小
            for (int i = 0; i < num; i++) {
                JSONObject ja2 = ja.getJSONObject(i);
                ArrayList<BasicNameValuePair> bList = new ArrayList<BasicNameValuePair>();
                bList.add(new BasicNameValuePair("index", String.valueOf(-1)));
                bList.add(new BasicNameValuePair("vdate", ja2.getString("vdate")));
                bList.add(new BasicNameValuePair("surdeptname", ja2.getString("dept_name")));
                bList.add(new BasicNameValuePair("deptname", ja2.getString("dept_name")));
                bList.add(new BasicNameValuePair("driverName", ja2.getString("drivername")));
                bList.add(new BasicNameValuePair("licenseplatenumber", ja2.getString("vehicle_name")));
                bList.add(new BasicNameValuePair("noStall", ja2.getString("nostall")));
                bList.add(new BasicNameValuePair("startDate", ja2.getString("startdate")));
                // The end date passes through Utils.timeStamp2Date; the start date is used exactly
                // as the server sends it.
                bList.add(new BasicNameValuePair("endDate", Utils.timeStamp2Date(ja2.getString("enddate"))));
                // A missing or JSON-null location becomes an empty string, because getString would
                // otherwise throw and end parsing.
                if (ja2.has("location") && !ja2.isNull("location")) {
                    bList.add(new BasicNameValuePair("parkingposition", ja2.getString("location")));
                } else {
                    bList.add(new BasicNameValuePair("parkingposition", ""));
                }
                bList.add(new BasicNameValuePair("id", ja2.getString("dept_id")));
                list.add(bList);
            }
        } catch (Exception e) {
            Log.d("###", "");
            LogDog.e("停车未熄火钻取:" + e.getLocalizedMessage());
        }

        return list;
    }

    /**
     * Swaps the collapsed filter bar for the date-editing panel.
     */
    public void llSearchClick(View v) {
        llSearch1.setVisibility(View.GONE);
        llSearch2.setVisibility(View.VISIBLE);
    }

    /**
     * Applies the dates chosen in the panel: it hides the panel, resets the summary and page, and
     * reloads the first-level list, pushing a new history entry.
     */
    public void llOkClick(View v) {
        llSearch1.setVisibility(View.VISIBLE);
        llSearch2.setVisibility(View.GONE);
        InitSearchView(mSearchBean);
        getData(mSearchBean, FORWORD, REFRESH);
    }

    /**
     * Gives horizontal padding per side for num columns, assuming 20 px per character. Example:
     * width 1080, num 6, first 10 gives 200 px of text and (1080-200)/12 = 73; if the text is
     * wider than the screen, it returns 10.
     */
    private long getPadding(int screenwidth, int num, int first) {
        int filiedwidth = 20;
        int liWidth = first * filiedwidth;//字总宽度
        if (liWidth > screenwidth) {
            return 10;
        } else {
            // Integer division already floors the value, so Math.round returns it unchanged.
            int pad = (screenwidth - liWidth) / (num * 2);
            return Math.round(pad);
        }
    }

    /**
     * 返回屏幕宽度
     */
    private int getScreenWidth() {
        // Pixel width of the default display, read from the window service.
        int screenWidth;
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();
        return screenWidth;
    }


    // 显示进度对话框
    public void showProgressDialog(Context context, String msg, boolean isCancel) {
        // The context, message and cancel flag are ignored; BaseActivity's showLoading is used
        // instead.
        showLoading();
    }

    // 关闭进度对话框
    public void cancelProgressDialog() {
        // Pairs with showProgressDialog: every success or failure callback calls this first.
        dismissLoading();

    }

}
