/*
 * Shows a table of per-department vehicle-usage figures for a date range, with a collapsible
 * search panel for changing the query. onCreate fills the shared mSearchBean with defaults, copies
 * it into the search views, and posts the first request. The date pickers and the two checkboxes
 * write into mSearchBean as the user edits, and llOkClick copies it back into the views and
 * queries again. Each response is parsed by parseJson2 into rows of name-value pairs, header row
 * first, which TableFormUseAdapter renders in the CustomListView.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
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

/**
 * @Description 部门用车分析
 */
public class FormUseActivity extends BaseActivity {

    /**
     * The click attribute names, as a string, the handler method below that takes a View, so
     * renaming that method also needs this annotation changed.
     */
    @AbIocView(click = "btnBackClick", id = R.id.btn_back)
    Button btnBack;

    /**
     * Tapping this shows the editable search panel (llSearch2) in place of the summary bar
     * (llSearch1), through llSearchClick.
     */
    @AbIocView(click = "llSearchClick", id = R.id.ll_search1_1)
    LinearLayout llSearch1_1;

    @AbIocView(click = "llOkClick", id = R.id.ll_search2_5)
    LinearLayout llOk;

    @AbIocView(id = R.id.ll_search1)
    LinearLayout llSearch1;

    @AbIocView(id = R.id.ll_search2)
    LinearLayout llSearch2;

    /**
     * Summary text in the form "start~end", written only by InitSearchView.
     */
    @AbIocView(id = R.id.tv_time2)
    TextView tvTime;

    /**
     * cb3 and cb4 form a two-way exclusive choice of department type; their listeners are
     * installed in InitSearchView.
     */
    @AbIocView(id = R.id.cb3)
    CheckBox cb3;

    @AbIocView(id = R.id.cb4)
    CheckBox cb4;

    /**
     * Holds the chosen start date as "yyyy-MM-dd" text; selectedTime parses it back and tvEClick
     * requires it to be non-empty.
     */
    @AbIocView(click = "tvSClick", id = R.id.tv_s2)
    TextView tvS2;

    @AbIocView(click = "tvEClick", id = R.id.tv_e2)
    TextView tvE2;

