/*
 * Shows a per-department fuel KPI table for a chosen date range and oil type, and can switch to a
 * bar chart that compares it with a second, fixed range. onCreate fills two TopnOilSearchfieldBean
 * criteria objects and posts both to the same vehicleKpilist endpoint. getData feeds list and the
 * table, while getData2 feeds list2, which only the chart reads. The search panel edits
 * mSearchBean in place through the date pickers and the two oil checkboxes, and nothing is sent
 * until llOkClick re-queries. Both responses go through parseJson2, and its header-row-first
 * layout is what fillListView, the empty check and loadChart all rely on.
 */
package com.valtevio.car.car_manage;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.ab.view.ioc.AbIocView;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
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
 * Views tagged with AbIocView are bound by id from the layout set in setAbContentView. Each click
 * value matches one of the public View-taking handlers below by name, so those handlers must keep
 * their names and signatures.
 */
public class FormKpiActivity extends BaseActivity {
    private BarChart barChart;
    @AbIocView(click = "btnBackClick", id = R.id.btn_back)
    Button btnBack;
    @AbIocView(id = R.id.cb1)
    CheckBox cb1;
    @AbIocView(id = R.id.cb2)
    CheckBox cb2;
    @AbIocView(id = R.id.cb3)
    CheckBox cb3;
    @AbIocView(id = R.id.cb4)
    CheckBox cb4;
    /**
     * day, MONTH and year hold the date the picker opens on, filled by selectedTime just before it
     * is shown. MONTH is zero-based, as in Calendar.
     */
    int day;
    @AbIocView(click = "llOkClick", id = R.id.ll_search2_5)
    LinearLayout llOk;
    @AbIocView(id = R.id.ll_search1)
    LinearLayout llSearch1;
    @AbIocView(click = "llSearchClick", id = R.id.ll_search1_1)
    LinearLayout llSearch1_1;
    @AbIocView(id = R.id.ll_search2)
    LinearLayout llSearch2;
    int MONTH;
    private CustomListView mLv;
    private ImageView mImageView;
    private ProgressDialog mProgressDialog;
    private TableItemClickListener listener = new TableItemClickListener() {
        @Override
        public void onTableItemClick(String str, String str2, List<String> list, List<String> list2) {
        }
    };
    int year;
    private TextView tvNothing;
    @AbIocView(id = R.id.tv_dept_type)
    TextView tvDeptType;
    @AbIocView(click = "tvEClick", id = R.id.tv_e2)
    TextView tvE2;
    @AbIocView(id = R.id.tv_oil)
    TextView tvOil;
    @AbIocView(click = "tvSClick", id = R.id.tv_s2)
    TextView tvS2;
    @AbIocView(id = R.id.tv_time2)
    TextView tvTime;
    /**
     * Sort-direction strings. The beans are set with the literal "0", which has the same value as
     * DOWN.
     */
    private final String UP = "1";
    private final String DOWN = "0";
    /**
     * Criteria for the table: edited by the search panel, shown by InitSearchView and sent by
     * getData.
     */
    private TopnOilSearchfieldBean mSearchBean = new TopnOilSearchfieldBean();
    /**
     * Criteria for the chart's comparison series: set once in onCreate and sent only by getData2.
     */
    private TopnOilSearchfieldBean mSearchBean2 = new TopnOilSearchfieldBean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_form_kpi);
        // Must run before any network callback touches mLv or tvNothing.
        findView();
        // Must come before InitSearchView, which calls equals on the bean's oil type; a null type
        // would throw there.
        initSearchBean();
        InitSearchView(this.mSearchBean);
        // These criteria differ from the first only in the date range from Utils; oil type, order
        // field and direction are the same literals.
        this.mSearchBean2.setStartTime(Utils.getLastLastMonth());
        this.mSearchBean2.setEndTime(Utils.getLastMonth1());
        this.mSearchBean2.setOilType("汽油");
        this.mSearchBean2.setOrderBy("oilpay");
        this.mSearchBean2.setUpOrDown("0");
        // The two requests are asynchronous and independent, so their responses can arrive in
        // either order. The chart uses whatever list and list2 hold at the moment it is opened;
        // before a response they are empty, and the chart loops add nothing.
        getData(this.mSearchBean);
        getData2(this.mSearchBean2);
        addDragView();
    }

    private void findView() {
        this.mLv = (CustomListView) findViewById(R.id.lv);
        this.tvNothing = (TextView) findViewById(R.id.tv_nothing);
    }

    /**
     * Default criteria: Utils.getLastMonth1 to Utils.getCurrentDay1, gasoline (汽油), ordered by
     * oilpay, direction "0".
     */
    private void initSearchBean() {
        this.mSearchBean.setStartTime(Utils.getLastMonth1());
        this.mSearchBean.setEndTime(Utils.getCurrentDay1());
        this.mSearchBean.setOilType("汽油");
        this.mSearchBean.setOrderBy("oilpay");
        this.mSearchBean.setUpOrDown("0");
    }

    /**
     * Copies mSearchBean into the summary line (start~end and oil type) and the two date fields,
     * and syncs the oil checkboxes; all values come from mSearchBean. It then installs the
     * checkbox listeners. It runs again on each llOkClick, and setOnCheckedChangeListener replaces
     * the earlier listener rather than adding another.
     */
    private void InitSearchView(TopnOilSearchfieldBean topnOilSearchfieldBean) {
        this.tvTime.setText(this.mSearchBean.getStartTime() + "~" + this.mSearchBean.getEndTime());
        this.tvOil.setText("" + this.mSearchBean.getOilType());
        this.tvS2.setText(this.mSearchBean.getStartTime());
        this.tvE2.setText(this.mSearchBean.getEndTime());
        // Only the two known oil types set the boxes; any other value leaves them as they were.
        if (this.mSearchBean.getOilType().equals("汽油")) {
            this.cb1.setChecked(true);
            this.cb2.setChecked(false);
        } else if (this.mSearchBean.getOilType().equals("柴油")) {
            this.cb1.setChecked(false);
            this.cb2.setChecked(true);
        }
        // cb1 and cb2 act as a pair in which unchecking one checks the other. setChecked only
        // fires a listener when the state actually changes, which stops the two listeners from
        // bouncing. For example, checking cb1 unchecks cb2, cb2's listener sets cb1 to true (no
        // change, no event) and writes 汽油, and then cb1's listener writes 汽油 again.
        this.cb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    FormKpiActivity.this.cb2.setChecked(false);
                    FormKpiActivity.this.mSearchBean.setOilType("汽油");
                    return;
                }
                FormKpiActivity.this.cb2.setChecked(true);
                FormKpiActivity.this.mSearchBean.setOilType("柴油");
            }
        });
        this.cb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    FormKpiActivity.this.cb1.setChecked(false);
                    FormKpiActivity.this.mSearchBean.setOilType("柴油");
                    return;
                }
                FormKpiActivity.this.cb1.setChecked(true);
                FormKpiActivity.this.mSearchBean.setOilType("汽油");
            }
        });
        // cb3 and cb4 toggle each other the same way but write nothing to mSearchBean, so the
        // request built by getData does not depend on them.
        this.cb3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    FormKpiActivity.this.cb4.setChecked(false);
                } else {
                    FormKpiActivity.this.cb4.setChecked(true);
                }
            }
        });
        this.cb4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    FormKpiActivity.this.cb3.setChecked(false);
                } else {
                    FormKpiActivity.this.cb3.setChecked(true);
                }
            }
        });
    }

    public void tvSClick(View view) {
        selectedTime(this.tvS2);
    }

    /**
     * An end date can only be picked once the start field has text, because the end check in
     * selectedTime measures against that text.
     */
    public void tvEClick(View view) {
        if (!TextUtils.isEmpty(this.tvS2.getText().toString())) {
            selectedTime(this.tvE2);
        } else {
            AbToastUtil.showToast(getApplicationContext(), "请选择开始时间");
        }
    }

    /**
     * Opens the picker seeded with the date already in textView. On confirmation it validates the
     * pick and writes it both to the field and to mSearchBean; the query itself only runs later,
     * from llOkClick.
     */
    private void selectedTime(final TextView textView) {
        final Calendar calendar = Calendar.getInstance();
        String datetime = textView.getText().toString();
        // Today is the default when the field is empty.
        this.year = calendar.get(Calendar.YEAR);
        this.MONTH = calendar.get(Calendar.MONTH);
        this.day = calendar.get(Calendar.DAY_OF_MONTH);
        if (!datetime.isEmpty()) {
            // Expects yyyy-MM-dd text, as written by the picker callback below. Calendar months
            // are zero-based, so a month part of 05 becomes 4; text in any other shape throws
            // here.
            String[] split = datetime.split("-");
            this.year = Integer.valueOf(split[0]).intValue();
            this.MONTH = Integer.valueOf(split[1]).intValue() - 1;
            this.day = Integer.valueOf(split[2]).intValue();
        }
        new MonthPickerDialog(this, 3, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                // The captured calendar is reused and overwritten with the picked date, then
                // formatted as yyyy-MM-dd for the checks and the field.
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String time = DateUtil.clanderTodatetime(calendar, "yyyy-MM-dd");
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                // format holds yesterday's date in the same pattern; it is the bound that both
                // branches test the pick against.
                Calendar calendar2 = Calendar.getInstance();
                calendar2.setTime(new Date());
                calendar2.add(Calendar.DAY_OF_MONTH, -1);
                String format = simpleDateFormat.format(calendar2.getTime());
                // A start pick is stored only when Utils.isAfter(yesterday, pick) is true.
                // Otherwise the field and bean stay unchanged and a toast is shown.
                if (textView == FormKpiActivity.this.tvS2) {
                    if (Utils.isAfter(format, time, "yyyy-MM-dd")) {
                        textView.setText(time);
                        FormKpiActivity.this.mSearchBean.setStartTime(time);
                    } else {
                        AbToastUtil.showToast(FormKpiActivity.this, "选择时间不能大于当前时间!");
                    }
                }
                if (textView == FormKpiActivity.this.tvE2) {
                    // The end pick is first tested against the day before the start text, then
                    // against yesterday. tvE2 and the bean's end time are updated only when the
                    // first test is false and the second is true.
                    String starttime = FormKpiActivity.this.tvS2.getText().toString();
                    LogDog.i(starttime);
                    String beforeDay = Utils.getBeforeDay(starttime);
                    LogDog.i(beforeDay);
                    if (Utils.isAfter(beforeDay, time, "yyyy-MM-dd")) {
                        AbToastUtil.showToast(FormKpiActivity.this, "选择时间不能小于开始时间!");
                    } else if (Utils.isAfter(format, time, "yyyy-MM-dd")) {
                        textView.setText(time);
                        FormKpiActivity.this.mSearchBean.setEndTime(time);
                    } else {
                        AbToastUtil.showToast(FormKpiActivity.this, "选择时间不能大于当前时间!");
                    }
                }
            }
        }, this.year, this.MONTH, this.day, false).show();
    }

    /**
     * Rows for the table and chart: index 0 is the header row built by the parser, and data rows
     * follow. The success callbacks replace both fields with new lists rather than refilling them.
     */
    ArrayList<ArrayList<BasicNameValuePair>> list = new ArrayList<>();
    ArrayList<ArrayList<BasicNameValuePair>> list2 = new ArrayList<>();
    private void getData(TopnOilSearchfieldBean topnOilSearchfieldBean) {
        AbHttpUtil instance = AbHttpUtil.getInstance(this);
        AbRequestParams abRequestParams = new AbRequestParams();
        UserBean readOAuth = Utils.readOAuth(this);
        abRequestParams.put("startDate", topnOilSearchfieldBean.getStartTime());
        abRequestParams.put("endDate", topnOilSearchfieldBean.getEndTime());
        abRequestParams.put("oilType", topnOilSearchfieldBean.getOilType());
        // companyId comes from the stored login; the result of Utils.readOAuth is dereferenced
        // directly.
        abRequestParams.put("companyId", readOAuth.companyId);
        instance.post(Constants.URL_SERVER2 + "api/Refueling/vehicleKpilist", abRequestParams, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                FormKpiActivity.this.showProgressDialog(FormKpiActivity.this, "正在获取数据", false);
            }

            @Override
            public void onFinish() {
            }

            // onFinish is empty, so the loading indicator is closed here and in onSuccess.
            @Override
            public void onFailure(int i, String str, Throwable th) {
                FormKpiActivity.this.cancelProgressDialog();
                AbToastUtil.showToast(FormKpiActivity.this.getApplicationContext(), "无法获取数据");
            }

            @Override
            public void onSuccess(int i, String content) {
                FormKpiActivity.this.cancelProgressDialog();
                LogDog.i("formkpi: " + content);
                FormKpiActivity.this.list.clear();
                // parseJson2 returns a new list, so list now refers to a different object from the
                // one just cleared.
                FormKpiActivity.this.list = FormKpiActivity.this.parseJson2(content);
                // parseJson2 always adds the header row, so a size of 1 means the response had no
                // data rows or failed before the first one. tvNothing is then shown, while the
                // list still renders the header.
                if (FormKpiActivity.this.list.size() == 1) {
                    FormKpiActivity.this.mLv.setVisibility(View.VISIBLE);
                    FormKpiActivity.this.tvNothing.setVisibility(View.VISIBLE);
                } else {
                    FormKpiActivity.this.mLv.setVisibility(View.VISIBLE);
                    FormKpiActivity.this.tvNothing.setVisibility(View.GONE);
                }
                FormKpiActivity.this.fillListView(FormKpiActivity.this.list, FormKpiActivity.this.mSearchBean);
            }
        });
    }

    /**
     * Sends the same request as getData, for the comparison criteria and with no loading
     * indicator. Its result only lands in list2 for loadChart. It is called only from onCreate, so
     * list2 keeps that first result for this activity instance.
     */
    private void getData2(TopnOilSearchfieldBean topnOilSearchfieldBean) {
        AbHttpUtil instance = AbHttpUtil.getInstance(this);
        AbRequestParams abRequestParams = new AbRequestParams();
        abRequestParams.put("startDate", topnOilSearchfieldBean.getStartTime());
        abRequestParams.put("endDate", topnOilSearchfieldBean.getEndTime());
        abRequestParams.put("oilType", topnOilSearchfieldBean.getOilType());
        abRequestParams.put("companyId", Utils.readOAuth(this).companyId);
        instance.post(Constants.URL_SERVER2 + "api/Refueling/vehicleKpilist", abRequestParams, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFailure(int i, String str, Throwable th) {
                AbToastUtil.showToast(FormKpiActivity.this.getApplicationContext(), "无法获取数据");
            }

            @Override
            public void onSuccess(int i, String content) {
                LogDog.e("formkpi: " + content);
                FormKpiActivity.this.list2.clear();
                FormKpiActivity.this.list2 = FormKpiActivity.this.parseJson2(content);
            }
        });
    }

    private void fillListView(ArrayList<ArrayList<BasicNameValuePair>> arrayList, TopnOilSearchfieldBean topnOilSearchfieldBean) {
        // Builds a new adapter on each call. With paging and pull-to-refresh turned off, the list
        // only changes when getData calls this method again.
        TableFormKpiAdapter tableFormKpiAdapter = new TableFormKpiAdapter(this, arrayList, topnOilSearchfieldBean);
        this.mLv.setAdapter(tableFormKpiAdapter);
        this.mLv.setCanLoadMore(false);
        this.mLv.setCanRefresh(false);
        tableFormKpiAdapter.setOnHeadClickListener(null);
    }

    public void btnBackClick(View view) {
        finish();
    }

    /**
     * Builds the same header-first row layout from rtn.list, with an extra fueltype column and the
     * department read from org. Each numeric cell is a double rendered by String.valueOf, so 12
     * becomes "12.0". A parse error stops the loop and keeps the header and the rows already
     * added.
     */
    private ArrayList<ArrayList<BasicNameValuePair>> parseJson(String jsonStr) {
        ArrayList<ArrayList<BasicNameValuePair>> dataList = new ArrayList<>();
        ArrayList<BasicNameValuePair> headerList = new ArrayList<>();
        headerList.add(new BasicNameValuePair("index", String.valueOf(-1)));
        headerList.add(new BasicNameValuePair("surdeptname", "部门名称"));
        headerList.add(new BasicNameValuePair("fueltype", "加油类型"));
        headerList.add(new BasicNameValuePair("totalmileageKPI", "总里程（公里）"));
        headerList.add(new BasicNameValuePair("totalamount", "总加油量（L）"));
        headerList.add(new BasicNameValuePair("oilpay", "总加油金额（元）"));
        dataList.add(headerList);
        try {
            JSONArray jSONArray = new JSONObject(jsonStr).getJSONObject("rtn").getJSONArray("list");
            int length = jSONArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject jSONObject = jSONArray.getJSONObject(i);
                ArrayList<BasicNameValuePair> itemList = new ArrayList<>();
                itemList.add(new BasicNameValuePair("index", String.valueOf(-1)));
                itemList.add(new BasicNameValuePair("surdeptname", jSONObject.getString("org")));
                itemList.add(new BasicNameValuePair("fueltype", jSONObject.getString("fueltype")));
                itemList.add(new BasicNameValuePair("totalmileageKPI", String.valueOf(jSONObject.getDouble("totalmileageKPI"))));
                itemList.add(new BasicNameValuePair("totalamount", String.valueOf(jSONObject.getDouble("totalamount"))));
                itemList.add(new BasicNameValuePair("oilpay", String.valueOf(jSONObject.getDouble("oilpay"))));
                dataList.add(itemList);
            }
        } catch (Exception unused) {
            Log.d("###", "");
        }
        return dataList;
    }

    /**
     * Reads the rows array and maps the response keys onto the table's column names: deptName to
     * surdeptname, currentnum to totalmileageKPI, oilums to totalamount, and oilpay unchanged.
     * Each row has five pairs, with a placeholder index of -1 first. That puts the department at
     * position 1 and oilpay at the last position, which is the layout loadChart depends on.
     */
    private ArrayList<ArrayList<BasicNameValuePair>> parseJson2(String jsonStr) {
        ArrayList<ArrayList<BasicNameValuePair>> dataList = new ArrayList<>();
        ArrayList<BasicNameValuePair> headerList = new ArrayList<>();
        headerList.add(new BasicNameValuePair("index", String.valueOf(-1)));
        headerList.add(new BasicNameValuePair("surdeptname", "部门名称"));
        headerList.add(new BasicNameValuePair("totalmileageKPI", "总里程（公里）"));
        headerList.add(new BasicNameValuePair("totalamount", "总加油量（L）"));
        headerList.add(new BasicNameValuePair("oilpay", "总加油金额（元）"));
        dataList.add(headerList);
        try {
            JSONArray jSONArray = new JSONObject(jsonStr).getJSONArray("rows");
            int length = jSONArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject jSONObject = jSONArray.getJSONObject(i);
                ArrayList<BasicNameValuePair> itemList = new ArrayList<>();
                itemList.add(new BasicNameValuePair("index", String.valueOf(-1)));
                itemList.add(new BasicNameValuePair("surdeptname", jSONObject.getString("deptName")));
                itemList.add(new BasicNameValuePair("totalmileageKPI", String.valueOf(jSONObject.getDouble("currentnum"))));
                itemList.add(new BasicNameValuePair("totalamount", String.valueOf(jSONObject.getDouble("oilums"))));
                itemList.add(new BasicNameValuePair("oilpay", String.valueOf(jSONObject.getDouble("oilpay"))));
                dataList.add(itemList);
            }
        } catch (Exception e) {
            LogDog.e("kpi:" + e.getLocalizedMessage());
        }
        return dataList;
    }

    /**
     * Swaps the summary bar for the search panel; the criteria are only sent when llOkClick runs.
     */
    public void llSearchClick(View view) {
        this.llSearch1.setVisibility(View.GONE);
        this.llSearch2.setVisibility(View.VISIBLE);
    }

    /**
     * Closes the panel, refreshes the summary text from the edited mSearchBean and re-queries the
     * table. list2 is not re-queried.
     */
    public void llOkClick(View view) {
        this.llSearch1.setVisibility(View.VISIBLE);
        this.llSearch2.setVisibility(View.GONE);
        InitSearchView(this.mSearchBean);
        getData(this.mSearchBean);
    }

    /**
     * Splits the width left after px*20 into num*2 equal gaps. The division is on ints, so the
     * fraction is dropped before Math.round sees it: width 1080, num 4 and px 30 give (1080-600)/8
     * = 60. When px*20 exceeds the width, it returns 10.
     */
    private long getPadding(int width, int num, int px) {
        int i4 = px * 20;
        if (i4 <= width) {
            return Math.round((double) ((width - i4) / (num * 2)));
        }
        return 10L;
    }

    private int getScreenWidth() {
        // Returns the width in pixels of the default display, read through the WindowManager
        // service.
        return ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
    }

    /**
     * The context, message and flag are ignored; these two methods only delegate to BaseActivity's
     * loading indicator.
     */
    public void showProgressDialog(Context context, String str, boolean z) {
        showLoading();
    }

    public void cancelProgressDialog() {
        dismissLoading();
    }
    private XAxis xAxis;
    /**
     * Adds a floating button to RelativeLayout1 through FloatDragView. Each tap rebuilds the chart
     * from list and list2 and then toggles. If the summary bar is hidden, it is shown and the
     * chart hidden; otherwise the chart is shown and the summary hidden. The icon switches between
     * table2 and table to match.
     */
    private void addDragView() {
        this.mImageView = FloatDragView.addFloatDragView(this, (RelativeLayout) findViewById(R.id.RelativeLayout1), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An open search panel is closed first, so the toggle below only has to handle the
                // summary bar and the chart.
                if (FormKpiActivity.this.llSearch2.getVisibility() == View.VISIBLE) {
                    FormKpiActivity.this.llSearch2.setVisibility(View.GONE);
                }
                // loadChart runs before the toggle, so barChart is already assigned when the null
                // checks below run. Going back to the table still rebuilds the chart.
                FormKpiActivity.this.loadChart(FormKpiActivity.this.list, FormKpiActivity.this.list2);
                if (FormKpiActivity.this.llSearch1.getVisibility() == View.GONE) {
                    FormKpiActivity.this.llSearch1.setVisibility(View.VISIBLE);
                    if (FormKpiActivity.this.barChart != null) {
                        FormKpiActivity.this.barChart.setVisibility(View.GONE);
                    }
                    FormKpiActivity.this.mImageView.setImageResource(R.drawable.table2);
                    return;
                }
                FormKpiActivity.this.llSearch1.setVisibility(View.GONE);
                if (FormKpiActivity.this.barChart != null) {
                    FormKpiActivity.this.barChart.setVisibility(View.VISIBLE);
                }
                FormKpiActivity.this.mImageView.setImageResource(R.drawable.table);
            }
        });
    }
    /**
     * Rebuilds the chart from scratch on each call. It draws a blue series from data (the current
     * criteria) and a red series from data2 (mSearchBean2). Both series plot the last cell of each
     * row, which for parseJson2 rows is oilpay. Row 0 is skipped as the header.
     */
    protected void loadChart(ArrayList<ArrayList<BasicNameValuePair>> data, ArrayList<ArrayList<BasicNameValuePair>> data2) {
        this.barChart = (BarChart) findViewById(R.id.bar_chart);
        this.barChart.setDescription("合计");
        this.barChart.setNoDataText("无数据");
        this.xAxis = this.barChart.getXAxis();
        this.xAxis.setDrawAxisLine(true); 
        this.xAxis.setDrawGridLines(false); 
        this.xAxis.setAxisLineColor(Color.rgb(51, 51, 51));
        this.barChart.setDrawGridBackground(false);
        this.barChart.getAxisLeft().setDrawAxisLine(true); 
        this.barChart.getAxisLeft().setAxisLineColor(Color.rgb(51, 51, 51)); 
        this.barChart.setTouchEnabled(true);
        this.barChart.setDragEnabled(true);
        this.barChart.setScaleEnabled(true);
        this.barChart.getAxisLeft().setEnabled(true); 
        this.barChart.getLegend().setEnabled(false);
        ArrayList<String> xValues = new ArrayList<>();
        ArrayList xValues2 = new ArrayList();
        this.xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        ArrayList<BarEntry> entry = new ArrayList<>();
        ArrayList<BarEntry> entry2 = new ArrayList<>();
        int size = data.size();
        int size2 = data2.size();
        int i = 0;
        int i1 = 0;
        for (int i2 = 1; i2 < size; i2++) {
            ArrayList<BasicNameValuePair> data0 = data.get(i2);
            int size3 = data0.size();

            // Position 1 supplies the x label when it is the department column, and the last
            // position supplies the bar height. The name checks keep the index placeholder and the
            // department label from ever being read as a value.
            for (int i3 = 0; i3 < size3; i3++) {
                if (i3 == 1) {
                    String name = data0.get(i3).getName();
                    String value = data0.get(i3).getValue();
                    if (!TextUtils.isEmpty(name) && !name.equals("index") && name.equals("surdeptname")) {
                        Log.e("loadChart: ", "" + value);
                        xValues.add(value);
                    }
                } else if (i3 == size3 - 1) {
                    String name2 = data0.get(i3).getName();
                    String value2 = data0.get(i3).getValue();
                    Log.e("loadChart: ", "" + value2);
                    if (!TextUtils.isEmpty(name2) && !name2.equals("index") && !name2.equals("surdeptname") && !name2.equals("index")) {
                        try {
                            Log.e("loadChart2: ", "" + value2);
                            // Values are parsed as float. A value that does not parse is skipped
                            // without advancing i, so i counts parsed values only.
                            entry.add(new BarEntry(Float.valueOf(value2).floatValue(), i));
                            i++;
                        } catch (Exception unused) {
                        }
                    }
                }
            }
        }
        // The second series uses the first series' axis: each value goes to the index of its
        // department name in xValues.
        for (int i4 = 1; i4 < size2; i4++) {
            ArrayList<BasicNameValuePair> data1 = data2.get(i4);
            int size4 = data1.size();
            for (int i5 = 0; i5 < size4; i5++) {
                if (i5 == 1) {
                    String name3 = data1.get(i5).getName();
                    String value3 = data1.get(i5).getValue();
                    if (!TextUtils.isEmpty(name3) && !name3.equals("index") && name3.equals("surdeptname")) {
                        xValues2.add(value3);
                    }
                } else if (i5 == size4 - 1) {
                    String name4 = data1.get(i5).getName();
                    String value4 = data1.get(i5).getValue();
                    if (!TextUtils.isEmpty(name4) && !name4.equals("index") && !name4.equals("surdeptname") && !name4.equals("index")) {
                        try {
                            Log.e("loadChart3: ", value4);
                            // A department missing from the current results gets index -1 and its
                            // bar is dropped. For example, with xValues [A, B], a data2 row for B
                            // goes to x 1 and a row for C is left out.
                            int xIndex = xValues.indexOf(data1.get(1).getValue());
                            if (xIndex >= 0) {
                                entry2.add(new BarEntry(Float.valueOf(value4).floatValue(), xIndex));
                            }
                            i1++;
                        } catch (Exception unused2) {
                        }
                    }
                }
            }
        }
        // Both data sets have empty labels; the legend is turned off above.
        BarDataSet barDataSet = new BarDataSet(entry, "");
        BarDataSet barDataSet2 = new BarDataSet(entry2, "");
        // Bar labels show the raw float, so 1234.5 prints as "1234.5" and 100 as "100.0".
        barDataSet.setValueFormatter(new ValueFormatter() {
            @Override 
            public String getFormattedValue(float value, Entry entry, int i6, ViewPortHandler viewPortHandler) {
                return "" + value;
            }
        });
        barDataSet2.setValueFormatter(new ValueFormatter() { 
            @Override
            public String getFormattedValue(float value, Entry entry, int i6, ViewPortHandler viewPortHandler) {
                return "" + value;
            }
        });
        // All five entries are the same blue, so every bar in this series gets that colour
        // whatever its position.
        barDataSet.setColors(new int[]{Color.rgb(74, 169, 225), Color.rgb(74, 169, 225), Color.rgb(74, 169, 225), Color.rgb(74, 169, 225), Color.rgb(74, 169, 225)});
        barDataSet2.setColor(Color.RED);
        // The x labels are the department names of the current period. The current-period bars
        // are placed by their own running index against these labels, and the earlier-period bars
        // at the label with the same department name.
        BarData barData = new BarData(xValues);
        barData.addDataSet(barDataSet);
        barData.addDataSet(barDataSet2);
        barDataSet.setBarSpacePercent(40.0f);
        barDataSet2.setBarSpacePercent(40.0f);
        // Starts a 1000 ms vertical animation. setData then replaces whatever data an earlier call
        // had set.
        this.barChart.animateY(1000);
        this.barChart.setData(barData);
    }

}
