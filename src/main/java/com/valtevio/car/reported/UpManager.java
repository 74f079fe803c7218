/*
 * Shows a paged list of vehicle reports in one of two modes, chosen by `status`. In mode 1,
 * getdata1 fetches management reports into `list` and CarUpListAdapter shows them. In mode 2,
 * getOutAndFinishInfo fetches trip records into `carList` (plus `carBeans`) and
 * OutCarUpListAdapter shows them. The filters for date, report type, verify state and search text
 * live in fields; each picker, search, clear and tab switch resets `page` to 1 and calls the
 * loader for the current mode. Loaders clear their lists on page 1 and append on later pages, then
 * set `more` from the server's total. Adapter callbacks open edit or detail screens, or post a
 * verify decision, and a success reloads page 1.
 */
package com.valtevio.car.reported;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.valtevio.car.AddPaiDan;
import com.valtevio.car.BaseActivity;
import com.valtevio.car.NewAddOilInfo;
import com.valtevio.car.OldOilInfoDetailActivity;
import com.valtevio.car.R;
import com.valtevio.car.Vehicle_detailsActivity;
import com.valtevio.car.adapter.CarUpListAdapter;
import com.valtevio.car.adapter.OutCarUpListAdapter;
import com.valtevio.car.chat.util.ToastUtil;
import com.valtevio.car.chat.view.CustomListView;
import com.valtevio.car.chat.view.YPKTabLayoutView;
import com.valtevio.car.data.CarBean;
import com.valtevio.car.data.OutInfo;
import com.valtevio.car.paidanbean.CarManageReport;
import com.valtevio.car.paidanbean.VehicleDispatch;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.KeyboardUtils;
import com.valtevio.car.util.LogDog;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click and item-click listener, so findview can register `this`
 * everywhere. One CustomListView is shared by both adapters, and setCheWuAdapter or
 * initOutInfoAdapter swaps the adapter when the mode changes.
 */
public class UpManager extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {


    private TextView tv_type,tv_title1,tv_title2;
    private CustomListView listView;
    private TextView tv_blank;
    private YPKTabLayoutView ypkTabLayoutView;
    private CarUpListAdapter adapter;
    private List<CarManageReport> list = new ArrayList<>();
    /**
     * Decides which loader runs, which adapter is built and which list onItemClick reads. It
     * starts at 1, so onCreate loads through getdata1, and only setTitle1 and setTitle2 change it.
     */
    private int status = 1;//1 审核上报   2核实上报
    private boolean isLoad;
    private int type = 1;
    private EditText editText;
    private ImageView sp1, sp2, sp3;
    private TextView tv1,tv2;
    private TextView tv_time, tv_car_type, tv_state;
    /**
     * One-based page number sent as pageNum. A value of 1 makes the loaders clear their lists
     * before the request; onLoadMore raises it by one.
     */
    private int page = 1;
    /**
     * Whether another page may exist. Each loader sets it by comparing the accumulated row count
     * with the server's total, and onLoadMore reads it to decide whether to request.
     */
    private boolean more = true;
    /**
     * Options for the report-type picker. The picked index is sent unchanged as bizType, so this
     * order has to match the numeric codes noted in onItemClick.
     */
    List<String> carTypes = new ArrayList<>();
    /**
     * Options for the state picker, rebuilt by initVerifyType or initCarVerifyType when the tab
     * changes. The picked index is sent unchanged as approveStatus in mode 1 and as verifyStatus
     * in mode 2.
     */
    List<String> verifyList = new ArrayList<>();
    private boolean mCarTypeBoolean, mVerifyBoolean;//上报类型和状态筛选是否生效
    private int mIndex;//日期筛选值
    /**
     * Raw picker indexes. They are sent only while mCarTypeBoolean or mVerifyBoolean is true, so
     * after index 0 is picked the stale value stays here but is not sent.
     */
    private int bizType, verifyStatus;
    /**
     * While true, the loaders read the edit text at request time, so the text sent is whatever the
     * field holds when the request is built. Search sets it, and only the clear button resets it.
     */
    private boolean mSearchBoolean;//搜索按钮值
    private OutCarUpListAdapter outInfosAdapter;
    /**
     * Trip rows for mode 2. getOutAndFinishInfo clears and appends to this same list instance
     * rather than replacing it.
     */
    private List<OutInfo> carList = new ArrayList<>();
    private AbHttpUtil mAbHttpUtil;
    private VehicleDispatch bean1;
    /**
     * Entries parsed from the optional "data" array of the trip response and passed to
     * OutCarUpListAdapter. They are cleared only on page 1, so later pages append to them.
     */
    private List<CarBean> carBeans = new ArrayList<>();
    private ImageView iv_delete;
    /**
     * Strings in yyyy-MM-dd form, written by getDate or the range picker. They are sent only while
     * mIndex is not 0.
     */
    private String beginTime, endTime;
    /**
     * Row holding the report-type filter. setTitle2 hides it because only getdata1 sends bizType.
     */
    private LinearLayout ll_car_type;