    @AbIocView(id = R.id.tv_dept_type)
    TextView tvDeptType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findView and InitSearchView read views; the bean must be
        // filled before InitSearchView reads it.
        setAbContentView(R.layout.activity_form_use);
        initSearchBean();
        findView();
        InitSearchView(mSearchBean);
        getData(mSearchBean);
    }

    private CustomListView mLv;
    private ProgressDialog mProgressDialog;
    private TextView tvNothing;
    /**
     * Sort-direction codes stored in mSearchBean; only DOWN is assigned in this class.
     */
    private final String DOWN = "0";
    private final String UP = "1";
    private TopnOilSearchfieldBean mSearchBean = new TopnOilSearchfieldBean();
    private TableItemClickListener listener = new TableItemClickListener() {

        @Override
        public void onTableItemClick(String orderBy, String upOrDown, List<String> header, List<String> columnWidth) {


        }
    };

    private void findView() {
        mLv = (CustomListView) findViewById(R.id.lv);
        tvNothing = (TextView) findViewById(R.id.tv_nothing);

    }

    /**
     * Defaults: start from Utils.getLastMonth1, end from Utils.getCurrentDay1, type "大区", sorted
     * by totalDays descending.
     */
    private void initSearchBean() {
        mSearchBean.setStartTime(Utils.getLastMonth1());
        mSearchBean.setEndTime(Utils.getCurrentDay1());
        mSearchBean.setDeptType("大区");
        mSearchBean.setOrderBy("totalDays");
        mSearchBean.setUpOrDown(DOWN);

    }

    /**
     * The checkbox states are set before the listeners are attached, so on the first call those
     * setChecked calls fire no listener; on later calls the listeners from the earlier call are
     * already attached and may fire.
     */
    private void InitSearchView(TopnOilSearchfieldBean mSearchBean) {
        tvTime.setText(mSearchBean.getStartTime() + "~" + mSearchBean.getEndTime());
        tvS2.setText(mSearchBean.getStartTime());
        tvE2.setText(mSearchBean.getEndTime());
        // getDeptType must be non-null here because equals is called on it; a type matching
        // neither value leaves both boxes unchanged.
        if (mSearchBean.getDeptType().equals("大区")) {
            cb3.setChecked(true);

            cb4.setChecked(false);
        } else if ("项目部".equals(mSearchBean.getDeptType())) {
            cb3.setChecked(false);

            cb4.setChecked(true);
        }

        // Unchecking one box checks the other, so exactly one stays checked. Trace: checking cb3
        // unchecks cb4; cb4's listener sees false and sets cb3 checked (no change, so no further
        // callback) and type "大区"; cb3's listener then sets "大区" again.
        cb3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cb4.setChecked(false);
                    mSearchBean.setDeptType("大区");
                } else {
                    cb4.setChecked(true);
                    mSearchBean.setDeptType("项目部");
                }
            }
        });
        cb4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cb3.setChecked(false);
                    mSearchBean.setDeptType("项目部");
                } else {
                    cb3.setChecked(true);
                    mSearchBean.setDeptType("大区");
                }
            }
        });

    }

    /**
     * @描述: 点击开始时间
     */

    public void tvSClick(View view) {
        // Opens the picker seeded from tvS2's current text; the picked value is validated before
        // it is stored.
        selectedTime(tvS2);
    }

    /**
     * @描述: 点击结束时间
     */

    public void tvEClick(View view) {
        // An end date can only be picked once a start date exists, because its validation reads
        // tvS2.
        if (TextUtils.isEmpty(tvS2.getText().toString())) {
            AbToastUtil.showToast(getApplicationContext(), "请选择开始时间");
            return;
        }
        selectedTime(tvE2);
    }

    /**
     * Initial year, zero-based month and day for the picker, overwritten on every selectedTime
     * call.
     */
    int year;
    int month;
    int day;

    /**
     * @方法: selectedTime
     * @描述: 选择时间
     */

    private void selectedTime(final TextView textView) {
        // 获取 时间
        final Calendar calendar = Calendar.getInstance();
        // The text must be "yyyy-MM-dd"; anything else makes split or Integer.valueOf throw.
        // Example: a month part of "03" gives month 2, because Calendar months start at 0.
        String dateStr = textView.getText().toString();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        if (!dateStr.isEmpty()) {
            String[] arr = dateStr.split("-");
            year = Integer.valueOf(arr[0]);
            month = Integer.valueOf(arr[1]) - 1;
            day = Integer.valueOf(arr[2]);
        }
        // The callback's year, month and dayOfMonth parameters shadow the fields; only the local
        // calendar is updated from them.
        DatePickerDialog.OnDateSetListener l = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // 更新时间
                String newDtStr = DateUtil.clanderTodatetime(calendar,
                        "yyyy-MM-dd");
                SimpleDateFormat formatter = new SimpleDateFormat(
                        "yyyy-MM-dd");
                // nowTime is yesterday's date in the same format, and each picked date is compared
                // with it through Utils.isAfter.
                Calendar cal = Calendar.getInstance();
                cal.setTime(new Date());
                cal.add(Calendar.DATE, -1);
                String nowTime = formatter.format(cal.getTime());
                // An accepted date only updates the text view and mSearchBean; no request is sent
                // until llOkClick.
                if (textView == tvS2) {
                    if (Utils.isAfter(nowTime, newDtStr, "yyyy-MM-dd")) {
                        textView.setText(newDtStr);
                        mSearchBean.setStartTime(newDtStr);

                    } else {
                        AbToastUtil.showToast(FormUseActivity.this,
                                "选择时间不能大于当前时间!");
                    }
                }
                if (textView == tvE2) {
                    // The end date is first compared with a day derived from the start text by
                    // Utils.getBeforeDay, then with nowTime; only a date passing both checks
                    // reaches tvE2 and the bean.
                    String sStartTime = tvS2.getText().toString();
                    LogDog.i(sStartTime);
                    String afterDay = Utils.getBeforeDay(sStartTime);
                    LogDog.i(afterDay);
                    if (Utils.isAfter(afterDay, newDtStr, "yyyy-MM-dd")) {
                        AbToastUtil.showToast(FormUseActivity.this,
                                "选择时间不能小于开始时间!");
                    } else {
                        if (Utils.isAfter(nowTime, newDtStr, "yyyy-MM-dd")) {
                            textView.setText(newDtStr);
                            mSearchBean.setEndTime(newDtStr);
                        } else {
                            AbToastUtil.showToast(FormUseActivity.this,
                                    "选择时间不能大于当前时间!");
                        }
                    }
                }
            }

        };
        // The picker starts on the parsed or current date, and l receives the selection.
        MonthPickerDialog dpd = new MonthPickerDialog(FormUseActivity.this,
                3, l, year, month, day, false);
        dpd.show();
    }

    private void getData(TopnOilSearchfieldBean bean) {
        // Of the search fields, only the two dates are sent; the user, company and department ids
        // come from Utils.readOAuth, so its result must be non-null.
        String url = Constants.URL_SERVER2 + "api/Behavior/DepartmentcarAnalysisFace";
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);

        final UserBean info = Utils.readOAuth(this);
        AbRequestParams params = new AbRequestParams();
        params.put("startDate", bean.getStartTime());
        params.put("endDate", bean.getEndTime());
        params.put("userId", info.userId);
        params.put("companyId", info.companyId);
        params.put("deptId", info.deptId);
        // Logs each request parameter as name=value.
        for (int i = 0; i < params.getParamsList().size(); i++) {
            LogDog.i(params.getParamsList().get(i).getName() + "="
                    + params.getParamsList().get(i).getValue());
        }

        mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {
                showProgressDialog(FormUseActivity.this,
                        "正在获取数据", false);
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i("部门用车分析=" + content);
                // The dialog is closed before parsing, so a parse failure cannot leave it showing.
                cancelProgressDialog();

                ArrayList<ArrayList<BasicNameValuePair>> valuesLs = new ArrayList<ArrayList<BasicNameValuePair>>();
                valuesLs = parseJson2(content);
                // Size 1 means only the header row came back (no rows, or parsing failed on the
                // first one); the list stays visible to show the header, and tvNothing is shown
                // with it.
                if (valuesLs.size() == 1) {

                    mLv.setVisibility(View.VISIBLE);
                    tvNothing.setVisibility(View.VISIBLE);

                } else {
                    mLv.setVisibility(View.VISIBLE);
                    tvNothing.setVisibility(View.GONE);
                }
                // The field mSearchBean is passed here, not the bean parameter of getData.
                fillListView(valuesLs, mSearchBean);

            }

            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                LogDog.i("部门用车分析=" + content);

                // On failure the previous table is left in place and only a toast is shown.
                cancelProgressDialog();
                AbToastUtil.showToast(getApplicationContext(), "无法获取数据");
            }

            @Override
            public void onFinish() {
            }

        });
    }

    /**
     * A new adapter is built for every response; paging, pull-to-refresh and header clicks are
     * turned off.
     */
    private void fillListView(ArrayList<ArrayList<BasicNameValuePair>> valuesLs, TopnOilSearchfieldBean mSearchBean) {

        TableFormUseAdapter mTableAdapter = new TableFormUseAdapter(FormUseActivity.this, valuesLs, mSearchBean);
        mLv.setAdapter(mTableAdapter);
        mLv.setCanLoadMore(false);
        mLv.setCanRefresh(false);
        mTableAdapter.setOnHeadClickListener(null);
    }

    /**
     * @描述: 返回
     */

    public void btnBackClick(View view) {
        this.finish();
    }

    /**
     * @param jsonObject
     * @return ArrayList<ArrayList<BasicNameValuePair>>
     * @Title: parseJson
     * @Description: 解析 json 数据，首行为表头
     */
    private ArrayList<ArrayList<BasicNameValuePair>> parseJson(String jsonObject) {
        // Parses a response whose rows sit under rtn.list; the header row has index -1 and data
        // rows count from 0. A missing totalFactDays only drops that pair, so the row is one pair
        // shorter than the header. Any other missing field ends the loop and keeps the rows
        // already added.
        ArrayList<ArrayList<BasicNameValuePair>> valuesLs = new ArrayList<ArrayList<BasicNameValuePair>>();
        ArrayList<BasicNameValuePair> heads = new ArrayList<>();
        heads.add(new BasicNameValuePair("index", String.valueOf(-1)));
        heads.add(new BasicNameValuePair("surdeptname", "部门名称"));
        heads.add(new BasicNameValuePair("totalDays", "正常用车次数（天）"));
        heads.add(new BasicNameValuePair("totalDays2", "实际用车总次数（天）"));
        heads.add(new BasicNameValuePair("carAbnormalTimes", "出车异常记录次数（天）"));
        heads.add(new BasicNameValuePair("trackAbnormalTimes", "轨迹异常记录次数（天）"));
        heads.add(new BasicNameValuePair("carAbnormalCount", "车辆异常统计（辆）"));
        heads.add(new BasicNameValuePair("totalTime", "用车总时长（小时）"));
        heads.add(new BasicNameValuePair("totalmileage", "用车总里程（公里）"));
        valuesLs.add(heads);
        ArrayList<BasicNameValuePair> items;
        try {
            JSONObject json = new JSONObject(jsonObject);
            JSONArray array = json.getJSONObject("rtn").getJSONArray("list");
            int length = array.length();
            JSONObject obj2;

            for (int i = 0; i < length; i++) {
                obj2 = array.getJSONObject(i);
                items = new ArrayList<>();
                items.add(new BasicNameValuePair("index", String.valueOf(i)));
                items.add(new BasicNameValuePair("surdeptname", obj2.getString("deptname")));
                items.add(new BasicNameValuePair("totalDays", obj2.getString("totalDays")));
                try {
                    items.add(new BasicNameValuePair("totalDays2", obj2.getString("totalFactDays")));
                } catch (Exception e) {

                }
                items.add(new BasicNameValuePair("carAbnormalTimes", obj2.getString("carAbnormalTimes")));
                items.add(new BasicNameValuePair("trackAbnormalTimes", obj2.getString("trackAbnormalTimes")));
                items.add(new BasicNameValuePair("carAbnormalCount", obj2.getString("carAbnormalCount")));
                items.add(new BasicNameValuePair("totalTime", obj2.getString("totalTime")));
                items.add(new BasicNameValuePair("totalmileage", String.valueOf(obj2.getDouble("totalmileage"))));
                valuesLs.add(items);
            }
        } catch (Exception e) {
            LogDog.e("部门用车分析:" + e.getLocalizedMessage());
        }
        return valuesLs;

    }

    /**
     * Same table shape as parseJson, but reads the top-level "rows" array with different source
     * keys, mapped onto the adapter's column keys.
     */
    private ArrayList<ArrayList<BasicNameValuePair>> parseJson2(String jsonObject) {
        ArrayList<ArrayList<BasicNameValuePair>> valuesLs = new ArrayList<ArrayList<BasicNameValuePair>>();
        ArrayList<BasicNameValuePair> heads = new ArrayList<>();
        heads.add(new BasicNameValuePair("index", String.valueOf(-1)));
        heads.add(new BasicNameValuePair("deptname", "部门名称"));
        heads.add(new BasicNameValuePair("totalDays", "正常用车总次数"));
        heads.add(new BasicNameValuePair("totalDays2", "实际用车总次数"));
        heads.add(new BasicNameValuePair("carAbnormalTimes", "出车异常记录次数"));
        heads.add(new BasicNameValuePair("trackAbnormalTimes", "轨迹异常记录次数（天）"));
        heads.add(new BasicNameValuePair("carAbnormalCount", "车辆异常统计（辆）"));
        heads.add(new BasicNameValuePair("totalTime", "用车总时长（小时）"));
        heads.add(new BasicNameValuePair("totalmileage", "用车总里程（公里）"));
        valuesLs.add(heads);
        ArrayList<BasicNameValuePair> items;
        try {
            JSONObject json = new JSONObject(jsonObject);
            JSONArray array = json.getJSONArray("rows");
            int length = array.length();
            JSONObject obj2;
            // A missing key in a row stops parsing at that row; rows added before it are still
            // returned with the header.
            for (int i = 0; i < length; i++) {
                obj2 = array.getJSONObject(i);
                items = new ArrayList<>();
                items.add(new BasicNameValuePair("index", String.valueOf(i)));
                items.add(new BasicNameValuePair("deptname", obj2.getString("dept_name")));
                items.add(new BasicNameValuePair("totalDays", obj2.getString("normal_day")));
                try {
                    items.add(new BasicNameValuePair("totalDays2", obj2.getString("normal_day")));
                } catch (Exception e) {

                }
                items.add(new BasicNameValuePair("carAbnormalTimes", obj2.getString("carout_num")));
                items.add(new BasicNameValuePair("trackAbnormalTimes", obj2.getString("his_num")));
                items.add(new BasicNameValuePair("carAbnormalCount", obj2.getString("carAbnormalCount")));
                items.add(new BasicNameValuePair("totalTime", obj2.getString("travel_times")));
                // getDouble then String.valueOf turns a mileage of 12 into "12.0".
                items.add(new BasicNameValuePair("totalmileage", String.valueOf(obj2.getDouble("mileage"))));
                valuesLs.add(items);
            }
        } catch (Exception e) {
            // Errors are only logged, so callers detect failure through the list size alone.
            LogDog.e("部门用车分析:" + e);
            LogDog.e("部门用车分析:" + e.getLocalizedMessage());

        }
        return valuesLs;

    }


    /**
     * @描述: 点击左上角搜索
     */

    public void llSearchClick(View view) {
        // Swaps the summary bar for the editable search panel.
        llSearch1.setVisibility(View.GONE);
        llSearch2.setVisibility(View.VISIBLE);
    }

    /**
     * @描述: 点击右上角确定
     */
    public void llOkClick(View view) {

        // Restores the summary bar, rewrites the summary and checkboxes from the edited bean, then
        // queries again with it.
        llSearch1.setVisibility(View.VISIBLE);
        llSearch2.setVisibility(View.GONE);
        InitSearchView(mSearchBean);
        getData(mSearchBean);

    }

    /**
     * @param screenWidth
     * @param columnWidth
     * @param viewNum
     * @return long
     * @Title: getPadding
     * @Description: 计算边距
     */
    private long getPadding(int screenWidth, int columnWidth, int viewNum) {
        // If the views need more than the screen at 20 px each, the margin is a fixed 10.
        // Otherwise, e.g. screenWidth 1080, columnWidth 4, viewNum 9: (1080 − 180) / 8 = 112. The
        // division is on ints, so the fraction is dropped before Math.round, and a columnWidth of
        // 0 throws ArithmeticException.
        long margin;
        if (viewNum * 20 > screenWidth)
            margin = 10;
        else
            margin = Math.round((screenWidth - viewNum * 20)
                    / (columnWidth * 2));

        return margin;
    }

    /**
     * Width in pixels of the default display, read through the deprecated Display.getWidth.
     */
    @SuppressWarnings("deprecation")
    private int getScreenWidth() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getWidth();
    }

    /**
     * @描述: 显示加载框
     */
    public void showProgressDialog(Context cxt, String msg, boolean cancel) {

        // The context, message and cancel flag are ignored; the base activity's loading indicator
        // is shown instead.
        showLoading();
    }

    /**
     * @描述: 取消加载框
     */
    public void cancelProgressDialog() {
        // Hides the base activity's loading indicator shown by showProgressDialog.
        dismissLoading();
    }

}
