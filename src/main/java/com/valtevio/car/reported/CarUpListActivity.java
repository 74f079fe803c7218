/*
 * Shows a paged list of vehicle reports loaded from the server's report list endpoint, ten rows at
 * a time. The list can be filtered by time range, report type and search text. Every filter
 * change, pull-to-refresh, successful return from a launched screen, revoke and matching EventBus
 * message first resets page to 1 and then calls getdata1. getdata1 builds its query from shared
 * fields: page, mIndex with beginTime/endTime, mCarTypeBoolean with bizType, and mSearchBoolean
 * with the live search text. Tapping a row opens a detail screen chosen by bizType, and adapter
 * callbacks open edit screens or revoke a report. EventBus registration starts in onCreate and
 * ends in onDestroy.
 */
package com.valtevio.car.reported;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.addapp.pickers.common.LineConfig;
import cn.addapp.pickers.listeners.OnItemPickListener;
import cn.addapp.pickers.picker.DateRangePicker;
import cn.addapp.pickers.picker.SinglePicker;
import cn.addapp.pickers.util.DateDeal;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbJsonParams;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtevio.car.BaseActivity;
import com.valtevio.car.NewAddOilInfo;
import com.valtevio.car.R;
import com.valtevio.car.adapter.CarUpistAdapter;
import com.valtevio.car.bean.MyMessageEvent;
import com.valtevio.car.chat.util.ToastUtil;
import com.valtevio.car.chat.view.CustomListView;
import com.valtevio.car.dailog.SelectCarDialog;
import com.valtevio.car.dailog.SelectPersonDialog_Shu;
import com.valtevio.car.paidanbean.Approval;
import com.valtevio.car.paidanbean.CarApproveBean;
import com.valtevio.car.paidanbean.CarBean;
import com.valtevio.car.paidanbean.PaiDanBean;
import com.valtevio.car.paidanbean.VehicleDispatch;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.EvenMessageUtils;
import com.valtevio.car.util.KeyboardUtils;
import com.valtevio.car.util.LogDog;
import com.valtevio.jobmanage.library.dialog.CloseDialog;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener for the delete icon and its own item listener for list
 * rows. Other views are wired through method references to the same onClick.
 */
