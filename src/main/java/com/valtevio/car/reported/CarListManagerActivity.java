/*
 * Shows a paged list of car report approvals loaded from a server, filtered by approval tab, time
 * range, report type and search text. Tabs, pickers, the search box and the refresh gestures only
 * change shared fields such as status, page, mIndex, beginTime, endTime, bizType and the two
 * filter flags. getdata1 then reads all of them to build one GET request. Page 1 clears the shared
 * list, later pages append to it, and the reported total decides whether more pages can load.
 * Tapping a row opens a detail screen chosen by the row's bizType, and an OK result reloads page
 * 1. A confirm dialog cancels a report through a JSON POST and then reloads.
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
import com.valtevio.car.AddPaiDan;
import com.valtevio.car.BaseActivity;
import com.valtevio.car.R;
import com.valtevio.car.adapter.CarApproveListAdapter;
import com.valtevio.car.chat.util.ToastUtil;
import com.valtevio.car.chat.view.CustomListView;
import com.valtevio.car.chat.view.YPKTabLayoutView;
import com.valtevio.car.paidanbean.Approval;
import com.valtevio.car.paidanbean.CarApproveBean;
import com.valtevio.car.paidanbean.PaiDanBean;
import com.valtevio.car.paidanbean.VehicleBean;
import com.valtevio.car.paidanbean.VehicleDispatch;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.KeyboardUtils;
import com.valtevio.car.util.LogDog;
import com.valtevio.car.util.OnTabClickListener;
import com.valtevio.car.util.Utils;
import com.valtevio.jobmanage.library.dialog.CloseDialog;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own item-click and view-click listener, and findview routes most buttons to
 * the single onClick switch through method references.
 */
public class CarListManagerActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {


    private TextView tv_type, tv_time, tv_car_type, tv_blank, tv_1, tv_2;
    /**
     * Time filter choice from the picker: 0 all, 1 last 7 days, 2 last 30 days, 3 custom range;
     * any nonzero value makes getdata1 send beginTime and endTime.
     */
    private int mIndex;
    private EditText editText;
    /**
     * Set as yyyy-MM-dd by getDate, or from the range picker's strings; read only while mIndex is
     * nonzero.
     */
    private String beginTime;
    private String endTime;// 开始、结束时间
    private CustomListView listView;
    /**
     * The same instance is handed to the adapter, so adding or clearing entries followed by
     * notifyDataSetChanged is what updates the screen.
     */
    private List<CarApproveBean> list = new ArrayList<CarApproveBean>();// 数据

    private ImageView iv_delete, sp1, sp2;
    private boolean isLoad;
    private PaiDanBean carPaiDanBean;
    private CarApproveListAdapter adapter;
    /**
     * Sent as approveStatusType, given to the adapter on every successful load, and passed to
     * detail screens as an extra.
     */
    private int status = 1;// 1表示待审批，2表示已审批，3表示抄送我的
    /**
     * Comes from the "type" intent extra with default 1; in this file it is only logged.
     */
    private int type = 1;
    /**
     * 1-based page number; each request asks for 10 rows.
     */
    private int page = 1;
    /**
     * Report type index from selectedOne; sent only while mCarTypeBoolean is true, so index 0
     * (all) never reaches the server.
     */
    private int bizType;
    private AbHttpUtil mAbHttpUtil;
    private boolean mCarTypeBoolean;
    /**
     * Set by Search and cleared by tab switches and the delete icon; while true, getdata1 re-reads
     * the edit box on every request, including load-more pages.
     */
    private boolean mSearchBoolean;
    /**
     * Becomes false when a page comes back empty or when list size reaches the server total;
     * onLoadMore checks it before requesting.
     */
    private boolean more = true;// 判断有没有更多数据加载
    /**
     * Filled from getBindInfo data when carType is not 1, then placed in the putTogether URL;
     * stays 0 until then.
     */
    private int vehicleId;
    /**
     * Filled from getBindInfo data when carType is 1 and used as a path segment by
     * addPingDanPaiChe.
     */
    private int userId;
    /**
     * Its ids are joined with commas to form the order path segment in addPingDanPaiChe.
     */
    private List<VehicleBean> SelectListVehicleBean = new ArrayList<>();