    /**
     * Passed to every startActivityForResult here; onActivityResult reloads only for this code.
     */
    private final int REQUESTCODE = 1001;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_up_manager);
        findview();
        Intent intent = getIntent();
        // The title comes from the "titles" extra. The "type" extra defaults to 1 when it is
        // absent.
        if (intent != null) {
            type = intent.getIntExtra("type", 1);
            String titles = intent.getStringExtra("titles");
            tv_type.setText(titles);
        }
        LogDog.i("type=" + type);
        // First load: status is 1 and page is 1 at this point, so the list starts from an empty
        // state.
        getdata1();
        // carTypes is appended to without being cleared, and it is filled only here, so its
        // entries are not duplicated.
        initSpinnerPayType();
        initVerifyType();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }



    /**
     * Looks up the views and attaches the listeners. Every clickable view routes to onClick, and
     * list gestures route to the refresh and load-more callbacks.
     */
    private void findview() {
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_title1 = (TextView) findViewById(R.id.tv_title1);
        tv_title2 = (TextView) findViewById(R.id.tv_title2);
        iv_delete = (ImageView) findViewById(R.id.iv_delete);

        editText = findViewById(R.id.et);
        sp1 = (ImageView) findViewById(R.id.sp1);
        sp2 = (ImageView) findViewById(R.id.sp2);
        sp3 = (ImageView) findViewById(R.id.sp3);
        tv_time = (TextView) findViewById(R.id.tv_time);
        ll_car_type = (LinearLayout) findViewById(R.id.ll_car_type);
        tv_car_type = (TextView) findViewById(R.id.tv_car_type);
        tv_state = (TextView) findViewById(R.id.tv_state);
        tv_blank = (TextView) findViewById(R.id.tv_blank);
        listView = (CustomListView) findViewById(R.id.listview);
        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);


        // Each registration below goes to onClick, which switches on the view id. An arrow icon
        // and its text label share a case there, so either one opens the same picker.
        findViewById(R.id.btn_search).setOnClickListener(this);
        tv_state.setOnClickListener(this);
        tv_time.setOnClickListener(this);
        tv_car_type.setOnClickListener(this);
        sp1.setOnClickListener(this);
        sp2.setOnClickListener(this);
        sp3.setOnClickListener(this);
        iv_delete.setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.iv_image).setOnClickListener(this);
        findViewById(R.id.xinzen).setOnClickListener(this);
        tv_title1.setOnClickListener(this);
        tv_title2.setOnClickListener(this);

        ypkTabLayoutView = (YPKTabLayoutView) findViewById(R.id.mYPKTabLayoutView);

        // onItemClick subtracts one from the reported position before it indexes `list` or
        // `carList`.
        listView.setOnItemClickListener(this);

        listView.setOnRefreshListener(new CustomListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                LogDog.i("下拉刷新");
                // Pull-to-refresh restarts at page 1 for whichever tab is active. The refresh
                // indicator is completed right after the request is issued, not when the response
                // arrives.
                page = 1;
                if (status == 1) {
                    getdata1();
                } else {
                    getOutAndFinishInfo();
                }
                listView.onRefreshComplete();
                listView.setCanLoadMore(true);
            }
        });

        listView.setOnLoadListener(new CustomListView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // 加载更多数据
                LogDog.e("onLoadMore" + page);
                // page advances first so the loader asks for the next page number. When more is
                // false, no request is made and load-more is switched off.
                page++;
                if (more) {
                    if (status == 1) {
                        getdata1();
                    } else {
                        getOutAndFinishInfo();
                    }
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
                // 先隐藏键盘
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtils.hideSoftInputView(UpManager.this);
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
                if (s.toString().isEmpty()) {
                    iv_delete.setVisibility(View.GONE);
                } else {
                    iv_delete.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 时间筛选
     */
    private void showTimePickerDialog(TextView v) {
        // This local list shadows the report field `list` and holds only the picker's labels.
        final ArrayList<String> list = new ArrayList<>();
        list.add("全部");
        list.add("近7日");
        list.add("近30日");
        list.add("自定义区间");
        final SinglePicker<String> picker = new SinglePicker<>(this, list);
        picker.setCanLoop(false);
        picker.setLineVisible(true);
        picker.setLineColor(getResources().getColor(R.color.gray));
        picker.setTextSize(18);
        // The picker opens on index 0 every time, whatever filter is currently active.
        picker.setSelectedIndex(0);
        picker.setGravity(Gravity.BOTTOM);
        picker.setItemWidth(500);
        picker.setSelectedTextColor(0xFF0000FF);
        picker.setUnSelectedTextColor(0xFF000000);
        picker.setOnItemPickListener(new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int position, String item) {
                // mIndex keeps the picked option. 0 = all dates, 1 = last 7 days, 2 = last 30
                // days, 3 = custom range, set by the range picker only after a valid pick. Any
                // value other than 0 makes the loaders send beginTime and endTime.
                if (position != 3) {
                    page = 1;
                    mIndex = position;//保存索引
                }
                if (position == 3) {
                    // The first picker is dismissed before the range picker is shown.
                    picker.dismiss();
                    onDateRangePicker(v);
                } else {
                    if (position == 0) {
                        // Position 0 restores the hint text. beginTime and endTime keep their old
                        // values but are not sent, because mIndex is now 0.
                        v.setText(R.string.apply_time_hint);
                    } else {
                        if (position == 1) {
                            // getDate writes beginTime and endTime before the loader below reads
                            // them, so the order of these steps matters.
                            getDate(7);
                        } else if (position == 2) {
                            getDate(30);
                        }
                        v.setText(item);
                    }
                    if (status == 1) {
                        getdata1();
                    } else {
                        getOutAndFinishInfo();
                    }
                }
            }
        });
        picker.show();

    }

    //获取day天前到今天的日期区间
    public void getDate(int day) {
        LocalDate todayDate = LocalDate.now();  //获取当前日期
        LocalDate sevenDaysAgoDate = todayDate.minusDays(day);  //获取day天前的日期
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");  //格式化日期
        String sevenDaysAgoStr = sevenDaysAgoDate.format(formatter);   //将日期转换为字符串
        String todayDateStr = todayDate.format(formatter);  //将日期转换为字符串
        // Any earlier custom range is overwritten here.
        beginTime = sevenDaysAgoStr;
        endTime = todayDateStr;
        LogDog.e("7天前的日期：" + sevenDaysAgoStr);
        LogDog.e("当前日期：" + todayDateStr);
    }

    /**
     * 日期范围选择器
     */
    public void onDateRangePicker(TextView tv) {
        DateRangePicker picker = new DateRangePicker(this);
        picker.setTopLineVisible(false);
        LineConfig config = new LineConfig();
        config.setColor(ContextCompat.getColor(this, R.color.line_graycd));
        config.setDividerType(LineConfig.DividerType.FILL);
        picker.setLineConfig(config);
        picker.setGravity(Gravity.BOTTOM);
        picker.setOuterLabelEnable(false);
        picker.setSelectedTextColor(ContextCompat.getColor(this, R.color.btn_orange));
        picker.setUnSelectedTextColor(ContextCompat.getColor(this, R.color.material_gray));
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // In February on the 28th or 29th, the preselected day is moved back by one, so the 29th
        // opens on the 28th. On every other day the preselection is today.
        int day1 = day;
        if (month == 2 && (day == 28 || day == 29)) {
            day1 = day - 1;
        }
        picker.setSelectedItem(year, month, day1);
        picker.setOnDateTimePickListener(new DateRangePicker.OnYearMonthDayRangePickListener() {
            @Override

            public void onDateTimePicked(String start_year, String start_month, String start_day,
                                         String end_month, String end_day) {
                // The start is pinned to 00:00:00 and the end to 23:59:59, so picking the same day
                // for both still passes the check below.
                String start = start_year + "-" +
                        start_month + "-" +
                        start_day + " " + "00:00:00";
                String end = start_year + "-" +
                        end_month + "-" +
                        end_day + " " + "23:59:59";

                Date startDate = TimeUtils.string2Date(start, DateDeal.YYYY_MM_dd_HH_MM_SS);
                Date endDate = TimeUtils.string2Date(end, DateDeal.YYYY_MM_dd_HH_MM_SS);

                long start_time = startDate.getTime();
                long end_time = endDate.getTime();
                // Milliseconds are compared. For example, a start of month 5 day 10 and an end of
                // month 5 day 3 gives an end earlier than the start, so a toast shows and no
                // filter field changes.
                if (end_time < start_time) {
                    ToastUtils.showShort("结束日期不能小于开始日期");
                } else {
                    // mIndex becomes 3 only here, after the range passes the check, so the custom
                    // range is sent only once it is valid.
                    mIndex = 3;
                    page = 1;
                    // The stored strings drop the time of day. The end shares the start's year,
                    // matching the strings used for the check above.
                    beginTime = start_year + "-" +
                            start_month + "-" +
                            start_day;

                    endTime = start_year + "-" +
                            end_month + "-" +
                            end_day;
                    // The label shows month/day for both ends; the year is not displayed.
                    tv.setText(start_month + "/" + start_day + "－" + end_month + "/" + end_day);
                    LogDog.i(start_year + start_month + start_day + "－" + end_month + end_day);

                    if (status == 1) {
                        getdata1();
                    } else {
                        getOutAndFinishInfo();
                    }
                }
                // The picker is dismissed in both branches, so a rejected range closes it and the
                // user has to reopen it.
                picker.dismiss();


            }
        });
        picker.show();
    }


    /**
     * 上报类型筛选
     */
    private void selectedOne() {
        final SinglePicker<String> picker = new SinglePicker<>(this, carTypes);
        picker.setCanLoop(false);
        picker.setLineVisible(true);
        picker.setLineColor(getResources().getColor(R.color.gray));
        picker.setTextSize(18);
        picker.setSelectedIndex(0);
        picker.setGravity(Gravity.BOTTOM);
        picker.setItemWidth(500);
        picker.setSelectedTextColor(0xFF0000FF);
        picker.setUnSelectedTextColor(0xFF000000);

        picker.setOnItemPickListener(new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int position, String item) {
                page = 1;
                // The index is the code itself. For example, the fifth entry, index 4, sends
                // bizType 4, the same value onItemClick routes to the repair screens.
                bizType = position;

                if (position == 0) {
                    mCarTypeBoolean = false;
                    tv_car_type.setText(R.string.car_che_tpye_hint);
                } else {
                    mCarTypeBoolean = true;
                    tv_car_type.setText(item);
                }

                if (status == 1) {
                    getdata1();
                } else {
                    getOutAndFinishInfo();
                }
            }
        });

        picker.show();

    }

    /**
     * State filter. The picked index becomes verifyStatus, and index 0 turns the filter off. The
     * same index means different things per tab, because verifyList is rebuilt with ten entries
     * for mode 1 and five for mode 2.
     */
    private void selectVerify() {
        final SinglePicker<String> picker = new SinglePicker<>(this, verifyList);
        picker.setCanLoop(false);
        picker.setLineVisible(true);
        picker.setLineColor(getResources().getColor(R.color.gray));
        picker.setTextSize(18);
        picker.setSelectedIndex(0);
        picker.setGravity(Gravity.BOTTOM);
        picker.setItemWidth(500);
        picker.setSelectedTextColor(0xFF0000FF);
        picker.setUnSelectedTextColor(0xFF000000);

        picker.setOnItemPickListener(new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int position, String item) {
                page = 1;
                // The picked index is stored and sent as is. In mode 1, getdata1 sends it as
                // approveStatus; in mode 2, getOutAndFinishInfo sends it as verifyStatus.
                verifyStatus = position;

                if (position == 0) {
                    mVerifyBoolean = false;
                    tv_state.setText(R.string.car_tpye_hint);
                } else {
                    mVerifyBoolean = true;
                    tv_state.setText(item);
                }
                if (status == 1) {
                    getdata1();
                } else {
                    getOutAndFinishInfo();
                }
            }
        });
        picker.show();
    }

    /**
     * Index order defines the bizType values sent to the server: 1 to 7 match the codes noted in
     * onItemClick, and 0 means no filter.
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

    private void initVerifyType() {
        // The list is cleared first because onClick rebuilds it on each switch to tab 1; without
        // the clear, entries would pile up.
        verifyList.clear();
        verifyList.add("全部");
        verifyList.add("审批中");
        verifyList.add("审批通过");
        verifyList.add("审批未通过");
        verifyList.add("撤销");
        verifyList.add("作废");

        // In mode 1 the verification states sit at indexes 6 to 9, after the five approval states.
        verifyList.add("核实中");
        verifyList.add("核实通过 ");
        verifyList.add("核实不通过");
        verifyList.add("无需核实");
    }

    /**
     * The mode 2 list puts the same four verification labels at indexes 1 to 4, so its indexes do
     * not line up with initVerifyType's.
     */
    private void initCarVerifyType() {
        verifyList.clear();
        verifyList.add("全部");
        verifyList.add("核实中");
        verifyList.add("核实通过 ");
        verifyList.add("核实不通过");
        verifyList.add("无需核实");
    }


    /**
     * Fetches one page of management reports with GET, 10 per page, adding each filter whose flag
     * is set. The rows are appended to `list` and shown through setCheWuAdapter. On page 1 both
     * lists are emptied and both adapters notified first, so the old rows disappear before the
     * response arrives.
     */
    private void getdata1() {
        if (page == 1) {
            more = true;
            carList.clear();
            list.clear();
            if (adapter != null) adapter.notifyDataSetChanged();
            if (outInfosAdapter != null) outInfosAdapter.notifyDataSetChanged();
            listView.setCanLoadMore(true);
        }
        // Every path out of the request callback (onSuccess and onFailure) calls dismissLoading.
        showLoading();

        mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        params.put("pageNum", page);
        params.put("pageSize", 10);
        // The date range is sent for any nonzero mIndex, that is the 7-day, 30-day or valid custom
        // choice.
        if (mIndex != 0) {
            LogDog.i("自定义时间");
            params.put("beginTime", beginTime);  //启动时间
            params.put("endTime", endTime);   //终止时间
        }

        if (mCarTypeBoolean) {
            params.put("bizType", bizType);
        }

        if (mVerifyBoolean) {
            params.put("approveStatus", verifyStatus);
        }

        // The keyword is sent only while the search flag is set and the field is not empty. It is
        // sent untrimmed, although Search checked the trimmed text.
        if (mSearchBoolean) {
            String keyworks = editText.getText().toString();
            if (!TextUtils.isEmpty(keyworks)) {
                params.put("searchValue", keyworks);
            }

        }

        // Logs each request parameter as name=value.
        for (int i = 0; i < params.getParamsList().size(); i++) {
            LogDog.i(((BasicNameValuePair) params.getParamsList().get(i)).getName() + "="
                    + ((BasicNameValuePair) params.getParamsList().get(i)).getValue());
        }

        String url = Constants.URL_SERVER2 + "api/acsp/car/manage/report/verifyList";
        LogDog.i(url);
        // The request times out after 10 seconds.
        mAbHttpUtil.setTimeout(10 * 1000);
        mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                dismissLoading();
                LogDog.e(content);
                LogDog.e(error);
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                dismissLoading();
                LogDog.i(content);


                // The adapter is told the current status before new rows arrive.
                if (adapter != null) {
                    adapter.setState(status);
                }

                try {
                    JSONObject jsonObject2 = new JSONObject(content);
                    // code is read as a string and compared with "200". org.json renders a numeric
                    // 200 as "200", so either JSON form passes.
                    String code = jsonObject2.getString("code");
                    if (code.equals("200")) {
                        String obj = jsonObject2.optString("rows");
                        // optString gives "null" for a JSON null, so this test also treats a null
                        // "rows" like a missing one.
                        if (jsonObject2.has("rows") && !"null".equals(obj)) {
                            JSONArray jsonArray = jsonObject2.getJSONArray("rows");
                            // An empty page marks the end of the data, and the blank notice
                            // appears only when page 1 itself is empty.
                            if (jsonArray.length() == 0) {
                                if (page == 1) {
                                    tv_blank.setVisibility(View.VISIBLE);
                                }
                                more = false;
                                isLoad = false;
                            } else {
                                tv_blank.setVisibility(View.GONE);
                            }
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject3 = jsonArray.getJSONObject(i);
                                Gson gson = new Gson();
                                // Each row is converted to CarManageReport with Gson and appended,
                                // so later pages extend the earlier ones.
                                CarManageReport bean = gson.fromJson(jsonObject3.toString(), new TypeToken<CarManageReport>() {
                                }.getType());
                                list.add(bean);

                            }

                        } else {
                            tv_blank.setVisibility(View.VISIBLE);
                            LogDog.i(obj);
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                    int total = 0;
                    // total is read even when code is not "200", and tv1 shows it only in mode 1
                    // when it is positive.
                    if (jsonObject2.has("total")) {//容错 没有total值时按0处理
                        total = jsonObject2.getInt("total");
                        LogDog.e("total=" + total);
                    }

                    if (total > 0) {
                        if (status == 1) {
                            tv1.setVisibility(View.VISIBLE);
                            tv1.setText(total + "");
                        }
                    } else {
                        tv1.setVisibility(View.GONE);
                    }

                    //判断什么时候到了最大值
                    if (list.size() == total) {
                        more = false;
                        listView.setCanLoadMore(false);
                        listView.setMoreState(false);
                    } else {
                        more = true;
                    }

                    LogDog.i("list:" + list.size());
                    // The adapter is created or refreshed only after all rows are appended.
                    setCheWuAdapter();

                } catch (Exception e) {
                    LogDog.e("e:" + e.getLocalizedMessage());
                    LogDog.e("e:" + e);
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

    /**
     * Builds CarUpListAdapter the first time, or after setTitle1 clears it, and attaches it to the
     * shared listView; later calls only notify. The three callbacks are registered again after
     * every response.
     */
    private void setCheWuAdapter() {
        if (adapter == null) {
            adapter = new CarUpListAdapter(list, status, this);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        adapter.setCancel(new CarUpListAdapter.dispatchCallBack() {

            @Override
            public void dispatch(int position) {
                LogDog.i("修改:" + position);
                //根据position找到bean，根据bean里面的bizType跳转

                CarManageReport carManageReport = list.get(position);

                int  bizType = carManageReport.getBizType();
                int reportId = carManageReport.getReportId();

                LogDog.i("bizType="+bizType);
                Intent intent = null;
                // Each known bizType opens its edit screen with the reportId. Any other value
                // shows a toast and leaves intent null, so nothing is started.
                if (bizType == 5) {//加油上报
                    intent = new Intent(UpManager.this, NewAddOilInfo.class);
                } else if (bizType == 4) {//维修上报
                    intent = new Intent(UpManager.this, AddRepairActivity.class);
                } else if (bizType == 7) {//事故上报
                    intent = new Intent(UpManager.this, AddAccidentActivity.class);
                } else if (bizType == 6) {//违章上报
                    intent = new Intent(UpManager.this, AddViolationActivity.class);
                } else if (bizType == 1) {//年检上报
                    intent = new Intent(UpManager.this, AddAnnualActivity.class);
                } else if (bizType==3) {//保养上报
                    intent = new Intent(UpManager.this, AddMaintainActivity.class);
                } else if (bizType==2) {//保险上报
                    intent = new Intent(UpManager.this, AddBaoXianActivity.class);
                } else {
                    ToastUtil.showShortToast(UpManager.this,"该类型上报修改功能暂未开发完成!");
                }

                if(intent!=null){
                    intent.putExtra("bizType",bizType);
                    intent.putExtra("reportId",reportId);
                    intent.putExtra("type",2);
                    // A RESULT_OK from the edit screen reloads the
                    // list in onActivityResult.
                    startActivityForResult(intent, REQUESTCODE);
                }


            }
        });

        adapter.setRemoveCallBack(new CarUpListAdapter.removeCallBack() {
            // Posts verifyStatus 2 for this report; on success verifyMethod reloads page 1.
            @Override
            public void clickType(int position) {
                CarManageReport carManageReport = list.get(position);
                int reportId = carManageReport.getReportId();
                int bizType = carManageReport.getBizType();
                verifyMethod(reportId, bizType, 2);
            }
        });

        adapter.setpdpcCallBack(new CarUpListAdapter.pdpcCallBack() {
            @Override
            public void clickpdpc(int position) {
                CarManageReport carManageReport = list.get(position);
                int reportId = carManageReport.getReportId();
                int bizType = carManageReport.getBizType();
                verifyMethod(reportId, bizType, 3);
            }
        });
    }


    //获取出车登记的上报信息
    private void getOutAndFinishInfo() {
        LogDog.e("出车上报核实");
        if (page == 1) {
            more = true;
            list.clear();
            carList.clear();
            carBeans.clear();
            if (adapter != null) adapter.notifyDataSetChanged();
            if (outInfosAdapter != null) outInfosAdapter.notifyDataSetChanged();
            listView.setCanLoadMore(true);
        }
        showLoading();

        AbHttpUtil abhttp = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        params.put("pageSize", 10);
        params.put("pageNum", page);


        if (mVerifyBoolean) {
            params.put("verifyStatus", verifyStatus);
        }

        if (mIndex != 0) {
            LogDog.i("自定义时间");
            params.put("beginTime", beginTime);//启动时间
            params.put("endTime", endTime);//终止时间
        }

        if (mSearchBoolean) {
            String valuse = editText.getText().toString();
            if (!TextUtils.isEmpty(valuse)) {
                params.put("searchValue", valuse);
            }

        }

        for (int i = 0; i < params.getParamsList().size(); i++) {
            LogDog.i(((BasicNameValuePair) params.getParamsList().get(i)).getName() + "="
                    + ((BasicNameValuePair) params.getParamsList().get(i)).getValue());
        }

        LogDog.i("页数:" + page);
        abhttp.setTimeout(10 * 1000);
        String url = Constants.URL_SERVER2 + "api/system/car/record/getDrivingReportList";
        LogDog.e("url=" + url);
        abhttp.get(url, params, new AbStringHttpResponseListener() {

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                dismissLoading();
                Log.d("###", "崩溃信息：" + content);
                AbToastUtil.showToast(getApplicationContext(), "未获取到出行记录信息");

            }

            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.e(content);
                dismissLoading();
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    int code = jsonObject.getInt("code");
                    // A non-200 code shows the blank notice and the server's msg.
                    // initOutInfoAdapter still runs afterwards, because that call sits outside
                    // this if-else.
                    if (code != 200) {
                        tv_blank.setVisibility(View.VISIBLE);
                        listView.setMoreState(false);
                        ToastUtil.showShortToast(UpManager.this, jsonObject.getString("msg"));
                    } else {
                        // The "data" array is optional and may be null; when present, each of its
                        // entries is appended to carBeans.
                        if (jsonObject.has("data")&&!jsonObject.isNull("data")) {
                            JSONArray jsonArray2 = jsonObject.getJSONArray("data");
                            for (int j = 0; j < jsonArray2.length(); j++) {
                                JSONObject o = jsonArray2.getJSONObject(j);
                                Gson gson = new Gson();
                                CarBean bean = gson.fromJson(o.toString(), new TypeToken<CarBean>() {
                                }.getType());
                                carBeans.add(bean);
                            }
                        }

                        // "rows" is required; if it is missing, the outer catch ends the handler
                        // before initOutInfoAdapter runs.
                        JSONArray jsonArray = jsonObject.getJSONArray("rows");
                        if (jsonArray.length() == 0  && page == 1) {
                            tv_blank.setVisibility(View.VISIBLE);
                        }else{
                            tv_blank.setVisibility(View.GONE);
                        }
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // The inner try means a row that fails to parse is logged and skipped,
                            // while the other rows are still added.
                            try {
                                JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                                // recordId, deptId, startDate, endDate and endAddress are read
                                // with get*, which throws when a key is missing, so a row without
                                // them is skipped.
                                int id = jsonObject2.getInt("recordId");
                                String deptId = jsonObject2.getString("deptId");
                                String carnum = "";
                                if (jsonObject2.has("vehicleName")) {
                                    carnum = jsonObject2.getString("vehicleName");
                                }

                                // isNull is true for both a missing key and a JSON null, so these
                                // fields fall back to "" or 0.0 instead of throwing.
                                String carcode = jsonObject2.isNull("vehicleAka") ? "" : jsonObject2.getString("vehicleAka");
                                String addr1 = jsonObject2.isNull("startAddress") ? "" : jsonObject2.getString("startAddress");
                                double km1 = jsonObject2.isNull("startMileage") ? 0.0 : jsonObject2.getDouble("startMileage");
                                double km2 = jsonObject2.isNull("endMileage") ? 0.0 : jsonObject2.getDouble("endMileage");
                                String date = jsonObject2.getString("startDate");
                                String file1 = jsonObject2.has("startPhotopath") ? jsonObject2.getString("startPhotopath") : "";
                                String eDate = jsonObject2.getString("endDate");
                                String addr = jsonObject2.getString("endAddress");
                                String file2 = "";
                                if (jsonObject2.has("endPhotopath")) {
                                    file2 = jsonObject2.getString("endPhotopath");
                                }
                                // remark stays null unless it is present and non-null; status is
                                // handled the same way just below.
                                String remask = null;
                                if (jsonObject2.has("remark") && !jsonObject2.isNull("remark")) {
                                    remask = jsonObject2.getString("remark") ;
                                }

                                double pass = jsonObject2.isNull("roadPay") ? 0.0 : jsonObject2.getDouble("roadPay");
                                String carType = null;
                                if (jsonObject2.has("status") && !jsonObject2.isNull("status")) {
                                    carType = jsonObject2.getString("status") ;
                                }

                                double ActsMileage = jsonObject2.isNull("actsMileage") ? 0.0 : jsonObject2.getDouble("actsMileage");

                                double ActeMileage = jsonObject2.isNull("acteMileage") ? 0.0 : jsonObject2.getDouble("acteMileage");
                                if (jsonObject2.has("acteMileage") && !jsonObject2.isNull("acteMileage") ) {
                                    ActeMileage = jsonObject2.getDouble("acteMileage");
                                }

                                OutInfo recentCar = new OutInfo();
                                recentCar.setId(id);
                                recentCar.setDeptId(deptId);
                                recentCar.setCarNum(carnum);
                                recentCar.setCarCode(carcode);
                                recentCar.setsMileage(km1);
                                recentCar.setsDate(date);
                                recentCar.setsAddr(addr1);
                                recentCar.setFileName1(file1);
                                recentCar.seteMileage(km2);
                                recentCar.seteDate(eDate);
                                recentCar.seteAddr(addr);
                                recentCar.setFileName2(file2);
                                recentCar.setRoadBridgeFee(pass);
                                recentCar.setNote(remask);
                                recentCar.setCarType(carType);
                                recentCar.setActsmileage(ActsMileage);
                                recentCar.setActemileage(ActeMileage);
                                if (jsonObject2.has("expenseVoucher")) {
                                    recentCar.setExpenseVoucher(jsonObject2.getString("expenseVoucher"));
                                }

                                // These optional fields are set only when present and non-null, so
                                // a missing value keeps OutInfo's default for that field.
                                if(!jsonObject2.isNull("drivingTime")){
                                    recentCar.setDrivingTime(jsonObject2.getDouble("drivingTime"));
                                }

                                if(!jsonObject2.isNull("verifyStatus")){
                                    recentCar.setVerifyStatus(jsonObject2.getInt("verifyStatus"));
                                }

                                if(!jsonObject2.isNull("createTime")){
                                    recentCar.setCreateTime(jsonObject2.getString("createTime"));
                                }

                                if(jsonObject2.has("nickName")&&!jsonObject2.isNull("nickName")){
                                    recentCar.setNickName(jsonObject2.getString("nickName"));
                                }

                                if (jsonObject2.has("canVerify")&&!jsonObject2.isNull("canVerify")) {
                                    recentCar.setCanVerify(jsonObject2.getBoolean("canVerify"));
                                }

                                //高速费 用车类型 其他费用

                                if (jsonObject2.has("hpFee") && !jsonObject2.isNull("hpFee")) {
                                    recentCar.setHighSpeedFee(jsonObject2.getDouble("hpFee"));
                                }

                                if (jsonObject2.has("carType") && !jsonObject2.isNull("carType")) {
                                    recentCar.setWorkType(jsonObject2.getString("carType") );
                                }

                                if (jsonObject2.has("otherFee") && !jsonObject2.isNull("otherFee")) {
                                    recentCar.setOtherFee(jsonObject2.getDouble("otherFee"));
                                }

                                if (jsonObject2.has("ycDeptName") && !jsonObject2.isNull("ycDeptName")) {
                                    recentCar.setYcDeptName(jsonObject2.getString("ycDeptName"));
                                }

                                if (jsonObject2.has("ycNickname") && !jsonObject2.isNull("ycNickname")) {
                                    recentCar.setYcNickname(jsonObject2.getString("ycNickname"));
                                }

                                if (jsonObject2.has("ycNumber") && !jsonObject2.isNull("ycNumber")) {
                                    recentCar.setYcNumber(jsonObject2.getString("ycNumber"));
                                }

                                if (jsonObject2.has("reportId") && !jsonObject2.isNull("reportId")) {
                                    recentCar.setReportId(jsonObject2.getInt("reportId"));
                                }
                                carList.add(recentCar);
                            } catch(Exception e){
                                LogDog.e("车辆管控列表解析异常:"+e.getMessage());
                            }
                        }
                        // carList is cumulative, so this is true only while fewer than 10 rows
                        // have been gathered in total, for example a first page of 7 rows.
                        if (carList.size() < 10) {
                            listView.setMoreState(false);
                        }

                        int total = jsonObject.getInt("total");
                        LogDog.i("共有:" + total);
                        LogDog.i("添加了" + carList.size());

                        // total is compared with the parsed rows. For example, total 10 with one
                        // skipped row leaves a size of 9, so more stays true.
                        if (total == carList.size()) {
                            more = false;
                            LogDog.i("没有更多了!");
                            listView.setCanLoadMore(false);
                        } else {
                            more = true;
                        }
                    }


                    // Runs after both a 200 and a non-200 code, so the adapter exists and is
                    // refreshed either way.
                    initOutInfoAdapter();
                } catch (Exception e) {
                    LogDog.e(e.getLocalizedMessage());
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

    /**
     * Builds OutCarUpListAdapter the first time, or after setTitle2 clears it, and sets it on the
     * shared listView; later calls only notify. The callbacks are registered again after every
     * response.
     */
    private void initOutInfoAdapter() {
        if (outInfosAdapter == null) {
            outInfosAdapter = new OutCarUpListAdapter(this.carList, carBeans, 1, this);
            listView.setAdapter(outInfosAdapter);
        } else {
            outInfosAdapter.notifyDataSetChanged();
        }

        outInfosAdapter.setDispatchCallBack(new OutCarUpListAdapter.dispatchCallBack() {
            @Override
            public void dispatch(int position) {
                //跳转到详情界面
                OutInfo outInfo = carList.get(position);
                Intent intent = new Intent(UpManager.this, Vehicle_detailsActivity.class);
                // The detail screen gets the whole OutInfo object plus isUpData true;
                // onItemClick's route to the same screen omits isUpData.
                intent.putExtra("info", outInfo);
                intent.putExtra("isUpData", true);
                startActivityForResult(intent, REQUESTCODE);
            }
        });

        outInfosAdapter.setRemoveCallBack(new OutCarUpListAdapter.removeCallBack() {
            @Override
            public void clickType(int position) {
                OutInfo outInfo = carList.get(position);
                int reportId = outInfo.getReportId();
                // Posts verifyStatus 2 for this trip's reportId through carVerifyMethod, which
                // reloads page 1 on success.
                carVerifyMethod(reportId, 2);
            }
        });

        outInfosAdapter.setpdpcCallBack(new OutCarUpListAdapter.pdpcCallBack() {
            @Override
            public void clickpdpc(int position) {

                OutInfo outInfo = carList.get(position);
                int reportId = outInfo.getReportId();
                // Posts verifyStatus 3 for this trip's reportId through carVerifyMethod, which
                // reloads page 1 on success.
                carVerifyMethod(reportId, 3);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position,
                            long id) {

        if (status == 1) {//上报
            CarManageReport carManageReport = list.get(position - 1);
            int reportId = carManageReport.getReportId();
            int dataFrom = carManageReport.getDataFrom();
            int bizType = carManageReport.getBizType();
            if (bizType == 5) {//加油上报
                // dataFrom 1 opens the newer fuel detail screen with reportId, bizType, status and
                // the receipt code. Any other dataFrom opens the older screen keyed by oilId. Both
                // use startActivity, so returning from them does not reload.
                if (dataFrom == 1) {
                    Intent intent = new Intent(UpManager.this, NewOilInfoDetailActivity.class);
                    intent.putExtra("reportId", reportId);
                    intent.putExtra("bizType",5);//1 年检上报 2 保险上报 3 保养上报 4 维修上报 5 加油上报 6 违章上报 7 事故上报
                    intent.putExtra("status", status);
                    intent.putExtra("applyNum", carManageReport.getReceiptCode() );//申请单号
                    intent.putExtra("yongcheType", 1);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(UpManager.this, OldOilInfoDetailActivity.class);
                    LogDog.e("oilId=" + reportId);
                    intent.putExtra("oilId", reportId);
                    startActivity(intent);
                }
            } else if (bizType == 4) {//维修上报
                // The non-fuel detail screens are started for a result, so a RESULT_OK on return
                // reloads page 1.
                Intent intent = new Intent(UpManager.this, ServiceDetailActivity.class);
                intent.putExtra("reportId", reportId);
                intent.putExtra("status", status);
                intent.putExtra("bizType",bizType);
                startActivityForResult(intent, REQUESTCODE);
            } else if (bizType == 7) {//事故上报
                Intent intent = new Intent(UpManager.this, AccidentDetailActivity.class);
                intent.putExtra("reportId", reportId);
                intent.putExtra("status", status);
                intent.putExtra("bizType",bizType);
                startActivityForResult(intent, REQUESTCODE);
            } else if (bizType == 6) {//违章上报
                Intent intent = new Intent(UpManager.this, ViolationDetailActivity.class);
                intent.putExtra("reportId", reportId);
                intent.putExtra("status", status);
                intent.putExtra("bizType",bizType);
                startActivityForResult(intent, REQUESTCODE);
            } else if (bizType == 1) {//年检上报
                Intent intent = new Intent(UpManager.this, AnnualDetailActivity.class);
                intent.putExtra("reportId", reportId);
                intent.putExtra("status", status);
                intent.putExtra("bizType",bizType);
                startActivityForResult(intent, REQUESTCODE);
            } else if (bizType==2) {//保险上报
                Intent intent = new Intent(UpManager.this, InsuranceDetailActivity.class);
                intent.putExtra("reportId", reportId);
                intent.putExtra("status", status);
                intent.putExtra("bizType",bizType);
                startActivityForResult(intent, REQUESTCODE);
            } else if (bizType ==3) {//保养上报
                Intent intent = new Intent(UpManager.this, MaintainDetailActivity.class);
                intent.putExtra("reportId", reportId);
                intent.putExtra("status", status);
                intent.putExtra("bizType",bizType);
                startActivityForResult(intent, REQUESTCODE);
            } else {
                ToastUtil.showShortToast(UpManager.this,"该类型上报功能暂未开发完成!");
            }
        } else {//核实
            // Mode 2 opens the trip detail screen for a result, so a RESULT_OK on return reloads
            // the trips.
            OutInfo outInfo = carList.get(position - 1);
            Intent intent = new Intent(this, Vehicle_detailsActivity.class);
            intent.putExtra("info", outInfo);
            startActivityForResult(intent, REQUESTCODE);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogDog.i(resultCode);
        LogDog.i(requestCode);
        // Only screens started with REQUESTCODE that return RESULT_OK trigger a reload. The
        // reload starts again from page 1.
        if (requestCode == REQUESTCODE && resultCode == RESULT_OK) {
            page = 1;
            // The reload goes to the loader for the tab that is active when the result arrives.
            if (status == 1) {
                getdata1();
            } else {
                getOutAndFinishInfo();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
            case R.id.iv_image:
                finish();
                break;
            case R.id.btn_search:
                Search();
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
            case R.id.sp3:
            case R.id.tv_state:
                selectVerify();
                break;
            case R.id.tv_title1:
                // Switching to tab 1 rebuilds the ten-entry state list, turns the state filter off
                // and resets its label before setTitle1 reloads. The date and type filters carry
                // over.
                initVerifyType();
                mVerifyBoolean = false;
                tv_state.setText(R.string.car_tpye_hint);
                setTitle1();
                break;
            case R.id.tv_title2:
                // Switching to tab 2 rebuilds the five-entry state list and turns the state filter
                // off, because an index from tab 1 would mean something else here.
                initCarVerifyType();
                mVerifyBoolean = false;
                tv_state.setText(R.string.car_tpye_hint);
                setTitle2();
                break;
            case R.id.iv_delete:
                // Emptying the text also hides the clear icon through the text watcher. The search
                // flag is dropped and page 1 of the current tab reloads without a keyword.
                editText.setText("");
                page = 1;
                more = true;
                mSearchBoolean = false;
                if (status == 1) {
                    getdata1();
                } else {
                    getOutAndFinishInfo();
                }
                break;
            case R.id.xinzen:  //新增调度列表
                // Opens the add screen for a result, so a RESULT_OK on return reloads the current
                // tab.
                Intent intent = new Intent(this, AddPaiDan.class);
                startActivityForResult(intent, REQUESTCODE);

                break;

        }
    }

    /**
     * Puts the screen into mode 1 and restyles the tab headers. adapter is cleared so that
     * getdata1's setCheWuAdapter builds a fresh CarUpListAdapter and sets it on listView in place
     * of the trip adapter.
     */
    private void setTitle1() {
        status = 1;
        page = 1;
        tv_title1.setTextColor(getResources().getColor(R.color.cFF266EFF));
        tv_title1.setBackground(getResources().getDrawable(R.drawable.up_type_bg2));
        tv_title2.setTextColor(getResources().getColor(R.color.white));
        tv_title2.setBackground(null);
        adapter = null;
        ll_car_type.setVisibility(View.VISIBLE);
        editText.setHint(getResources().getString(R.string.up_manager_hint));
        getdata1();

    }

    /**
     * Puts the screen into mode 2, hides the type filter and changes the search hint.
     * outInfosAdapter is cleared so that initOutInfoAdapter builds a fresh one and sets it on
     * listView.
     */
    private void setTitle2() {
        status = 2;
        page = 1;
        tv_title2.setTextColor(getResources().getColor(R.color.cFF266EFF));
        tv_title2.setBackground(getResources().getDrawable(R.drawable.up_type_bg2));
        tv_title1.setTextColor(getResources().getColor(R.color.white));
        tv_title1.setBackground(null);
        outInfosAdapter = null;
        ll_car_type.setVisibility(View.GONE);
        editText.setHint(getResources().getString(R.string.up_car_hint));
        getOutAndFinishInfo();

    }

    /**
     * Requires non-empty trimmed text and otherwise shows the current tab's hint as a toast. Then
     * it sets the search flag and reloads page 1. An empty attempt returns early and leaves an
     * earlier search flag untouched.
     */
    private void Search() {
        LogDog.i("搜索:");

        String s = editText.getText().toString().trim();
        if (status == 1) {
            if (TextUtils.isEmpty(s)) {
                ToastUtil.showShortToast(this, getResources().getString(R.string.up_manager_hint));
                return;
            }
        } else {
            if (TextUtils.isEmpty(s)) {
                ToastUtil.showShortToast(this, getResources().getString(R.string.up_car_hint));
                return;
            }
        }

        page = 1;
        mSearchBoolean = true;
        if (status == 1) {
            getdata1();
        } else {
            getOutAndFinishInfo();
        }

    }


    /**
     * 上报管理请求1
     */
    private void verifyMethod(int reportId, int bizType, int verifyStatus) {
        showLoading();

        AbHttpUtil abhttp = AbHttpUtil.getInstance(this);
        // 接口
        String url = Constants.URL_SERVER2 + "api/acsp/car/manage/report/verify";
        LogDog.i(url);
        LogDog.i(verifyStatus);
        abhttp.postJson(url, new AbJsonParams() {
            @Override
            public String getJson() {
                // The request body is built inside getJson from the method's arguments.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("reportId", reportId);
                    jsonObject.put("bizType", bizType);
                    jsonObject.put("verifyStatus", verifyStatus);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                LogDog.e("jsonObject=" + jsonObject.toString());
                return jsonObject.toString();
            }
        }, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                dismissLoading();
                LogDog.i("核实" + content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    if (code == 200) {
                        // The reload is hard-wired to getdata1 because only CarUpListAdapter's
                        // callbacks call this method.
                        page = 1;
                        getdata1();
                    }
                    ToastUtil.showShortToast(UpManager.this, msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFailure(int statusCode, String err, Throwable e) {
                dismissLoading();
                LogDog.e(err);
                LogDog.e(e);
                AbToastUtil.showToast(getApplicationContext(), "无法连接服务器！");
            }
        });

    }

    /**
     * 上报管理请求2 车辆信息管理的核实通过和核实不通过
     */
    private void carVerifyMethod(int reportId, int verifyStatus) {
        showLoading();

        AbHttpUtil abhttp = AbHttpUtil.getInstance(this);
        // 接口
        String url = Constants.URL_SERVER2 + "api/system/car/record/verify";
        LogDog.i(url);
        LogDog.i(verifyStatus);
        abhttp.postJson(url, new AbJsonParams() {
            @Override
            public String getJson() {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("reportId", reportId);
                    jsonObject.put("verifyStatus", verifyStatus);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                LogDog.e("jsonObject=" + jsonObject.toString());
                return jsonObject.toString();
            }
        }, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                dismissLoading();
                LogDog.i("核实" + content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    if (code == 200) {
                        page = 1;
                        // The reload is hard-wired to getOutAndFinishInfo because only
                        // OutCarUpListAdapter's callbacks call this method.
                        getOutAndFinishInfo();
                    }
                    ToastUtil.showShortToast(UpManager.this, msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFailure(int statusCode, String err, Throwable e) {
                dismissLoading();
                LogDog.e(err);
                LogDog.e(e);
                AbToastUtil.showToast(getApplicationContext(), "无法连接服务器！");
            }
        });

    }

}
