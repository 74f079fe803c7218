/*
 * Shows a paged list of the signed-in user's vehicle-dispatch orders, fetched from the server's
 * orderList endpoint and narrowed by a status tab, a date range, a vehicle type and a search
 * keyword. Each filter control writes shared fields such as status, mIndex, beginTime/endTime,
 * mCarTypeBoolean, mSearchBoolean and page, then calls getdata1, which builds the request from
 * those fields and appends the parsed rows to the list the adapter displays. The page and more
 * fields drive pull-to-refresh and load-more, and a request for page 1 always clears the list
 * first. Tapping a row opens the detail screen for a result, and a result code of 1002 reloads
 * from page 1. The vehicle-type choices are fetched once during creation from a dictionary
 * endpoint.
 */
package com.valtevio.car;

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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.addapp.pickers.common.LineConfig;
import cn.addapp.pickers.listeners.OnItemPickListener;
import cn.addapp.pickers.picker.DateRangePicker;
import cn.addapp.pickers.picker.SinglePicker;
import cn.addapp.pickers.util.DateDeal;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtevio.car.adapter.MyOrderListAdapter;
import com.valtevio.car.chat.util.ToastUtil;
import com.valtevio.car.chat.view.CustomListView;
import com.valtevio.car.chat.view.YPKTabLayoutView;
import com.valtevio.car.data.UserBean;
import com.valtevio.car.paidanbean.VehicleDispatch;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.KeyboardUtils;
import com.valtevio.car.util.LogDog;
import com.valtevio.car.util.OnTabClickListener;
import com.valtevio.car.util.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class MyOrderManagerListActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Backing list shared with the adapter; it is changed in place and the adapter is then
     * notified, and onItemClick indexes into it.
     */
    private List<com.valtevio.car.paidanbean.VehicleDispatch> list = new ArrayList<com.valtevio.car.paidanbean.VehicleDispatch>();
    private MyOrderListAdapter adapter;
    private CustomListView listView;
    private com.valtevio.car.paidanbean.VehicleDispatch bean1;
    private TextView tv1, tv2, nothing1,tv_title;
    private TextView xinzen;
    private RelativeLayout rl_search;
    private ImageView sp1, sp2;
    private EditText editText;
    /**
     * Date parts as the range picker returns them, joined with "-"; they are sent only when mIndex
     * is 3.
     */
    private String beginTime, endTime;
    private TextView tv_time, tv_car_type;
    /**
     * The first two decide whether vehicleType and keywords are added to the request;
     * mApprovalBoolean is written only by selectedTwo.
     */
    private boolean mCarTypeBoolean, mApprovalBoolean, mSearchBoolean;
    private YPKTabLayoutView ypkTabLayoutView;
    private ImageView iv_delete;
    /**
     * Status code sent to the server; getdata1 reads it, and switchtab and onCreate set it.
     */
    private int status = 0;
    /**
     * When true, an extra first tab is added and status starts at 0; otherwise onCreate sets
     * status to 1.
     */
    private boolean isOnOffCarConfirmStatus;//是否开关会车接收确认状态开关
    private int statusOne, statusTwo, statusThree;
    private int type = 1;//1:司机;2:车队长--管理列表
    /**
     * One-based page number sent as pageNum, with a fixed page size of 10.
     */
    private int page = 1;
    /**
     * more records whether the server still has rows beyond those already in list.
     */
    private boolean more = true, isLoad;
    private AbHttpUtil mAbHttpUtil;
    /**
     * mIndex is the index picked in the time picker and is sent as dateType; 3 means a custom
     * range. mApprovalIndex is the approval picker index minus one.
     */
    private int mIndex, mApprovalIndex;
    private FrameLayout fl_title;
    /**
     * Shared by the detail screen and AddPaiDan, so either one can trigger the reload in
     * onActivityResult.
     */
    private final int REQUESTCODE = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_myorder_manager);
        // The extras must be read before findView, because findView uses isOnOffCarConfirmStatus
        // to decide how many tabs to build.
        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getIntExtra("type", 1);
            isOnOffCarConfirmStatus = intent.getBooleanExtra("isOnOffCarConfirmStatus", false);
            if (!isOnOffCarConfirmStatus) {
                // Without the extra tab, position 0 is "未开始", whose server status is 1, so the
                // first load matches the first tab.
                status = 1;
            }
        }
        // Must run before getdata1, which uses adapter, listView and the filter views that are
        // created here.
        findView();
        LogDog.i("type=" + type);
        tv_title.setText("我的订单");
        // In driver mode the search row is hidden, so keyword search can't be reached from the UI.
        if (type == 1) {
            rl_search.setVisibility(View.GONE);

        }
        getdata1();
        // Fills carTypes in the background; until that returns, the vehicle-type picker has no
        // entries.
        initSpinnerPayType("usecarType");
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    private void findView() {
        tv_title= (TextView) findViewById(R.id.tv_title);
        iv_delete = (ImageView) findViewById(R.id.iv_delete);
        nothing1 = (TextView) findViewById(R.id.nothing1);
        rl_search = (RelativeLayout) findViewById(R.id.rl_search);
        fl_title = (FrameLayout) findViewById(R.id.fl_title);
        listView = (CustomListView) findViewById(R.id.listview);
        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        findViewById(R.id.btn_back).setOnClickListener(this::onClick);
        findViewById(R.id.iv_image).setOnClickListener(this::onClick);
        xinzen = (TextView) findViewById(R.id.xinzen);
        sp1 = (ImageView) findViewById(R.id.sp1);
        sp2 = (ImageView) findViewById(R.id.sp2);
        editText = (EditText) findViewById(R.id.et);
        findViewById(R.id.btn_search).setOnClickListener(this::onClick);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_car_type = (TextView) findViewById(R.id.tv_car_type);
        sp1.setOnClickListener(this);
        sp2.setOnClickListener(this);
        xinzen.setOnClickListener(this);
        tv_car_type.setOnClickListener(this);
        tv_time.setOnClickListener(this);
        iv_delete.setOnClickListener(this);

        ypkTabLayoutView = (YPKTabLayoutView) findViewById(R.id.mYPKTabLayoutView);
        // Tab labels: awaiting receipt (only when the switch is on), not started, in progress,
        // completed.
        List<String> tabTextList = new ArrayList<>();
        if (isOnOffCarConfirmStatus) {
            tabTextList.add("待接收");
        }
        tabTextList.add("未开始");
        tabTextList.add("进行中");
        tabTextList.add("已完成");
        ypkTabLayoutView.setTabTextList(tabTextList);
        ypkTabLayoutView.addTabSelectedListener(new OnTabClickListener() {
            @Override
            public void tabSelectedListener(int position) {
                switchtab(position);
            }
        });
        adapter = new MyOrderListAdapter(list, this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(new CustomListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                LogDog.i("下拉刷新");
                // Resetting page to 1 makes getdata1 clear the list before it reloads.
                page = 1;
                getdata1();
                // The request is asynchronous, so the refresh indicator is closed as soon as the
                // request starts, not when data arrives.
                listView.onRefreshComplete();
                listView.setCanLoadMore(true);
            }
        });
        listView.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                LogDog.e("onLoadMore" + page);
                // page is advanced before more is checked; when more is false, no request is sent
                // and load-more is turned off.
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

                // Only the keyboard's search action runs a search; other actions fall through to
                // the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏键盘
                    KeyboardUtils.hideSoftInputView(MyOrderManagerListActivity.this);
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
                // Shows the clear button only while the box holds text.
                if (s.toString().isEmpty()) {
                    iv_delete.setVisibility(View.GONE);
                } else {
                    iv_delete.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    private void getdata1() {
        // Page 1 means a fresh query, so old rows are removed and load-more is re-enabled before
        // the new rows arrive.
        if (page == 1) {
            list.clear();
            adapter.notifyDataSetChanged();
            listView.setCanLoadMore(true);
        }
        showLoading();
        mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        UserBean oAuthV2 = Utils.readOAuth(this);
        // driverId is sent only when a saved login exists; otherwise the request goes without it.
        if (oAuthV2 != null) {
            params.put("driverId", oAuthV2.userId);
        }
        params.put("isDriver", type);
        LogDog.e("tpye=" + type);
        params.put("dateType", mIndex);
        if (mIndex == 3) {//自定义时间
            LogDog.i("自定义时间");
            // The stored dates carry no time, so the whole first day and the whole last day are
            // included.
            params.put("startTime", beginTime + " 00:00:00");
            params.put("endTime", endTime + " 23:59:59");

        }
        // The vehicle type is read back from the label text, so it is sent only while the flag is
        // set and the label is non-empty.
        if (mCarTypeBoolean) {//车型
            String carType = tv_car_type.getText().toString();
            if (!TextUtils.isEmpty(carType)) {
                params.put("vehicleType", carType);
            }
        }

        // The keyword is read live from the box each time, so a later page request repeats the
        // same search.
        if (mSearchBoolean) {//搜索
            String keywords = editText.getText().toString();
            if (!TextUtils.isEmpty(keywords)) {
                params.put("keywords", keywords);
            }
        }


        params.put("status", status);
        params.put("pageNum", page);
        params.put("pageSize", "10");
        // Logs every request parameter as name=value.
        for (int i = 0; i < params.getParamsList().size(); i++) {
            LogDog.i(((BasicNameValuePair) params.getParamsList().get(i)).getName() + "="
                    + ((BasicNameValuePair) params.getParamsList().get(i)).getValue());
        }
        String url = Constants.URL_SERVER2 + "api/userCar/order/orderList";
        LogDog.i(url);
        // Ten-second timeout for this request.
        mAbHttpUtil.setTimeout(10000);
        mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int statusCode, String content) {
                dismissLoading();
                LogDog.i(content);
                try {
                    JSONObject object = new JSONObject(content);
                    JSONArray array1 = object.getJSONArray("rows");
                    // An empty page stops paging and shows the empty-state view; any rows already
                    // in list stay put.
                    if (array1.length() == 0) {
                        more = false;
                        isLoad = false;
                        nothing1.setVisibility(View.VISIBLE);
                    } else {
                        nothing1.setVisibility(View.GONE);
                    }
                    for (int i = 0; i < array1.length(); i++) {
                        JSONObject object1 = array1.getJSONObject(i);
                        VehicleDispatch bean;
                        Gson gson = new Gson();
                        // Each row is mapped to a VehicleDispatch by Gson, using the JSON field
                        // names.
                        bean = gson.fromJson(object1.toString(),
                                new TypeToken<VehicleDispatch>() {
                                }.getType());
                        list.add(bean);
                    }
                    adapter.notifyDataSetChanged();
                    LogDog.i("list:" + list.size());
                    // Paging ends once the local count reaches the server's total; for example,
                    // with a total of 25 and a page size of 10, list holds 25 after page 3, so
                    // more becomes false.
                    if (object.getInt("total") == list.size()) {
                        more = false;
                        listView.setCanLoadMore(false);
                        listView.setMoreState(false);
                    } else {
                        more = true;
                    }
                    LogDog.i(more);
                } catch (Exception e) {
                    LogDog.e("e:" + e.getLocalizedMessage());
                    LogDog.e("e:" + e);
                }

            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                dismissLoading();
                LogDog.e(content);
                LogDog.e(error);
                // Rolls back the increment from onLoadMore, so the next load-more asks for the
                // same page again.
                if (page > 1) {
                    page--;
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }


    private void switchtab(int position) {
        // Clears the old tab's rows at once; getdata1 clears again because page is 1.
        list.clear();
        page = 1;
        more = true;
        listView.setCanLoadMore(true);
        // With the extra tab the position is used directly (0 awaiting receipt, 1 not started, 2
        // in progress, 3 completed). Without it the positions shift by one, so position 0 maps to
        // status 1 and the same label keeps the same code.
        if (isOnOffCarConfirmStatus) {
            status = position;
        } else {
            switch (position) {
                case 0:
                    status = 1;
                    LogDog.i("未开始");
                    break;
                case 1:
                    status = 2;
                    LogDog.i("进行中");
                    break;
                case 2:
                    status = 3;
                    LogDog.i("已完成");
                    break;
            }
        }

        getdata1();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions from the list view are offset by one from list, so row position 1 reads list
        // index 0.
        VehicleDispatch bean = list.get(position - 1);
        int tripID = bean.getDispatchTripId();
        int applyId = bean.getAcpplyId();
        Intent intent = new Intent(this, MyOrderDetailsActivity.class);
        intent.putExtra("tripID", tripID);
        intent.putExtra("applyId", applyId);
        intent.putExtra("type", type);
        // The current tab's status goes along, so the detail screen knows which stage the order is
        // in.
        intent.putExtra("status", status);
        startActivityForResult(intent, REQUESTCODE);


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogDog.i(resultCode);
        LogDog.i(requestCode);
        // A result code of 1002 from either started screen reloads from page 1 with the current
        // filters.
        if (resultCode == 1002) {
            page = 1;
            getdata1();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
            case R.id.iv_image:
                finish();
                break;
            case R.id.btn_search:
                Search();
                break;
            case R.id.iv_delete:
                // Clearing the box turns the keyword filter off and reloads the first page without
                // it.
                editText.setText("");
                more = true;
                page = 1;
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
                // Opens the add screen with the shared request code, so its 1002 result also
                // refreshes this list.
                startActivityForResult(new Intent(MyOrderManagerListActivity.this, AddPaiDan.class), REQUESTCODE);
                break;
        }
    }

    private void Search() {
        LogDog.i("搜索:");
        // page is reset only when a search is actually requested.
        if (TextUtils.isEmpty(editText.getText().toString().trim())) {
            // An empty or whitespace-only keyword shows a hint and sends no request, leaving the
            // current results and page unchanged.
            ToastUtil.showShortToast(this, getResources().getString(R.string.add_oil_hint));
        } else {
            page = 1;
            mSearchBoolean = true;
            getdata1();
        }
    }

    private void showTimePickerDialog(TextView tvtime) {
        final ArrayList<String> data = new ArrayList<>();
        String youqi = "全部";
        data.add(youqi);
        data.add("近7日");
        data.add("近30日");
        data.add("自定义区间");
        // The index of each option becomes mIndex and is sent as dateType: 0 all, 1 last 7 days, 2
        // last 30 days, 3 custom.
        SinglePicker<String> picker = new SinglePicker<>(this, data);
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
            public void onItemPicked(int index, String item) {
                // Any time choice clears the vehicle-type flag, so the next request leaves out
                // vehicleType even though the label keeps its text.
                mCarTypeBoolean = false;

                // A custom range defers the request until onDateRangePicker gets valid dates;
                // mIndex becomes 3 only then.
                if (index == 3) {
                    picker.dismiss();
                    onDateRangePicker(tvtime);
                } else {
                    page = 1;
                    mIndex = index;
                    // Index 0 puts the hint text back instead of showing "全部".
                    if (index == 0) {
                        tvtime.setText(R.string.apply_time_hint);
                    } else {
                        tvtime.setText(item);
                    }
                    getdata1();
                }
            }
        });


        picker.show();
    }

    public void onDateRangePicker(TextView textView) {
        DateRangePicker picker = new DateRangePicker(this);
        picker.setTopLineVisible(false);
        LineConfig config = new LineConfig();
        config.setColor(ContextCompat.getColor(this, R.color.line_graycd));//线的颜色
        config.setDividerType(LineConfig.DividerType.FILL);
        picker.setLineConfig(config);

        picker.setGravity(Gravity.BOTTOM);
        // 隐藏区间标签
        picker.setOuterLabelEnable(false);
        picker.setSelectedTextColor(ContextCompat.getColor(this, R.color.btn_orange));
        picker.setUnSelectedTextColor(ContextCompat.getColor(this, R.color.material_gray));
        Calendar calendar = Calendar.getInstance();
        int curYear = calendar.get(Calendar.YEAR);
        int curMonth = calendar.get(Calendar.MONTH) + 1;
        int curDay = calendar.get(Calendar.DATE);
        // On the 28th or 29th of February, the preselected day moves back by one.
        if (curMonth == 2) {
            if (curDay == 28 || curDay == 29) {
                curDay = curDay - 1;
            }
        }

        // 选中起始年月日
        picker.setSelectedItem(curYear, curMonth, curDay);
        picker.setOnDateTimePickListener(new DateRangePicker.OnYearMonthDayRangePickListener() {
            @Override
            public void onDateTimePicked(String year, String startMonth, String startDay, String endMonth, String endDay) {
                // Builds full timestamps only to compare the ends; both share the single year the
                // picker returns.
                String star = year + "-" + startMonth + "-" + startDay + " 00:00:00";
                String end = year + "-" + endMonth + "-" + endDay + " 23:59:59";
                long dateString1 = TimeUtils.string2Date(star, DateDeal.YYYY_MM_dd_HH_MM_SS).getTime();
                long dateString2 = TimeUtils.string2Date(end, DateDeal.YYYY_MM_dd_HH_MM_SS).getTime();
                // A range that ends before it starts is refused, and the previous filter and label
                // stay as they were.
                if (dateString2 < dateString1) {
                    ToastUtils.showShort("结束日期不能小于开始日期");
                } else {
                    beginTime = year + "-" + startMonth + "-" + startDay;
                    endTime = year + "-" + endMonth + "-" + endDay;
                    // The label shows month/day for both ends, without the year.
                    textView.setText(startMonth + "/" + startDay + "－" + endMonth + "/" + endDay);
                    LogDog.i(year + startMonth + startDay + "－" + endMonth + endDay);
                    mIndex = 3;
                    page = 1;
                    getdata1();
                }
                // The picker is dismissed whether or not the range was accepted.
                picker.dismiss();
            }
        });
        picker.show();
    }

    /**
     * Vehicle-type choices; initSpinnerPayType puts "全部" at index 0, so the real types start at
     * index 1.
     */
    List<String> carTypes = new ArrayList<>();

    private void selectedOne() {
        // If the type list has not loaded yet, the picker opens with nothing to choose.
        SinglePicker picker = new SinglePicker<>(this, carTypes);
        picker.setCanLoop(false);
        picker.setLineVisible(true);
        picker.setLineColor(getResources().getColor(R.color.gray)); // 线颜色
        picker.setTextSize(18);
        picker.setSelectedIndex(0);
        picker.setGravity(Gravity.BOTTOM);
        picker.setItemWidth(500);
        picker.setSelectedTextColor(0xFF0000FF);
        picker.setUnSelectedTextColor(0xFF000000);
        picker.setOnItemPickListener(new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                page = 1;
                // Index 0 is the "全部" entry, so it turns the filter off and restores the hint
                // instead of sending a type.
                if (index == 0) {
                    mCarTypeBoolean = false;
                    tv_car_type.setText(R.string.yong_che_tpye_hint);
                } else {
                    mCarTypeBoolean = true;
                    tv_car_type.setText(item);
                }
                getdata1();

            }
        });
        picker.show();
    }


    private void initSpinnerPayType(String key) {
        AbHttpUtil abHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        params.put("key", key);
        // The key sent with this request picks which dictionary list the server returns; here it
        // is the vehicle types.
        String url = Constants.URL_SERVER2 + "system/data/getTypeByKey";
        LogDog.i(url);
        abHttpUtil.get(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i("出车类型content=" + content);
                // Cleared and re-seeded with "全部" on each success, so repeated loads don't
                // duplicate entries.
                carTypes.clear();
                try {
                    String all = "全部";
                    carTypes.add(all);
                    JSONObject object1 = new JSONObject(content);
                    JSONArray array = object1.getJSONArray("data");
                    int length = array.length();
                    for (int i = 0; i < length; i++) {
                        // Each array element is stored through toString, so non-string values
                        // become their JSON text.
                        carTypes.add(array.get(i).toString());

                    }
                } catch (Exception e) {
                    // On a parse error carTypes keeps whatever was added before the failure, which
                    // is at least the "全部" entry.
                    LogDog.i("content" + e.getLocalizedMessage());
                }

            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                dismissLoading();
                LogDog.e(content);
                LogDog.e(error);
                // Tells the user the server could not be reached; carTypes keeps its earlier
                // contents.
                AbToastUtil.showToast(getApplicationContext(), "无法连接服务器！");
            }

            @Override
            public void onFinish() {
            }
        });

    }

    private void selectedTwo() {
        // A local list that hides the order-list field inside this method.
        final ArrayList<String> list = new ArrayList<>();
        list.add(0, "全部");
        list.add(1, "审批中");
        list.add(2, "审批通过");
        list.add(3, "审批未通过");
        SinglePicker<String> picker = new SinglePicker<>(this, list);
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
            public void onItemPicked(int index, String item) {
                if (index == 0) {
                    mApprovalBoolean = false;
                } else {
                    mApprovalBoolean = true;
                }
                page=1;
                // Index 0 ("全部") gives -1, and "审批中" gives 0, so the values count from the first
                // real approval state.
                mApprovalIndex=index-1;
                getdata1();

            }
        });
        picker.show();
    }
}