public class CarUpListActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    private CustomListView listView;
    private CarUpistAdapter adapter;
    /**
     * The adapter is built over this same list instance, so adding or clearing here followed by
     * notifyDataSetChanged redraws the rows. Adapter callbacks index it with their position as
     * given, while onItemClick subtracts one first.
     */
    private List<CarApproveBean> list = new ArrayList<CarApproveBean>();
    /**
     * Passed to the adapter at construction and again through setState on every successful load.
     * It is also sent as the "status" extra to detail screens. switchtab sets it to 1, 2 or 3 for
     * tabs 0, 1 and 2.
     */
    private int status = 1;
    /**
     * Read from the launching intent, defaulting to 1, and only logged here. The type parameter of
     * geJiZhanDetails shadows it.
     */
    private int type = 1;
    private VehicleDispatch bean1;
    private AbHttpUtil mAbHttpUtil;
    /**
     * One-based page number sent as pageNum. Every reload path sets it back to 1, and load-more
     * increments it.
     */
    private int page = 1;
    private TextView tv_blank;
    /**
     * Whether more pages remain. It becomes false when a page comes back empty or when the loaded
     * row count equals the server's total, and load-more then stops requesting.
     */
    private boolean more = true;
    private EditText editText;
    private ImageView iv_delete;
    private TextView tv_type;
    /*指定司机的id*/
    private int userId;
    private SelectPersonDialog_Shu driverDialog;
    private SelectCarDialog carDialog;
    /*指定车辆*/
    private int vehicleId;
    private PaiDanBean carPaiDanBean;
    private boolean isLoad;
    /**
     * Time filter choice matching the time picker options: 0 all, 1 last 7 days, 2 last 30 days, 3
     * custom range. Any non-zero value makes getdata1 send beginTime and endTime.
     */
    private int mIndex;
    private ImageView sp1, sp2;
    private TextView tv_time, tv_car_type;
    /**
     * True only while a specific report type is picked. It gates whether bizType is sent, so index
     * 0 ("all") sends no type at all.
     */
    private boolean mCarTypeBoolean;
    /**
     * Gates the searchValue parameter. Search sets it, and the delete icon and switchtab clear it.
     */
    private boolean mSearchBoolean;
    /**
     * Both are yyyy-MM-dd strings, set by getDate or by the custom range picker. They keep their
     * old values after "all" is picked but are no longer sent because mIndex is 0.
     */
    private String beginTime, endTime;
    /**
     * The picked index in carTypes, sent as is. The list order therefore has to line up with the
     * codes used for routing: 1 annual, 2 insurance, 3 maintenance, 4 repair, 5 fuel, 6 violation,
     * 7 accident.
     */
    private int bizType;
    List<String> carTypes = new ArrayList<>();
    /**
     * Every screen this activity starts uses this request code. A RESULT_OK reply under it reloads
     * the list from page 1.
     */
    private final int REQUESTCODE = 1001;
    List<Approval> Approvals = new ArrayList<>();
    Map<Integer, CarBean> contextMap = new HashMap<>();
    List<PaiDanBean> CarPaiDanBeanList = new ArrayList<>();
    Map<Integer, PaiDanBean.PdDriverListBean> PdDriverListBeanMap = new HashMap<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_car_up_list);
        // Must run first: getdata1 needs the adapter and listView, and the title is written into
        // tv_type just below.
        findview();
        Intent intent = getIntent();
        if (intent != null) {
            // With no extra, type stays 1. A null "titles" extra is passed to setText as is.
            type = intent.getIntExtra("type", 1);
            String titles = intent.getStringExtra("titles");
            tv_type.setText(titles);
        }
        LogDog.i("type=" + type);

        // The first load runs with page 1 and no filter, because mIndex is 0 and both flags are
        // false. It happens before carTypes is filled, which only the type picker needs.
        getdata1();
        initSpinnerPayType();
        // Subscribes myEventBusMessage. The matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    /**
     * Binds views, builds the adapter over the shared list and installs every callback. onCreate
     * calls it before any data is requested.
     */
    private void findview() {
        tv_type = (TextView) findViewById(R.id.tv_type);
        iv_delete = (ImageView) findViewById(R.id.iv_delete);
        editText = (EditText) findViewById(R.id.et);
        sp1 = findViewById(R.id.sp1);
        sp2 = findViewById(R.id.sp2);
        tv_time = findViewById(R.id.tv_time);
        tv_car_type = findViewById(R.id.tv_car_type);
        tv_blank = (TextView) findViewById(R.id.tv_blank);

        listView = (CustomListView) findViewById(R.id.listview);

        // this::onClick and plain this both end up in the same onClick switch, so adding a
        // clickable view means adding a case there.
        findViewById(R.id.btn_search).setOnClickListener(this::onClick);
        tv_time.setOnClickListener(this::onClick);
        tv_car_type.setOnClickListener(this::onClick);
        sp1.setOnClickListener(this::onClick);
        sp2.setOnClickListener(this::onClick);
        iv_delete.setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this::onClick);
        findViewById(R.id.iv_image).setOnClickListener(this::onClick);
        findViewById(R.id.xinzen).setOnClickListener(this::onClick);

        // The adapter receives the status value at construction. Later changes reach it only
        // through adapter.setState inside getdata1's success path.
        adapter = new CarUpistAdapter(list, status, this);
        listView.setAdapter(adapter);
        // Edit action: opens the add screen for the row's bizType in edit mode, marked by type
        // extra 2. The position is used directly as an index into list.
        adapter.setCancel(new CarUpistAdapter.dispatchCallBack() {
            @Override
            public void dispatch(int position) {
                LogDog.i("修改:" + position);
                CarApproveBean bean = list.get(position);
                int reportId = bean.getReportId();
                int bizType = bean.getBizType();
                Intent intent = null;
                // Codes map to screens as 5 fuel, 4 repair, 7 accident, 6 violation, 1 annual, 2
                // insurance, 3 maintenance. Any other code shows a toast and leaves intent null,
                // so nothing is started.
                if (bizType == 5) {
                    intent = new Intent(CarUpListActivity.this, NewAddOilInfo.class);
                } else if (bizType == 4) {
                    intent = new Intent(CarUpListActivity.this, AddRepairActivity.class);
                } else if (bizType == 7) {
                    intent = new Intent(CarUpListActivity.this, AddAccidentActivity.class);
                } else if (bizType == 6) {
                    intent = new Intent(CarUpListActivity.this, AddViolationActivity.class);
                } else if (bizType == 1) {
                    intent = new Intent(CarUpListActivity.this, AddAnnualActivity.class);
                } else if (bizType == 2) {
                    intent = new Intent(CarUpListActivity.this, AddBaoXianActivity.class);
                } else if (bizType == 3) {
                    intent = new Intent(CarUpListActivity.this, AddMaintainActivity.class);
                } else {
                    ToastUtil.showShortToast(CarUpListActivity.this, "该类型上报修改功能暂未开发完成!");
                }
                if (intent != null) {
                    intent.putExtra("bizType", bizType);
                    intent.putExtra("reportId", reportId);
                    // Edit sends type 2, while the resubmit callback below sends type 1 to the
                    // same screens. That value is the only extra that tells the two modes apart.
                    intent.putExtra("type", 2);
                    startActivityForResult(intent, REQUESTCODE);
                }


            }
        });
        // Resubmit action: uses the same bizType-to-screen mapping as edit, but an unknown code
        // starts nothing and shows no toast.
        adapter.setRemoveCallBack(new CarUpistAdapter.removeCallBack() {
            @Override
            public void clickType(int position) {
                CarApproveBean bean = list.get(position);
                int reportId = bean.getReportId();
                int bizType = bean.getBizType();
                LogDog.e("重新提交 bizType = " + bizType);
                Intent intent = null;
                if (bizType == 5) {
                    intent = new Intent(CarUpListActivity.this, NewAddOilInfo.class);
                } else if (bizType == 4) {
                    intent = new Intent(CarUpListActivity.this, AddRepairActivity.class);
                } else if (bizType == 7) {
                    intent = new Intent(CarUpListActivity.this, AddAccidentActivity.class);
                } else if (bizType == 6) {
                    intent = new Intent(CarUpListActivity.this, AddViolationActivity.class);
                } else if (bizType == 1) {
                    intent = new Intent(CarUpListActivity.this, AddAnnualActivity.class);
                } else if (bizType == 2) {
                    intent = new Intent(CarUpListActivity.this, AddBaoXianActivity.class);
                } else if (bizType == 3) {
                    intent = new Intent(CarUpListActivity.this, AddMaintainActivity.class);
                }

                if (intent != null) {
                    intent.putExtra("reportId", reportId);
                    intent.putExtra("type", 1);
                    intent.putExtra("bizType", bizType);
                    startActivityForResult(intent, REQUESTCODE);
                }
            }
        });
        adapter.setpdpcCallBack(new CarUpistAdapter.pdpcCallBack() {
            @Override
            public void clickpdpc(int position) {
                // Revoking happens only after the confirm dialog's OK button, which calls
                // removeApply with this position.
                showRevocationDialog("是否确定撤销此次车务上报", position);
            }
        });
        adapter.setPindanCallBack(new CarUpistAdapter.pindanCallBack() {
            @Override
            public void pinDanCheckedChanged(int position, boolean isChecked) {
            }
        });
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(new CustomListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads from page 1. The refresh indicator is closed as soon as
                // getdata1 returns, not from its response listener.
                LogDog.i("下拉刷新");
                page = 1;
                getdata1();
                listView.onRefreshComplete();
                listView.setCanLoadMore(true);
            }

        });

        listView.setOnLoadListener(new CustomListView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                LogDog.e("onLoadMore" + page);
                // page is advanced before more is checked, so it moves forward even when no
                // request is sent. Every reload path resets it to 1.
                page++;
                if (more) {
                    getdata1();
                    listView.setCanLoadMore(true);
                } else {
                    listView.setCanLoadMore(false);
                }
                listView.onLoadMoreComplete();
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled. Returning false for other actions
                // leaves them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 点击搜索
                    KeyboardUtils.hideSoftInputView(CarUpListActivity.this);
                    Search();

                    return true;
                }
                return false;
            }

        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is shown only while the box holds text. Its click clears the text
                // and drops the search filter.
                if (s.toString().isEmpty()) {
                    iv_delete.setVisibility(View.GONE);
                } else {
                    iv_delete.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * Bottom picker for the time filter. Indexes 1 and 2 fill beginTime/endTime through getDate
     * before reloading, and index 0 resets the label to the hint. For example, picking index 2
     * calls getDate(30), sets mIndex to 2 and page to 1, then getdata1 sends both dates.
     */
    private void showTimePickerDialog(TextView tv) {
        ArrayList<String> timeset = new ArrayList<>();
        timeset.add("全部");
        timeset.add("近7日");
        timeset.add("近30日");
        timeset.add("自定义区间");
        SinglePicker<String> picker = new SinglePicker<>(this, timeset);
        picker.setCanLoop(false);//禁用循环
        picker.setLineVisible(true);//显示上下两条线
        picker.setLineColor(getResources().getColor(R.color.gray));//线颜色
        picker.setTextSize(18);
        picker.setSelectedIndex(0);
        picker.setGravity(Gravity.BOTTOM);
        picker.setItemWidth(500);
        picker.setSelectedTextColor(0xFF0000FF);//蓝色
        picker.setUnSelectedTextColor(0xFF000000);//黑色
        picker.setOnItemPickListener(new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                // getdata1 sends beginTime and endTime whenever mIndex is not 0. For a custom
                // range, this picker closes and mIndex, page and the reload wait until the range
                // picker confirms a valid range.
                if (index == 3) {
                    picker.dismiss();
                    onDateRangePicker(tv);
                } else {
                    page = 1;
                    mIndex = index;
                    if (index == 0) {
                        tv.setText(R.string.screen_time_hint);
                    } else if (index == 1) {
                        getDate(7);
                        tv.setText(item);
                    } else if (index == 2) {
                        getDate(30);
                        tv.setText(item);
                    } else {
                        tv.setText(item);
                    }
                    getdata1();
                }
            }
        });
        picker.show();
    }

    /**
     * Sets endTime to today and beginTime to today minus the given number of days, both as
     * yyyy-MM-dd. For example, a value of 7 gives a begin date seven calendar days before today.
     * The log labels say seven days whatever the argument is.
     */
    public void getDate(int time) {
        LocalDate today = LocalDate.now();
        LocalDate sevenDaysAgo = today.minusDays(time);
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        String string = sevenDaysAgo.format(formatter); // 开始日期
        String s = today.format(formatter); // 当前日期
        beginTime = string;
        endTime = s;
        LogDog.e("7天前的日期：" + string);
        LogDog.e("当前日期：" + s);
    }

    /**
     * Custom range picker. It preselects today and, on confirm, either rejects the range or stores
     * it with mIndex 3 and reloads from page 1. The picker is dismissed in both cases.
     */
    public void onDateRangePicker(TextView tv) {
        cn.addapp.pickers.picker.DateRangePicker picker = new cn.addapp.pickers.picker.DateRangePicker(this);
        picker.setTopLineVisible(false);
        LineConfig config = new LineConfig();
        config.setColor(ContextCompat.getColor(this, R.color.line_graycd));//线颜色
        config.setDividerType(LineConfig.DividerType.FILL);//线样式：全填充
        picker.setLineConfig(config);
        picker.setGravity(Gravity.BOTTOM);
        picker.setOuterLabelEnable(false);
        picker.setSelectedTextColor(ContextCompat.getColor(this, R.color.btn_orange));
        picker.setUnSelectedTextColor(ContextCompat.getColor(this, R.color.material_gray));

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // On February 28 or 29, the preselected day is moved back by one before it is handed to
        // the picker.
        if (month == 2 && (day == 28 || day == 29)) {
            day -= 1;
        }
        picker.setSelectedItem(year, month, day);
        picker.setOnDateTimePickListener(new DateRangePicker.OnYearMonthDayRangePickListener() {
            @Override
            public void onDateTimePicked(String startYear, String startMonth, String startDay, String endMonth, String endDay) {
                String start = startYear + "-" + startMonth + "-" + startDay + " 00:00:00";
                // The callback supplies only one year, so both ends use startYear, and the times
                // of day are added only for the comparison below.
                String end = startYear + "-" + endMonth + "-" + endDay + " 23:59:59";
                //转成时间戳
                Date startDate = TimeUtils.string2Date(start, DateDeal.YYYY_MM_dd_HH_MM_SS);
                Date endDate = TimeUtils.string2Date(end, DateDeal.YYYY_MM_dd_HH_MM_SS);
                long startLong = startDate.getTime();
                long endLong = endDate.getTime();
                // The comparison uses millisecond timestamps of start at 00:00:00 and end at
                // 23:59:59. For example, start on day 10 and end on day 5 of the same month gives
                // end < start, so only a toast appears and the filter is left unchanged.
                if (endLong < startLong) {
                    ToastUtils.showShort("结束日期不能小于开始日期");
                } else {
                    // Stored dates drop the time part and keep the picker's month and day strings
                    // as given.
                    beginTime = startYear + "-" + startMonth + "-" + startDay;
                    endTime = startYear + "-" + endMonth + "-" + endDay;
                    mIndex = 3;
                    page = 1;
                    // The label shows month/day for each end, separated by a full-width dash.
                    tv.setText(startMonth + "/" + startDay + "－" + endMonth + "/" + endDay);

                    LogDog.i(startYear + startMonth + startDay + "－" + endMonth + endDay);
                    getdata1();
                }
                picker.dismiss();
            }
        });
        picker.show();

    }

    /**
     * Bottom picker over carTypes. The picked index becomes bizType directly, and index 0 turns
     * the type filter off while resetting the label to its hint.
     */
    private void selectedOne() {
        SinglePicker<String> picker = new SinglePicker<>(this, carTypes);
        picker.setCanLoop(false);//禁用循环
        picker.setLineVisible(true);//显示上下两条线
        picker.setLineColor(getResources().getColor(R.color.gray));//线颜色
        picker.setTextSize(18);
        picker.setSelectedIndex(0);
        picker.setGravity(Gravity.BOTTOM);
        picker.setItemWidth(500);
        picker.setSelectedTextColor(0xFF0000FF);//蓝色
        picker.setUnSelectedTextColor(0xFF000000);//黑色
        picker.setOnItemPickListener(new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                page = 1;
                bizType = index;

                if (index == 0) {
                    mCarTypeBoolean = false;
                    tv_car_type.setText(R.string.car_che_tpye_hint);
                } else {
                    mCarTypeBoolean = true;
                    tv_car_type.setText(item);
                }
                getdata1();
            }
        });
        picker.show();

    }

    /**
     * Fills the type names in bizType order, with "all" at index 0. Calling it again would append
     * a second copy of every entry.
     */
    private void initSpinnerPayType() {
        carTypes.add("全部");
        carTypes.add("年检上报");
        carTypes.add("保险上报");
        carTypes.add("保养上报");
        carTypes.add("维修上报");
        carTypes.add("加油上报");
        carTypes.add("违章上报");
        carTypes.add("事故上报");


    }

    /**
     * Central loader, called by every filter, refresh, result and event path. It reads page,
     * mIndex, mCarTypeBoolean and mSearchBoolean at call time, then appends the returned rows to
     * list and updates more from the server's total.
     */
    private void getdata1() {
        // A first-page load empties the list and re-enables load-more before the request, so old
        // rows disappear even if the request then fails.
        if (page == 1) {
            list.clear();
            adapter.notifyDataSetChanged();
            listView.setCanLoadMore(true);
        }
        showLoading();
        mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        params.put("pageNum", page);
        params.put("pageSize", 10);

        // Dates are sent only for a non-zero mIndex. Picking "all" therefore omits them without
        // clearing the stored strings.
        if (mIndex != 0) {
            LogDog.i("自定义时间");
            params.put("beginTime", beginTime);
            params.put("endTime", endTime);
        }
        if (mCarTypeBoolean) {
            params.put("bizType", bizType);
        }
        if (mSearchBoolean) {
            // The search text is read from the box at request time, not when Search ran. A later
            // load-more after editing the box sends the new text while mSearchBoolean stays true.
            String value = editText.getText().toString();
            if (!TextUtils.isEmpty(value)) {
                params.put("searchValue", value);
            }
        }

        // Logs every parameter. Each entry is cast to BasicNameValuePair.
        for (int i = 0; i < params.getParamsList().size(); i++) {
            LogDog.i(((BasicNameValuePair) params.getParamsList().get(i)).getName() + "="
                    + ((BasicNameValuePair) params.getParamsList().get(i)).getValue());
        }
        String url = Constants.URL_SERVER2 + "api/acsp/car/manage/report/list";

        LogDog.i(url);

        // The timeout is 10000 ms and is set on the shared instance just before the request.
        mAbHttpUtil.setTimeout(10000);
        mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {

            @Override
            public void onSuccess(int statusCode, String content) {
                dismissLoading();
                LogDog.i(content);
                // The adapter is told the current status on every successful response, before any
                // parsing.
                adapter.setState(status);
                try {
                    JSONObject object = new JSONObject(content);
                    String code = object.getString("code");
                    // The code is read as a string and compared with "200". Any other code skips
                    // the rows but still reaches the total check below.
                    if (code.equals("200")) {
                        String rows = object.optString("rows");
                        // A missing "rows" key or a JSON null both take the else branch, which
                        // shows the blank view.
                        if (object.has("rows") && !"null".equals(rows)) {
                            JSONArray rows1 = object.getJSONArray("rows");
                            // An empty page shows the blank view only for page 1. Any empty page
                            // stops further loading by setting more to false.
                            if (rows1.length() == 0) {
                                if (page == 1) {
                                    tv_blank.setVisibility(View.VISIBLE);
                                    adapter.notifyDataSetChanged();
                                }
                                more = false;
                                isLoad = false;

                            } else {
                                tv_blank.setVisibility(View.GONE);
                            }

                            for (int i = 0; i < rows1.length(); i++) {
                                JSONObject object2 = rows1.getJSONObject(i);
                                // Each row is converted through Gson into a CarApproveBean and
                                // appended, with the adapter notified after every row.
                                CarApproveBean carApproveBean = new Gson().fromJson(object2.toString(), new TypeToken<CarApproveBean>() {
                                }.getType());
                                list.add(carApproveBean);
                                adapter.notifyDataSetChanged();
                            }

                        } else {
                            tv_blank.setVisibility(View.VISIBLE);
                            LogDog.i(rows);
                            adapter.notifyDataSetChanged();
                        }
                    }
                    // When "total" is absent it stays 0. For example, with total 23, page 1 leaves
                    // 10 rows (10 ≠ 23, more stays true), and after page 3 there are 23 rows, so
                    // load-more is switched off.
                    int total = 0;
                    if (object.has("total")) {
                        total = object.getInt("total");
                        LogDog.e("total=" + total);
                    }

                    // This check runs even for a non-200 code. An empty list with no total gives 0
                    // == 0 and disables load-more.
                    if (list.size() == total) {
                        more = false;
                        listView.setCanLoadMore(false);
                        listView.setMoreState(false);
                    } else {
                        more = true;
                    }

                    LogDog.i("list:" + list.size());
                } catch (Exception e) {
                    LogDog.e("e:" + e.getLocalizedMessage());
                    LogDog.e("e:" + e);
                    adapter.notifyDataSetChanged();
                    if (list.isEmpty()) {
                        tv_blank.setVisibility(View.VISIBLE);
                    }
                }

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // Failure only hides the loading indicator. The list, the blank view and more are
                // left as they were.
                dismissLoading();
                LogDog.e(content);
                LogDog.e(error);
            }
        });
    }

    /**
     * Parses the JSON into bean1 and then calls switchtab(0), which clears list and reloads with
     * status 1.
     */
    private void parsejson(String json) {
        list.clear();
        bean1 = new Gson().fromJson(json, new TypeToken<VehicleDispatch>() {
        }.getType());
        switchtab(0);
    }

    /**
     * Maps tab 0, 1 and 2 to status 1, 2 and 3, clears the search filter, resets paging and
     * reloads. Any other tab value only clears list, without a request or an adapter refresh.
     */
    private void switchtab(int tab) {
        list.clear();
        switch (tab) {
            case 0:
                mSearchBoolean = false;
                status = 1;
                page = 1;
                more = true;
                getdata1();
                LogDog.i("未开始");

                break;
            case 1:
                mSearchBoolean = false;
                status = 2;
                page = 1;
                more = true;
                LogDog.i("进行中");
                getdata1();

                break;

            case 2:
                mSearchBoolean = false;
                status = 3;
                page = 1;
                more = true;
                LogDog.i("抄送");
                getdata1();
                break;
            default:
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position,
                            long id) {
        // The list position is reduced by one before indexing, unlike the adapter callbacks, which
        // use their position unchanged.
        CarApproveBean bean = list.get(position - 1);
        int reportId = bean.getReportId();
        int bizType = bean.getBizType();
        LogDog.i("bizType" + bizType);
        // Routes by bizType to the matching detail screen, passing reportId, the current status
        // and bizType under REQUESTCODE. Unknown codes only show a toast.
        if (bizType == 5) {
            Intent intent = new Intent(CarUpListActivity.this
                    , NewOilInfoDetailActivity.class);
            intent.putExtra("reportId", reportId);
            intent.putExtra("status", status);
            intent.putExtra("bizType", bizType);
            startActivityForResult(intent, REQUESTCODE);
        } else if (bizType == 4) {
            Intent intent = new Intent(CarUpListActivity.this
                    , ServiceDetailActivity.class);
            intent.putExtra("reportId", reportId);
            intent.putExtra("status", status);
            intent.putExtra("bizType", bizType);
            startActivityForResult(intent, REQUESTCODE);
        } else if (bizType == 7) {
            Intent intent = new Intent(CarUpListActivity.this
                    , AccidentDetailActivity.class);
            intent.putExtra("reportId", reportId);
            intent.putExtra("status", status);
            intent.putExtra("bizType", bizType);
            startActivityForResult(intent, REQUESTCODE);
        } else if (bizType == 6) {
            Intent intent = new Intent(CarUpListActivity.this
                    , ViolationDetailActivity.class);
            intent.putExtra("reportId", reportId);
            intent.putExtra("status", status);
            intent.putExtra("bizType", bizType);
            startActivityForResult(intent, REQUESTCODE);
        } else if (bizType == 1) {
            Intent intent = new Intent(CarUpListActivity.this
                    , AnnualDetailActivity.class);
            intent.putExtra("reportId", reportId);
            intent.putExtra("status", status);
            intent.putExtra("bizType", bizType);
            startActivityForResult(intent, REQUESTCODE);
        } else if (bizType == 2) {
            Intent intent = new Intent(CarUpListActivity.this
                    , InsuranceDetailActivity.class);
            intent.putExtra("reportId", reportId);
            intent.putExtra("status", status);
            intent.putExtra("bizType", bizType);
            startActivityForResult(intent, REQUESTCODE);
        } else if (bizType == 3) {
            Intent intent = new Intent(CarUpListActivity.this
                    , MaintainDetailActivity.class);
            intent.putExtra("reportId", reportId);
            intent.putExtra("status", status);
            intent.putExtra("bizType", bizType);
            startActivityForResult(intent, REQUESTCODE);
        } else {
            ToastUtil.showShortToast(CarUpListActivity.this, "该类型上报功能暂未开发完成!");
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent dt) {
        super.onActivityResult(requestCode, resultCode, dt);
        LogDog.i(resultCode);
        LogDog.i(requestCode);
        // Only a RESULT_OK reply under REQUESTCODE reloads from page 1. A cancelled screen leaves
        // the list as it was.
        if (requestCode == REQUESTCODE) {
            if (resultCode == RESULT_OK) {
                page = 1;
                getdata1();
            }

        }
    }


    @Override
    public void onClick(View v) {
        // The back button and the header image both finish the activity. Each filter control
        // shares a case with its arrow image, so both open the same picker.
        switch (v.getId()) {
            case R.id.btn_back:
            case R.id.iv_image:
                finish();
                break;
            case R.id.btn_search:
                Search();

                break;
            case R.id.iv_delete:
                // Clearing the box also drops the search flag and reloads page 1 without a search
                // value.
                editText.setText("");
                page = 1;
                more = true;
                mSearchBoolean = false;
                getdata1();
                break;
            case R.id.sp1:
            case R.id.tv_time:
                LogDog.i("R.id.sp1");
                showTimePickerDialog(tv_time);
                break;
            case R.id.sp2:
            case R.id.tv_car_type:
                selectedOne();
                break;
            case R.id.xinzen:
                // Opens the report type screen for a result, so a RESULT_OK return refreshes the
                // list.
                startActivityForResult(new Intent(CarUpListActivity.this, CarReportedList.class), REQUESTCODE);
                break;
            default:
                break;
        }
    }

    private void Search() {
        LogDog.i("搜索:");
        // Text that is blank after trimming shows a hint and sends nothing. Otherwise the
        // untrimmed text is sent, so " A1 " goes out with its spaces.
        if (TextUtils.isEmpty(editText.getText().toString().trim())) {
            ToastUtil.showShortToast(this, getResources().getString(R.string.add_oil_hint));
            return;
        } else {
            page = 1;
            mSearchBoolean = true;
        }

        getdata1();
    }


    /**
     * Confirm dialog in which both buttons only dismiss it. The position argument is not used.
     */
    private void showDialog(String content, int position) {

        CloseDialog myDialog = new CloseDialog(this);
        myDialog.setContentView(R.layout.content_weibao_dialog);
        TextView content_tv = (TextView) myDialog.findViewById(R.id.tv_content);
        TextView cancel = (TextView) myDialog.findViewById(R.id.close);
        TextView ok = (TextView) myDialog.findViewById(R.id.tv_ok);
        content_tv.setText(content);


        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }

        });
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogDog.i("ok");
                myDialog.dismiss();
            }

        });
        myDialog.show();
    }

    /**
     * Same dialog layout as showDialog, but OK calls removeApply for the given position before
     * dismissing.
     */
    private void showRevocationDialog(String content, int position) {

        CloseDialog myDialog = new CloseDialog(this);
        myDialog.setContentView(R.layout.content_weibao_dialog);
        TextView content_tv = (TextView) myDialog.findViewById(R.id.tv_content);
        TextView cancel = (TextView) myDialog.findViewById(R.id.close);
        TextView ok = (TextView) myDialog.findViewById(R.id.tv_ok);
        content_tv.setText(content);


        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }

        });
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogDog.i("ok");
                removeApply(position);
                myDialog.dismiss();
            }

        });
        myDialog.show();
    }


    /**
     * Posts a JSON body holding the row's reportId to the revoke endpoint. A code of 200 reloads
     * the list from page 1.
     */
    private void removeApply(int position) {
        showLoading();
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        String url = Constants.URL_SERVER2 + "api/acsp/car/manage/report/revokeApply";
        LogDog.i(url);
        mAbHttpUtil.postJson(url, new AbJsonParams() {

            @Override
            public String getJson() {
                JSONObject jsonObject = new JSONObject();
                try {
                    // reportId is read from list when the body is built, using the position
                    // captured from the dialog.
                    jsonObject.put("reportId", list.get(position).getReportId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return jsonObject.toString();
            }
        }, new AbStringHttpResponseListener() {

            @Override
            public void onSuccess(int statusCode, String content) {
                dismissLoading();
                LogDog.i("作废" + content);

                try {
                    JSONObject object = new JSONObject(content);
                    // Here the code is read as an int, whereas getdata1 compares it as a string.
                    int code = object.getInt("code");
                    String msg = object.getString("msg");
                    if (code == 200) {
                        page = 1;
                        getdata1();

                    }
                    // The server's msg is shown whether or not the code was 200.
                    ToastUtil.showShortToast(CarUpListActivity.this, msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                dismissLoading();
                // A connection failure only shows a toast. The list is not reloaded.
                AbToastUtil.showToast(getApplicationContext(), "无法连接服务器！");
                LogDog.e(content);
                LogDog.e(error);
            }
        });
    }

    /**
     * 根据id 获取绑定的司机或车辆信息并设置
     */
    private void geJiZhanDetails(int id, int type, TextView mPeopleTv, Button buttonBingding) {
        // The id goes both into the URL path and into the query parameters. Type 1 fills userId
        // and a PaiDanBean for the driver label, and any other type fills vehicleId for the
        // vehicle label.
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        params.put("id", id);
        String url = Constants.URL_SERVER2 + "api/system/useCar/getBindInfo/" + id + "/" + type;
        LogDog.i("url=" + url);
        mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                // This request shows its loading indicator from onStart, whereas getdata1 and
                // removeApply show it before sending.
                showLoading();
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                LogDog.i("statusCode=" + statusCode);
                LogDog.i("content=" + content);
                dismissLoading();
                AbToastUtil.showToast(getApplicationContext(), "无法获取车辆信息");
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i("statusCode=" + statusCode);
                LogDog.i("content=" + content);
                dismissLoading();
                try {
                    JSONObject object = new JSONObject(content);
                    int code = object.getInt("code");
                    JSONObject data = object.getJSONObject("data");
                    boolean noUserId = data.isNull("userId");
                    // Both branches stop here when data.userId is null. A vehicle response without
                    // a userId therefore leaves the label and the button unchanged.
                    if (code != 200 || noUserId) {
                        return;
                    }
                    if (type == 1) {
                        carPaiDanBean = new PaiDanBean();
                        userId = data.getInt("userId");
                        carPaiDanBean.setPhone(data.getString("phone"));
                        carPaiDanBean.setNickName(data.getString("nickName"));
                        mPeopleTv.setText("指定司机:" + carPaiDanBean.getNickName());
                    } else {
                        // The label is cleared when vehicleName is absent or null.
                        if (!data.has("vehicleName") || data.isNull("vehicleName")) {
                            mPeopleTv.setText("");
                            return;
                        }
                        Approval approval = new Approval();
                        approval.setAlias(data.getString("vehicleAka"));
                        approval.setVehicleId(data.getInt("vehicleId"));
                        approval.setName(data.getString("vehicleName"));

                        mPeopleTv.setText("指定车辆:" + approval.getName());
                        vehicleId = approval.getVehicleId();
                    }
                    // The button text is changed only after a driver or vehicle label has been
                    // set. The early returns leave it as it was.
                    buttonBingding.setText("更换");
                } catch (JSONException e) {
                    // Only JSON errors are caught, for example a missing "data" object or a
                    // missing field such as vehicleAka.
                    AbToastUtil.showToast(getApplicationContext(), "无法解析服务器返回的数据");
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Runs on the main thread, so it can touch views. Only the upDataCarList event name triggers a
     * reload from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void myEventBusMessage(MyMessageEvent event) {
        LogDog.e("EventBusname = " + event.name);
        if (event.name.equals(EvenMessageUtils.upDataCarList)) {
            page = 1;
            getdata1();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the subscription made in onCreate, so no event reaches this activity after
        // it is destroyed.
        EventBus.getDefault().unregister(this);
    }


}