    /**
     * Filled by initSpinnerPayType; the picker index of each entry is used directly as bizType.
     */
    List<String> carTypes = new ArrayList<String>();
    private VehicleDispatch bean1;
    /**
     * Shared by detail screens and AddPaiDan, so a RESULT_OK from either one reloads page 1.
     */
    private final int REQUESTCODE = 1001;
    private YPKTabLayoutView ypkTabLayoutView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_car_manager);
        // Must run first: the tv_type title below and the adapter that getdata1 notifies are both
        // created here.
        findview();
        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getIntExtra("type", 1);
            String titles = intent.getStringExtra("titles");
            tv_type.setText(titles);
        }
        LogDog.i("type=" + type);
        // First load with status 1, page 1 and no time, type or search filters.
        getdata1();
        // carTypes is only read when the type picker opens from a click, so filling it after the
        // first request is enough.
        initSpinnerPayType();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void findview() {

        tv_type = (TextView) findViewById(R.id.tv_type);
        iv_delete = (ImageView) findViewById(R.id.iv_delete);
        editText = (EditText) findViewById(R.id.et);
        sp1 = (ImageView) findViewById(R.id.sp1);
        sp2 = (ImageView) findViewById(R.id.sp2);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_car_type = (TextView) findViewById(R.id.tv_car_type);
        tv_blank = (TextView) findViewById(R.id.tv_blank);
        listView = (CustomListView) findViewById(R.id.listview);
        tv_1 = (TextView) findViewById(R.id.tv1);
        tv_2 = (TextView) findViewById(R.id.tv2);

        // this::onClick and plain this both reach the same onClick switch below.
        findViewById(R.id.btn_search).setOnClickListener(this::onClick);

        tv_time.setOnClickListener(this::onClick);
        tv_car_type.setOnClickListener(this::onClick);

        sp1.setOnClickListener(this::onClick);
        sp2.setOnClickListener(this::onClick);

        iv_delete.setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this::onClick);

        findViewById(R.id.iv_image).setOnClickListener(this::onClick);

        findViewById(R.id.xinzen).setOnClickListener(this::onClick);
        ypkTabLayoutView = findViewById(R.id.mYPKTabLayoutView);
        List<String> strings = new ArrayList<>();
        strings.add("待审批");
        strings.add("已审批");
        strings.add("抄送我的");
        // Tab positions 0, 1 and 2 map to status 1, 2 and 3 in switchtab, so this order must match
        // that switch.
        ypkTabLayoutView.setTabTextList(strings);
        ypkTabLayoutView.addTabSelectedListener(new OnTabClickListener() {
            @Override
            public void tabSelectedListener(int position) {
                switchtab(position);
            }
        });
        // The status given here is only the starting state; each successful load calls setState
        // with the current status.
        adapter = new CarApproveListAdapter(list, status, this);
        listView.setAdapter(adapter);

        adapter.setRemoveCallBack(new CarApproveListAdapter.removeCallBack() {
            @Override
            public void clickType(final int position) {
                // The adapter position goes straight to removeApply, which uses it as a direct
                // index into list.
                showDialog("是否确定作废此次车务审批", position);
            }
        });


        adapter.setPindanCallBack(new CarApproveListAdapter.pindanCallBack() {
            @Override
            public void pinDanCheckedChanged(int position, boolean isPingDan) {
            }
        });


        listView.setOnItemClickListener(this);
        // Pull-to-refresh resets page to 1 so getdata1 clears the list; onRefreshComplete runs at
        // once, before the asynchronous response arrives.
        listView.setOnRefreshListener(new CustomListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                LogDog.i("下拉刷新");
                page = 1;
                getdata1();
                listView.onRefreshComplete();
                listView.setCanLoadMore(true);
            }
        });


        listView.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
            public void onLoadMore() {
                LogDog.e("onLoadMore" + page);
                // page grows even when more is false; every filter, tab, search and refresh path
                // sets page back to 1 before its own request.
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
                // 当按了搜索之后关闭软键盘
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    KeyboardUtils.hideSoftInputView(CarListManagerActivity.this);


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
                // The clear icon is shown only while the box holds text, e.g. typing one character
                // shows it and deleting it hides it again.
                String string = s.toString();
                if (string.isEmpty()) {
                    iv_delete.setVisibility(View.GONE);
                } else {
                    iv_delete.setVisibility(View.VISIBLE);
                }
            }
        });


    }

    private void showTimePickerDialog(TextView tv) {
        // This local list shadows the field list; its four entries line up with the mIndex values
        // 0 to 3.
        ArrayList<String> list = new ArrayList<String>();
        list.add("全部");
        list.add("近7日");
        list.add("近30日");
        list.add("自定义区间");
        final SinglePicker<String> picker = new SinglePicker<>(this, list);
        picker.setCanLoop(false);//禁用循环
        picker.setLineVisible(true);
        picker.setLineColor(getResources().getColor(R.color.gray));
        picker.setTextSize(18);//字体的大小
        picker.setSelectedIndex(0);//设置初始值
        picker.setGravity(Gravity.BOTTOM);
        picker.setItemWidth(500);
        // Opaque ARGB colours: blue for the selected row, black for the rest.
        picker.setSelectedTextColor(0xFF0000FF);
        picker.setUnSelectedTextColor(0xFF000000);
        picker.setOnItemPickListener(new OnItemPickListener<String>() {
            public void onItemPicked(int index, String item) {
                // The custom range picker sends its own request once a valid range is chosen.
                // Choosing index 3 therefore sends nothing here; mIndex and page change only then.
                if (index == 3) {
                    picker.dismiss();
                    onDateRangePicker(tv);
                } else {
                    page = 1;
                    mIndex = index;
                    // With mIndex 0, getdata1 leaves out both time parameters, so the old
                    // beginTime and endTime stay stored but are not sent.
                    if (index == 0) {
                        tv.setText(R.string.screen_time_hint);
                    } else {
                        if (mIndex == 1) {
                            // Sets beginTime to 7 days before today and endTime to today, so both
                            // end dates are included and 8 calendar days are covered.
                            getDate(7);
                        } else {
                            if (mIndex == 2) {
                                getDate(30);
                            }
                        }
                        tv.setText(item);
                    }
                    // Each choice except the custom range reloads page 1 at once with the new time
                    // filter.
                    getdata1();
                }
            }
        });
        picker.show();
    }

    public void getDate(int day) {
        // 获取当前日期
        LocalDate currentDate = LocalDate.now();
        // 你想要得到的日期相差天数
        int daysToGoBack = day;
        // 计算特定日期前的日期
        LocalDate specificDate = currentDate.minusDays(daysToGoBack);
        // 格式化日期输出
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        // The yyyy-MM-dd pattern zero-pads month and day, so both strings are always ten
        // characters long.
        String formattedSpecificDate = specificDate.format(formatter);
        String formattedCurrentDate = currentDate.format(formatter);
        beginTime = formattedSpecificDate;
        endTime = formattedCurrentDate;
        LogDog.e("7天前的日期：" + formattedSpecificDate);
        LogDog.e("当前日期：" + formattedCurrentDate);
    }

    //自定义起始日期
    public void onDateRangePicker(final TextView tv) {
        final DateRangePicker picker = new DateRangePicker(this);
        picker.setTopLineVisible(false);
        LineConfig config = new LineConfig();
        config.setColor(ContextCompat.getColor(this, R.color.line_graycd));//线颜色
        config.setDividerType(LineConfig.DividerType.FILL);
        picker.setLineConfig(config);
        picker.setGravity(Gravity.BOTTOM);
        picker.setOuterLabelEnable(false);
        picker.setSelectedTextColor(ContextCompat.getColor(this, R.color.btn_orange));
        picker.setUnSelectedTextColor(ContextCompat.getColor(this, R.color.material_gray));
        //设置初始值
        Calendar c = Calendar.getInstance();
        int wCurrentYear = c.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added to give the picker a 1-based month.
        int wCurrentMonth = c.get(Calendar.MONTH) + 1;
        int wCurrentDay = c.get(Calendar.DAY_OF_MONTH);

        //2月28、29日时初始日期向前移一天
        if (wCurrentMonth == 2 && (wCurrentDay == 28 || wCurrentDay == 29)) {
            // On February 28 or 29 the first selection is the previous day; on every other day it
            // is today.
            wCurrentDay = wCurrentDay - 1;
        }

        picker.setSelectedItem(wCurrentYear, wCurrentMonth, wCurrentDay);
        picker.setOnDateTimePickListener(new DateRangePicker.OnYearMonthDayRangePickListener() {
            @Override
            public void onDateTimePicked(String beginYear, String beginMonth, String beginDay, String endMonth, String endDay) {
                // Both ends use beginYear because the callback gives no end year, so a range
                // always stays inside one year.
                String belingTime = beginYear + "-" + beginMonth + "-" + beginDay + " 00:00:00";
                String endDateTime = beginYear + "-" + endMonth + "-" + endDay + " 23:59:59";
                long timeBelin = TimeUtils.string2Date(belingTime, DateDeal.YYYY_MM_dd_HH_MM_SS).getTime();
                long timeEnd = TimeUtils.string2Date(endDateTime, DateDeal.YYYY_MM_dd_HH_MM_SS).getTime();
                // Compared in milliseconds with the end at 23:59:59, so a range that starts and
                // ends on the same day passes.
                if (timeEnd < timeBelin) {
                    ToastUtils.showShort("结束日期不能小于开始日期");
                } else {
                    // Stored without the time part and sent as-is, while the full timestamps above
                    // serve only for the order check.
                    beginTime = beginYear + "-" + beginMonth + "-" + beginDay;
                    endTime = beginYear + "-" + endMonth + "-" + endDay;
                    mIndex = 3;
                    page = 1;
                    // The label shows month/day pairs joined by a full-width dash, using the
                    // picker's strings unchanged.
                    tv.setText(beginMonth + "/" + beginDay + "－" + endMonth + "/" + endDay);
                    LogDog.i(beginYear + beginMonth + beginDay + "－" + endMonth + endDay);

                    getdata1();
                }
                // Dismissed in both branches; after a rejected range the earlier filter and label
                // stay as they were.
                picker.dismiss();
            }
        });
        picker.show();
    }

    private void selectedOne() {
        final SinglePicker<String> picker = new SinglePicker<>(this, carTypes);
        picker.setCanLoop(false);//禁用循环
        picker.setLineVisible(true);
        picker.setLineColor(getResources().getColor(R.color.gray));
        picker.setTextSize(18);//字体的大小
        picker.setSelectedIndex(0);//设置初始值
        picker.setGravity(Gravity.BOTTOM);
        picker.setItemWidth(500);
        picker.setSelectedTextColor(0xFF0000FF);
        picker.setUnSelectedTextColor(0xFF000000);
        picker.setOnItemPickListener(new OnItemPickListener<String>() {
            public void onItemPicked(int index, String item) {
                // Any pick restarts at page 1, because getdata1 clears the list only for page 1.
                page = 1;
                //0为全部，1年检，2保险，3保养，4维修，5加油，6违章，7事故
                bizType = index;
                // Index 0 turns the type filter off, so no bizType parameter is sent; any other
                // index sends that index.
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
     * Order sets the bizType numbers: index 1 to 7 here match the same numbers onItemClick uses to
     * choose a detail screen.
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

    // 获取上报审批列表
    private void getdata1() {
        // Page 1 empties the list on screen before the request, so a failed request leaves the
        // list empty.
        if (page == 1) {
            list.clear();
            adapter.notifyDataSetChanged();
            listView.setCanLoadMore(true);
        }
        showLoading();
        mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        Utils.readOAuth(this);
        params.put("approveStatusType", status);
        params.put("page", page);
        // With 10 rows per page, page N asks for items 10(N-1)+1 through 10N.
        params.put("rows", 10);
        // True for both the preset ranges and the custom range (mIndex 3).
        if (mIndex != 0) {
            LogDog.i("自定义时间");
            params.put("beginTime", beginTime);
            params.put("endTime", endTime);
        }

        if (mCarTypeBoolean) {
            params.put("bizType", bizType);
        }

        if (mSearchBoolean) {
            // The raw box text is sent, not the trimmed text that Search checks.
            String s = editText.getText().toString();
            if (!TextUtils.isEmpty(s)) {
                params.put("searchValue", s);
            }
        }

        // 打印请求参数
        for (int i = 0; i < params.getParamsList().size(); i++) {
            LogDog.i(((BasicNameValuePair) params.getParamsList().get(i)).getName() + "="
                    + ((BasicNameValuePair) params.getParamsList().get(i)).getValue());
        }
        String url = Constants.URL_SERVER2 + "api/acsp/car/manage/report/approveList";
        LogDog.i(url);
        // Requests that take longer than 10 seconds fail.
        mAbHttpUtil.setTimeout(10 * 1000);
        mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {
            // 获取数据成功会调用这里
            @Override
            public void onSuccess(int statusCode, String content) {
                dismissLoading();
                LogDog.i(content);
                // Set before parsing so the rows render for the tab that made this request.
                adapter.setState(status);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // org.json's getString also turns a numeric code into text, so both 200 and
                    // "200" pass this check.
                    if (jsonObject.getString("code").equals("200")) {
                        String data = jsonObject.optString("data");
                        if (jsonObject.has("data") && data != "null") {

                            JSONArray array = jsonObject.getJSONArray("data");
                            // An empty page shows the empty-state label only on page 1, and in
                            // every case stops further paging.
                            if (array.length() == 0) {
                                if (page == 1) {
                                    tv_blank.setVisibility(View.VISIBLE);
                                    adapter.notifyDataSetChanged();
                                }
                                more = false;
                                isLoad = false;
                            } else {
                                tv_blank.setVisibility(View.GONE);
                            }
                            for (int j = 0; j < array.length(); j++) {
                                JSONObject object = array.getJSONObject(j);
                                // Each element is parsed into a CarApproveBean with Gson and
                                // appended in server order.
                                CarApproveBean bean = new Gson().fromJson(object.toString(), new TypeToken<CarApproveBean>() {
                                }.getType());

                                list.add(bean);

                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            tv_blank.setVisibility(View.VISIBLE);
                            LogDog.i(data);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    // total stays 0 if the response lacks it; with an empty list the size check
                    // below then stops paging.
                    int total = 0;
                    if (jsonObject.has("total")) {
                        total = jsonObject.getInt("total");
                        LogDog.e("total=" + total);
                    }
                    // The count badge is set only on the pending tab (status 1); a total of 0
                    // hides it on any tab.
                    if (total > 0) {
                        if (status == 1) {
                            tv_1.setVisibility(View.VISIBLE);
                            tv_1.setText(total + "");
                        }
                    } else {
                        tv_1.setVisibility(View.GONE);
                    }
                    // Example: total 23 with 10 rows per page gives sizes 10, 20 and 23; only at
                    // 23 does load-more turn off.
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
                }

            }

            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                // On failure only the loading indicator is removed; the list and flags stay as
                // they are.
                dismissLoading();
                LogDog.e(content);
                LogDog.e(error);
            }


            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

        });
    }

    private void parsejson(String string) {
        // Clears the list, stores the parsed VehicleDispatch in bean1, then reloads through the
        // first tab.
        list.clear();
        bean1 = new Gson().fromJson(string, new TypeToken<VehicleDispatch>() {
        }.getType());
        switchtab(0);
    }

    /**
     * Each tab resets search, page and more but keeps the time and type filters, so those still
     * apply after switching.
     */
    private void switchtab(int position) {
        list.clear();
        switch (position) {
            // 待审批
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
            // 抄送我的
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
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

        // The view position is shifted down by one before indexing list, so view position 1 is
        // list entry 0.
        final CarApproveBean item = list.get(position - 1);
        int reportId = item.getReportId();
        // This local bizType shadows the filter field; it is the clicked row's own report type.
        int bizType = item.getBizType();
        Intent intent = null;
        if (bizType == 5) {
            intent = new Intent(this, NewOilInfoDetailActivity.class);
        } else if (bizType == 4) {
            intent = new Intent(this, ServiceDetailActivity.class);
        } else if (bizType == 7) {
            intent = new Intent(this, AccidentDetailActivity.class);
        } else if (bizType == 6) {
            intent = new Intent(this, ViolationDetailActivity.class);
        } else if (bizType == 1) {
            intent = new Intent(this, AnnualDetailActivity.class);
        } else if (bizType == 2) {
            intent = new Intent(this, InsuranceDetailActivity.class);
        } else if (bizType == 3) {
            intent = new Intent(this, MaintainDetailActivity.class);
        } else {
            // Any report type outside 1 to 7 shows a toast and opens nothing, because intent stays
            // null.
            ToastUtil.showShortToast(this, "该功能暂未开发完成!");

        }
        if (intent != null) {
            intent.putExtra("bizType", bizType);
            intent.putExtra("reportId", reportId);
            intent.putExtra("status", status);
            // Every detail screen gets the report id, type, current tab status and an approval
            // flag of true.
            intent.putExtra("approval", true);
            startActivityForResult(intent, REQUESTCODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogDog.i(resultCode);
        LogDog.i(requestCode);

        // Only results for REQUESTCODE with RESULT_OK reload; cancelled screens leave the list
        // alone.
        if ((requestCode == REQUESTCODE) && (resultCode == RESULT_OK)) {
            page = 1;
            getdata1();
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_search:
                Search();
                break;
            // Clearing the box also turns off the search filter and reloads page 1.
            case R.id.iv_delete:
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

            case R.id.iv_image:
                finish();
                break;
            // Opens AddPaiDan with REQUESTCODE, so saving there reloads this list on return.
            case R.id.xinzen:
                startActivityForResult(new Intent(CarListManagerActivity.this, AddPaiDan.class), REQUESTCODE);
                break;
            default:
                break;

        }
    }

    private void Search() {

        LogDog.i("搜索:");

        // Empty or whitespace-only text shows a hint toast and sends nothing, and any earlier
        // search filter stays in effect.
        if (TextUtils.isEmpty(editText.getText().toString().trim())) {
            ToastUtil.showShortToast(this, getResources().getString(R.string.add_oil_hint));
            return;
        } else {
            page = 1;
            // Sets the flag so getdata1 adds searchValue, both now and for later pages.
            mSearchBoolean = true;

            getdata1();
        }
    }


    private void showDialog(String content, int position) {
        // The dialog keeps the row position; only the OK button sends the cancel request.
        final CloseDialog cd = new CloseDialog(this);
        cd.setContentView(R.layout.content_weibao_dialog);
        TextView tv_content = (TextView) cd.findViewById(R.id.tv_content);
        TextView close = (TextView) cd.findViewById(R.id.close);
        TextView tv_ok = (TextView) cd.findViewById(R.id.tv_ok);
        tv_content.setText(content);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cd.dismiss();
            }
        });

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogDog.i("ok");
                // The request starts before the dialog is dismissed; the reload happens later in
                // its success callback.
                removeApply(position);
                cd.dismiss();

            }
        });
        cd.show();
    }

    // 作废上报审批接口
    private void removeApply(int position) {
        showLoading();
        // A local instance that shadows the field; the list request keeps using the field.
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);

        String url = Constants.URL_SERVER2 + "api/acsp/car/manage/report/cancelApply";
        // 显示日志
        LogDog.i(url);
        mAbHttpUtil.postJson(url,
                new AbJsonParams() {

                    @Override
                    public String getJson() {

                        JSONObject json = new JSONObject();
                        try {
                            // The row is read from list when the body is built, giving a body like
                            // {"reportId": 42}.
                            json.put("reportId", list.get(position).getReportId());
                        } catch (JSONException e) {

                            e.printStackTrace();
                        }
                        return json.toString();
                    }
                },
                new AbStringHttpResponseListener() {
                    // 获取数据成功会调用这里
                    @Override
                    public void onSuccess(int statusCode, String content) {
                        dismissLoading();
                        LogDog.i("作废" + content);

                        try {
                            JSONObject jsonObject = new JSONObject(content);
                            int code = jsonObject.getInt("code");
                            String msg = jsonObject.getString("msg");
                            // Only code 200 reloads page 1, but the server's msg is shown as a
                            // toast either way.
                            if (code == 200) {
                                page = 1;
                                getdata1();
                            }

                            ToastUtil.showShortToast(CarListManagerActivity.this, msg);
                        } catch (JSONException e) {
                            // A response that cannot be parsed is only printed; no toast is shown.
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, String content,
                                          Throwable error) {
                        dismissLoading();
                        LogDog.e(content);
                        LogDog.e(error);
                        AbToastUtil.showToast(getApplicationContext(), "无法连接服务器！");
                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFinish() {

                    }

                });

    }

    // 获取绑定人和车辆
    private void geJiZhanDetails(int applyNo, final int carType,
                                 final TextView tv_fkr, final Button btn_ok) {
        // 创建http连接对象
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        // http参数
        AbRequestParams params = new AbRequestParams();

        // applyNo goes both into the query as id and into the URL path, followed by carType.
        params.put("id", applyNo);
        String url = Constants.URL_SERVER2 + "api/system/useCar/getBindInfo/"
                + applyNo + "/" + carType;// 地址
        LogDog.i("url=" + url);
        mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {
                // 显示进度框
                showLoading();
            }

            // 获取数据失败
            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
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
                    JSONObject jsonObject = new JSONObject(content);
                    int code = jsonObject.getInt("code");
                    // A missing or null data object throws here, so the catch shows the
                    // parse-failure toast.
                    JSONObject data = jsonObject.getJSONObject("data");
                    boolean userIdNull = data.isNull("userId");
                    // A null userId skips every update, leaving the label, the button and the
                    // stored ids unchanged.
                    if (code == 200 && !userIdNull) {
                        // carType 1 stores a driver (userId, phone, nickname); any other value
                        // stores a vehicle id instead.
                        if (carType == 1) {
                            carPaiDanBean = new PaiDanBean();
                            userId = data.getInt("userId");
                            carPaiDanBean.setPhone(data.getString("phone"));
                            carPaiDanBean.setNickName(data.getString("nickName"));
                            tv_fkr.setText("指定司机:" + carPaiDanBean.getNickName());
                        } else {
                            // With no vehicleName the label is cleared and the method returns
                            // before the button text changes.
                            if (data.has("vehicleName") && !data.isNull("vehicleName")) {

                                Approval approval = new Approval();
                                approval.setAlias(data.getString("vehicleAka"));
                                approval.setVehicleId(data.getInt("vehicleId"));
                                approval.setName(data.getString("vehicleName"));
                                tv_fkr.setText("指定车辆:" + approval.getName());
                                vehicleId = approval.getVehicleId();
                            } else {
                                tv_fkr.setText("");
                                return;
                            }
                        }

                        // The button reads "更换" only once a driver or vehicle has been found.
                        btn_ok.setText("更换");

                    }
                } catch (JSONException e) {
                    AbToastUtil.showToast(getApplicationContext(), "无法解析服务器返回的数据");
                }
            }


            @Override
            public void onFinish() {
            }
        });

    }


    // 拼单接口
    private void addPingDanPaiChe() {
        // 创建http连接对象
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        // Joins ids with commas and no trailing comma, e.g. ids 4, 9 and 12 give "4,9,12" and one
        // id 7 gives "7".
        StringBuilder orderId = new StringBuilder();
        for (int i = 0; i < SelectListVehicleBean.size(); i++) {
            int id = SelectListVehicleBean.get(i).getId();

            if (SelectListVehicleBean.size() == 1) {
                orderId.append(id);

            } else {
                if (i == SelectListVehicleBean.size() - 1) {
                    orderId.append(id);
                } else {
                    orderId.append(id);
                    orderId.append(",");
                }
            }
        }

        AbRequestParams params = new AbRequestParams();
        // Path order is order ids, then userId, then vehicleId; either number is 0 if getBindInfo
        // never filled it.
        String url = Constants.URL_SERVER2 + "api/system/useCar/putTogether/"
                + orderId.toString() + "/" + userId + "/" + vehicleId;// 地址
        LogDog.i("url=" + url);
        mAbHttpUtil.get(url, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {
                // 显示进度框
                showLoading();
            }

            // 获取数据失败
            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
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
                    JSONObject jsonObject = new JSONObject(content);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        // getdata1 runs with the current page, so the list is cleared only when
                        // page is 1.
                        getdata1();
                    } else {

                        // A non-200 code shows the server's msg and does not reload.
                        AbToastUtil.showToast(getApplicationContext(), jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    LogDog.e(e.getLocalizedMessage());
                }
            }


            @Override
            public void onFinish() {
            }
        });

    }


}
