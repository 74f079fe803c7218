/*
 * Shows the signed-in user's car-use approval requests in four tabs: pending, approved, copied to
 * me, and viewable. The tabs map to server status codes 1, 2, 4 and 5. getdata1 is the single
 * fetch path: tab switches, searches, the time and vehicle-type filters, pull-to-refresh,
 * load-more and returns from detail screens each adjust the shared fields page, status, mIndex and
 * the search flags, then call it. Rows can also be voided through a confirm dialog, or checked and
 * merged into one joint dispatch after picking a driver and a car from server-built tree dialogs.
 * When the dispatch setting loaded at startup asks for licence checks, the server verifies the
 * driver and car pair first, and the verdict passes through mHandler before the merge request is
 * sent.
 */
package com.valtevio.car;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.valtevio.car.adapter.YongCheApproveListAdapter;
import com.valtevio.car.car.SysPdDriverSetting;
import com.valtevio.car.chat.util.ToastUtil;
import com.valtevio.car.chat.view.CustomListView;
import com.valtevio.car.chat.view.YPKTabLayoutView;
import com.valtevio.car.dailog.SelectCarDialog;
import com.valtevio.car.dailog.SelectPersonDialog_Shu;
import com.valtevio.car.data.UserBean;
import com.valtevio.car.paidanbean.Approval;
import com.valtevio.car.paidanbean.CarBean;
import com.valtevio.car.paidanbean.PaiDanBean;
import com.valtevio.car.paidanbean.VehicleBean;
import com.valtevio.car.paidanbean.VehicleDispatch;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.KeyboardUtils;
import com.valtevio.car.util.LogDog;
import com.valtevio.car.util.OnTabClickListener;
import com.valtevio.car.util.Utils;
import com.valtevio.jobmanage.library.dialog.CloseDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles both list item clicks and view clicks itself: onItemClick opens the detail screen and
 * onClick dispatches on the view id. Most state lives in fields shared by the fetch, filter and
 * dialog code. The values of page, status, mIndex, mSearchBoolean and mCarTypeBoolean at call time
 * together define the query that the next getdata1 call sends.
 */
public class YongCheManager extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    private TextView tv_blank, tv1, tv2, tv_time, tv_car_type;//用车审批title
    private CustomListView listView;//用车审批listview
    private AbHttpUtil mAbHttpUtil = null;
    private int status = 1;//状态；1：待审批；2：已审批；4：抄送我的；5：我可查看
    /**
     * Read from the launching Intent in onCreate, defaulting to 1. It is passed unchanged to the
     * detail and dispatch screens; the list query itself never sends it.
     */
    private int type = 1;
    private YPKTabLayoutView ypkTabLayoutView;
    private List<VehicleBean> list = new ArrayList<>();//用车审批数据源
    /**
     * Filled by parsejson from a whole response body parsed with Gson as a VehicleDispatch.
     */
    private VehicleDispatch bean1;
    /**
     * Starts at 1. Every path that restarts the list sets it back to 1 before calling getdata1,
     * and load-more increments it.
     */
    private int page = 1;//分页加载的页数
    /**
     * Cleared when a page comes back empty or when list.size() reaches the server total. It is set
     * again when they differ or a tab is switched, and load-more only fetches while it is true.
     */
    private boolean more = true;//当前是否还要加载服务器的数据
    private YongCheApproveListAdapter adapter;//用车审批adapter
    private ImageView iv_delete;//删除字
    private EditText editText;//搜索编辑框

    /**
     * Set false when a response page is empty.
     */
    private boolean isLoad = false;
    /**
     * mSearchBoolean decides whether getdata1 sends the search box text as keywords, and
     * mCarTypeBoolean whether it sends the vehicle-type label. Both texts are read when the
     * request is built, so whatever the views show at that moment is what gets sent.
     */
    private boolean mSearchBoolean, mCarTypeBoolean;
    /**
     * Both dialogs are reused across fetches until their own cancel or confirm callback sets the
     * field to null, which makes the next opening build a fresh dialog.
     */
    private SelectCarDialog carDialog;
    private SelectPersonDialog_Shu driverDialog;
    /**
     * Time filter sent as dateType: 0 all, 1 last 7 days, 2 last 30 days, 3 custom range, matching
     * the time picker's item indexes. The value 3 is set only after a valid range is confirmed, so
     * choosing the custom item and then backing out keeps the previous filter.
     */
    private int mIndex;
    /**
     * Rows checked for a joint dispatch, holding the same VehicleBean objects that sit in list. It
     * is cleared on pull-to-refresh, on a tab switch and after a successful merge, and a merge
     * needs at least two entries.
     */
    private List<VehicleBean> SelectListVehicleBean = new ArrayList<>();
    private ImageView sp1, sp2;
    /**
     * Choices for selectedOne: 全部 at index 0, then the strings returned by getTypeByKey, so picker
     * index 0 means no vehicle-type filter.
     */
    List<String> carTypes = new ArrayList<>();

    /**
     * findview must run before getdata1, because getdata1 uses adapter and listView. The first
     * fetch uses the defaults status 1, page 1 and mIndex 0. The car types and the dispatch
     * setting are requested at the same time and arrive independently. Until the setting arrives,
     * sysPdDriverSetting is null, and the joint-dispatch code then behaves as if licence checks
     * were off.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_yongche_manager);
        findview();
        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getIntExtra("type", 1);
        }
        LogDog.i("type="+type);
        getdata1();
        initSpinnerPayType("usecarType");
        getPDDriverSetting();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    /**
     * Binds the views and wires every listener. The adapter gets the same list object this class
     * fills, so rows change by adding to or clearing list and then notifying the adapter.
     */
    private void findview() {
        iv_delete = (ImageView) findViewById(R.id.iv_delete);
        editText = (EditText) findViewById(R.id.et);

        sp1 = (ImageView) findViewById(R.id.sp1);
        sp2 = (ImageView) findViewById(R.id.sp2);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_car_type = (TextView) findViewById(R.id.tv_car_type);

        tv_blank = (TextView) findViewById(R.id.tv_blank);
        listView = (CustomListView) findViewById(R.id.listview);
        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);

        // The time label and its arrow (tv_time, sp1) open the same time picker, and the type
        // label and sp2 open the vehicle-type picker; all of them go through onClick.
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
        List<String> tabs = new ArrayList<>();
        tabs.add("待审批");
        tabs.add("已审批");
        tabs.add("抄送我的");
        tabs.add("我可查看");
        ypkTabLayoutView.setTabTextList(tabs);
        // switchTab turns the tab index 0..3 into a status code and refetches.
        ypkTabLayoutView.addTabSelectedListener(new OnTabClickListener() {
            @Override
            public void tabSelectedListener(int tabIndex) {
                switchTab(tabIndex);
            }
        });
        // status is given here at construction; getdata1 updates it with setState each time a
        // response arrives.
        adapter = new YongCheApproveListAdapter(list, status, this);
        listView.setAdapter(adapter);
        // Adapter callbacks pass the index into list directly, unlike onItemClick, which subtracts
        // one. The dispatch screen gets the row id plus type and status, and its result comes back
        // through onActivityResult.
        adapter.setCancel(new YongCheApproveListAdapter.dispatchCallBack() {
            @Override
            public void dispatch(int position) {
                LogDog.i("调度:" + position);
                LogDog.i("调度:" + list.get(position).toString());
                int id = list.get(position).getId();
                Intent intent = new Intent(YongCheManager.this, DiaoDuXiangQing.class);
                intent.putExtra("tripID", id);
                intent.putExtra("type", type);
                intent.putExtra("status", status);
                intent.putExtra("yongcheType", 1);
                startActivityForResult(intent, REQUESTCODE);
            }
        });

        adapter.setRemoveCallBack(new YongCheApproveListAdapter.removeCallBack() {
            @Override
            public void clickType(int idx) {
                showDialog("是否确定作废此次用车审批", idx);
            }
        });

        // The two-row minimum for a joint dispatch is checked here, before the driver and car
        // dialog opens.
        adapter.setpdpcCallBack(new YongCheApproveListAdapter.pdpcCallBack() {
            @Override
            public void clickpdpc() {
                if (SelectListVehicleBean.size() < 2) {
                    ToastUtil.showShortToast(YongCheManager.this, "至少选择两条数据:");
                } else {
                    showPinDanDialog();
                }
            }
        });

        // Keeps the row's own flag and the selection list in step: checking adds the bean, and
        // unchecking removes that same object.
        adapter.setPindanCallBack(new YongCheApproveListAdapter.pindanCallBack() {
            @Override
            public void pinDanCheckedChanged(int position, boolean Checked) {
                list.get(position).setSelectedPaiDan(Checked);
                if (Checked) {
                    SelectListVehicleBean.add(list.get(position));
                } else {
                    SelectListVehicleBean.remove(list.get(position));
                }
                adapter.notifyDataSetChanged();
            }
        });

        listView.setOnItemClickListener(this);
        // Clears the selection and restarts from page 1. onRefreshComplete runs right after the
        // request starts, so the indicator closes before the data arrives, and the rows appear
        // once the response is handled.
        listView.setOnRefreshListener(new CustomListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                LogDog.i("下拉刷新");
                SelectListVehicleBean.clear();
                page = 1;
                getdata1();
                listView.onRefreshComplete();
                listView.setCanLoadMore(true);
            }
        });

        // page is advanced before more is checked, so it grows even when no request follows; every
        // restart path sets it back to 1. Example: with total 23 and 10 rows per page, pages 1 to
        // 3 fill 23 rows; more then turns false, and later pulls only disable load-more.
        listView.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                LogDog.e("onLoadMore" + page);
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

        // The keyboard's search action runs the same path as the search button.
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtils.hideSoftInputView(YongCheManager.this);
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

            // The clear icon is visible only while the box holds text.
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

    private final int REQUESTCODE = 1001;

    /**
     * Offers four ranges whose indexes double as dateType values. A pick other than the custom
     * range takes effect at once: mIndex is set, the label is updated (index 0 restores the hint
     * text) and page 1 is refetched.
     */
    private void showTimePickerDialog(TextView textView) {
        final ArrayList<String> mList = new ArrayList<String>();
        mList.add("全部");
        mList.add("近7日");
        mList.add("近30日");
        mList.add("自定义区间");
        final SinglePicker<String> picker = new SinglePicker<>(this, mList);
        picker.setCanLoop(false);
        picker.setLineVisible(true);
        picker.setLineColor(getResources().getColor(R.color.gray));
        picker.setTextSize(18);
        picker.setSelectedIndex(0);
        picker.setGravity(Gravity.BOTTOM);
        picker.setItemWidth(500);
        picker.setSelectedTextColor(Color.BLUE);
        picker.setUnSelectedTextColor(Color.BLACK);
        picker.setOnItemPickListener(new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                page = 1;
                // Choosing the custom range defers the fetch until a range is confirmed in the
                // date-range picker. mIndex is set to 3 only once a range is confirmed.
                if (index == 3) {
                    picker.dismiss();
                    onDateRangePicker(textView);
                } else {
                    mIndex = index;
                    if (index == 0) {
                        textView.setText(R.string.apply_time_hint);
                    } else {
                        textView.setText(item);
                    }
                    getdata1();//获取搜索数据
                }
            }
        });
        picker.show();
    }

    private String beginTime, endTime;

    /**
     * Opens a range picker whose start and end share a single year, preselected to today's month
     * and day. The pick only takes effect through the listener below.
     */
    public void onDateRangePicker(TextView textView) {
        DateRangePicker picker = new DateRangePicker(this);
        picker.setTopLineVisible(false);
        LineConfig config = new LineConfig();
        config.setColor(ContextCompat.getColor(this, R.color.line_graycd));//线的颜色
        config.setDividerType(LineConfig.DividerType.FILL);
        picker.setLineConfig(config);
        picker.setGravity(Gravity.BOTTOM);
        picker.setOuterLabelEnable(false);//设置左右的内容
        picker.setSelectedTextColor(ContextCompat.getColor(this, R.color.btn_orange));
        picker.setUnSelectedTextColor(ContextCompat.getColor(this, R.color.material_gray));
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH) + 1;
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        // On February 28 or 29 the preselected day is moved back by one before it is handed to the
        // picker.
        if (currentMonth == 2 && (currentDay == 28 || currentDay == 29)) {
            currentDay -= 1;
        }
        picker.setSelectedItem(currentYear, currentMonth, currentDay);
        picker.setOnDateTimePickListener(new DateRangePicker.OnYearMonthDayRangePickListener() {
            @Override
            public void onDateTimePicked(String year, String startmonth, String startday,
                                         String endmonth, String endday) {
                // Full-day bounds are built only to compare the two ends. Start at 00:00:00 and
                // end at 23:59:59 let a one-day range, where start equals end, pass. An end day
                // before the start day is rejected with a toast, and the filter stays as it was.
                String beginTime = year + "-" + startmonth + "-" + startday + " 00:00:00";
                String endTime = year + "-" + endmonth + "-" + endday + " 23:59:59";
                long begin = TimeUtils.string2Date(beginTime, DateDeal.YYYY_MM_dd_HH_MM_SS).getTime();
                long end = TimeUtils.string2Date(endTime, DateDeal.YYYY_MM_dd_HH_MM_SS).getTime();
                if (end >= begin) {
                    // The stored bounds drop the time part, and getdata1 sends them as startDate
                    // and endDate only while mIndex is 3. The label shows the range as
                    // month/day－month/day.
                    YongCheManager.this.beginTime = year + "-" + startmonth + "-" + startday;
                    YongCheManager.this.endTime = year + "-" + endmonth + "-" + endday;
                    textView.setText(startmonth + "/" + startday + "－" + endmonth + "/" + endday);
                    LogDog.i(year + startmonth + startday + "－" + endmonth + endday);
                    mIndex = 3;
                    getdata1();
                } else {
                    ToastUtils.showShort("结束日期不能小于开始日期");
                }
                // The picker closes in both outcomes, so after a rejected range the user must open
                // the time picker again.
                picker.dismiss();
            }
        });
        picker.show();
    }


    /**
     * Index 0 (全部) turns the type filter off and restores the hint. Any other pick turns it on and
     * puts the item text on tv_car_type, which getdata1 later reads back as vehicleType. Either
     * way the list restarts at page 1.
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
        picker.setSelectedTextColor(Color.BLUE);
        picker.setUnSelectedTextColor(Color.BLACK);
        picker.setOnItemPickListener(new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                page = 1;
                if (index == 0) {
                    mCarTypeBoolean = false;
                    tv_car_type.setText(R.string.yong_che_tpye_hint);
                } else {
                    mCarTypeBoolean = true;
                    tv_car_type.setText(item);
                }
                getdata1();//获取搜索数据
            }
        });
        picker.show();
    }

    /**
     * Loads the vehicle-type names for the given key (usecarType from onCreate) into carTypes. On
     * success the list is rebuilt from 全部 onward; if parsing throws part way, the entries read so
     * far stay. On failure carTypes keeps what it held, which is empty at startup.
     */
    private void initSpinnerPayType(String payType) {
        showLoading();
        AbHttpUtil httpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        params.put("key", payType);
        String url = Constants.URL_SERVER2 + "system/data/getTypeByKey";
        LogDog.i(url);
        httpUtil.get(url, params, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {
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
            public void onSuccess(int statusCode, String content) {
                LogDog.i("出车类型content=" + content);
                carTypes.clear();
                dismissLoading();
                try {
                    carTypes.add("全部");
                    JSONObject jsonObject = new JSONObject(content);
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    int length = jsonArray.length();
                    for (int i = 0; i < length; i++) {
                        carTypes.add(jsonArray.get(i).toString());
                    }

                } catch (Exception e) {
                    LogDog.i("content" + e.getLocalizedMessage());
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }


    /**
     * 联网加载用车审批列表
     */
    private void getdata1() {
        // A first-page request empties list at once, notifies the adapter and re-enables
        // load-more.
        if (page == 1) {
            list.clear();
            adapter.notifyDataSetChanged();
            listView.setCanLoadMore(true);
        }
        showLoading();

        // Builds the query from the shared fields. It always sends status for the current tab,
        // page, 10 rows and dateType, plus deptId when a stored login can be read. The date
        // bounds, vehicle type and keywords are added only when their filters are on; the last two
        // are also skipped when their text is empty.
        mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        UserBean userBean = Utils.readOAuth(this);
        if (userBean != null) {
            params.put("deptId", userBean.deptId);
        }
        params.put("status", status);
        params.put("page", page);
        params.put("rows", 10);
        params.put("dateType", mIndex);
        if (mIndex == 3) {
            LogDog.i("自定义时间");
            params.put("startDate", beginTime);
            params.put("endDate", endTime);
        }
        if (mCarTypeBoolean) {
            String carType = tv_car_type.getText().toString();
            if (!TextUtils.isEmpty(carType)) {
                params.put("vehicleType", carType);
            }
        }
        if (mSearchBoolean) {
            String keywords = editText.getText().toString();
            if (!TextUtils.isEmpty(keywords)) {
                params.put("keywords", keywords);
            }
        }


        // Logs each query parameter as name=value.
        for (int i = 0; i < params.getParamsList().size(); i++) {
            LogDog.i(((BasicNameValuePair) params.getParamsList().get(i)).getName() + "="
                    + ((BasicNameValuePair) params.getParamsList().get(i)).getValue());
        }
        String url = Constants.URL_SERVER2 + "api/system/useCar/getApplyMyTask";
        LogDog.i(url);
        // A 10000 ms timeout is set on this instance before the request.
        mAbHttpUtil.setTimeout(10000);
        mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                dismissLoading();
                LogDog.e(content);
                LogDog.e(error);
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                dismissLoading();
                LogDog.i(content);
                // The adapter takes the status current when the response arrives, not the one the
                // request was built with.
                adapter.setState(status);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(content);
                    String code = jsonObject.getString("code");
                    // Rows are parsed only when code is "200". The total and paging logic further
                    // down runs for any reply that parses as JSON.
                    if (code.equals("200")) {
                        String data = jsonObject.getString("data");
                        if (jsonObject.has("data") && data != "null") {
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            int length2 = jsonArray.length();
                            // An empty page stops further loading. On page 1 it also shows the
                            // empty-list text.
                            if (length2 == 0) {
                                if (page == 1) {
                                    tv_blank.setVisibility(View.VISIBLE);
                                    adapter.notifyDataSetChanged();
                                }

                                more = false;
                                isLoad = false;
                            } else {
                                tv_blank.setVisibility(View.GONE);
                            }
                            // Each row is parsed with Gson and appended, so later pages extend
                            // earlier ones; list was emptied beforehand only when page was 1.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jo = jsonArray.getJSONObject(i);
                                Gson gson = new Gson();
                                VehicleBean bean = gson.fromJson(jo.toString(), new TypeToken<VehicleBean>() {
                                }.getType());
                                list.add(bean);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            tv_blank.setVisibility(View.VISIBLE);//无数据时显示
                            LogDog.i(data);
                            adapter.notifyDataSetChanged();
                        }

                    }

                    // total stays 0 when the key is missing. The count badge tv1 is shown only on
                    // the pending tab with a positive total. A total of 0 hides it on any tab,
                    // while a positive total on another tab leaves it as it was.
                    int total = 0;
                    if (jsonObject.has("total")) {
                        total = jsonObject.getInt("total");
                        LogDog.e("total="+total);
                    }
                    if (total > 0) {
                        if(status == 1){
                            tv1.setVisibility(View.VISIBLE);
                            tv1.setText(total + "");
                        }
                    } else {
                        tv1.setVisibility(View.GONE);
                    }
                    // Paging ends once the loaded count equals total. Example: with total 23 and
                    // 10 rows per page, the loaded count goes 10, 20, then 23, so the third
                    // response sets more false and disables load-more. A missing total together
                    // with an empty list also counts as equal.
                    if (list.size() == total) {
                        more = false;
                        listView.setCanLoadMore(false);
                        listView.setMoreState(false);
                    } else {
                        more = true;
                    }
                    LogDog.i("list:" + list.size());


                } catch (Exception e) {
                    // A parse failure is only logged; rows added before it stay in list.
                    LogDog.e("e:" + e.getLocalizedMessage());
                    LogDog.e("e:" + e);
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }


    /**
     * Clears list, keeps the parsed response in bean1, then switches to the first tab. That switch
     * refetches from the server rather than showing bean1.
     */
    private void parsejson(String content) {
        list.clear();
        Gson gson = new Gson();
        bean1 = gson.fromJson(content, new TypeToken<VehicleDispatch>() {
        }.getType());
        switchTab(0);
    }

    /**
     * Maps tab 0..3 to status 1, 2, 4 or 5 and resets page, more and the search flag, so a keyword
     * left in the box is not sent until the next search. The time and vehicle-type filters stay.
     * An index outside 0..3 only clears list and the selection, then refetches with the previous
     * status.
     */
    private void switchTab(int tabIndex) {
        list.clear();
        SelectListVehicleBean.clear();
        switch (tabIndex) {
            case 0:
                mSearchBoolean = false;
                status = 1;
                page = 1;
                more = true;
                LogDog.i("未开始");
                break;
            case 1:
                mSearchBoolean = false;
                status = 2;
                page = 1;
                more = true;
                LogDog.i("进行中");
                break;
            case 2:
                mSearchBoolean = false;
                status = 4;
                page = 1;
                more = true;
                LogDog.i("抄送");
                break;
            case 3:
                mSearchBoolean = false;
                status = 5;
                page = 1;
                more = true;
                LogDog.i("我可查看");
                break;
        }
        getdata1();
    }


    /**
     * The list view reports positions one above the index into list, hence position - 1. The
     * detail screen gets the row id, the receipt code and the current type and status; returning
     * with result 1002 reloads this list.
     */
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {//点击条目进入详情
        VehicleBean bean = list.get(position - 1);
        int id = bean.getId();
        Intent intent = new Intent(YongCheManager.this, YongCheXiangQing.class);
        intent.putExtra("tripID", id);//详情的投id:根据这个id进行网络请求返回该条的详情数据
        intent.putExtra("type", type);
        intent.putExtra("status", status);//详情状态
        intent.putExtra("applyNum", bean.getReceiptCode());//申请单号
        intent.putExtra("yongcheType", 1);//用车类型
        startActivityForResult(intent, REQUESTCODE);
    }

    /**
     * A screen started here that finishes with result code 1002 triggers a page 1 reload, whatever
     * the request code. Other result codes leave the list as it is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {//返回时刷新列表数据
        super.onActivityResult(requestCode, resultCode, data);
        LogDog.i(resultCode);
        LogDog.i(requestCode);
        if (resultCode == 1002) {
            page = 1;
            getdata1();
        }
    }

    /**
     * Back and the title image both finish the screen. The clear icon empties the box, turns
     * keywords off and reloads page 1 with the other filters kept. The add entry opens the
     * new-dispatch screen with the shared request code, so a 1002 result from it also reloads the
     * list.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back://返回
            case R.id.iv_image://返回
                finish();
                break;
            case R.id.btn_search://搜索
                Search();
                break;
            case R.id.iv_delete://删除关键字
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
                startActivityForResult(new Intent(YongCheManager.this, AddPaiDan.class), REQUESTCODE);
                break;
        }
    }


    /**
     * A blank or whitespace-only query shows a hint and sends nothing, although page has already
     * been reset to 1. Otherwise keywords are turned on and page 1 is fetched, sending the box
     * text untrimmed.
     */
    private void Search() {
        LogDog.i("搜索:");
        page = 1;
        if (TextUtils.isEmpty(editText.getText().toString().trim())) {
            ToastUtil.showShortToast(YongCheManager.this, this.getResources().getString(R.string.add_oil_hint));
            return;
        }
        mSearchBoolean = true;
        getdata1();
    }

    /**
     * Confirm dialog for voiding the row at position. Only the OK button calls removeApply, and
     * the dialog closes after either button.
     */
    private void showDialog(String msg, int position) {
        final CloseDialog dialog = new CloseDialog(this);
        dialog.setContentView(R.layout.content_weibao_dialog);// 自定义对话框样式
        TextView tv_msg = (TextView) dialog.findViewById(R.id.tv_content);
        TextView tv_close = (TextView) dialog.findViewById(R.id.close);
        TextView tv_ok = (TextView) dialog.findViewById(R.id.tv_ok);
        tv_msg.setText(msg);
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogDog.i("ok");
                removeApply(position);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Posts {applyId} as JSON. The body is built inside getJson from list.get(position), so the id
     * is read from list at the moment the library asks for the body. On code 200 the list reloads
     * from page 1, and the server's msg is toasted whenever the reply parses.
     */
    private void removeApply(int position) {
        showLoading();
        AbHttpUtil httpUtil = AbHttpUtil.getInstance(this);

        String url = Constants.URL_SERVER2 + "api/system/useCar/cancelApply";
        LogDog.i(url);
        httpUtil.postJson(url, new AbJsonParams() {
            @Override
            public String getJson() {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("applyId", list.get(position).getId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return jsonObject.toString();
            }
        }, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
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
            public void onSuccess(int statusCode, String content) {
                dismissLoading();
                LogDog.i("作废" + content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    if (code == 200) {
                        page = 1;
                        getdata1();
                    }
                    ToastUtil.showShortToast(YongCheManager.this, msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Zeroes userId and vehicleId on each opening, so earlier choices never carry over. Each of
     * the car and driver buttons is also given the other row's label and button, so one pick can
     * fill the other row; picking a driver also looks up that driver's bound car.
     */
    private void showPinDanDialog() {
        final CloseDialog dialog = new CloseDialog(this);
        dialog.setContentView(R.layout.select_pindan_dialog);// 自定义对话框样式
        userId = 0;
        vehicleId = 0;
        ImageView close = (ImageView) dialog.findViewById(R.id.single_select_close_btn);
        Button sure = dialog.findViewById(R.id.single_select_sure_btn);
        Button btn_car = dialog.findViewById(R.id.btn_car);
        Button btn_driver = dialog.findViewById(R.id.btn_driver);
        TextView tv_car_result = dialog.findViewById(R.id.tv_car_result);
        TextView tv_driver_result = dialog.findViewById(R.id.tv_driver_result);

        btn_car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCarNumber(tv_car_result, btn_car, tv_driver_result, btn_driver);
            }
        });

        btn_driver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDriver(tv_driver_result, btn_driver, tv_car_result, btn_car);
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogDog.i("ok:司机id="+userId);
                LogDog.i("ok:车辆id="+vehicleId);
                // 0 means no driver or car has been chosen yet. userId and vehicleId are reset
                // when the dialog opens.
                if (userId == 0) {
                    ToastUtil.showShortToast(YongCheManager.this, "司机不能为空");
                    return;
                }
                if (vehicleId == 0) {
                    ToastUtil.showShortToast(YongCheManager.this, "车辆不能为空");
                    return;
                }
                // With no setting loaded, or one whose licence check is off, the merge is sent
                // directly. Otherwise checkPDDriverSetting verifies the pair first. The dialog
                // closes right away, before any of these requests answers.
                if (sysPdDriverSetting != null) {
                    if (sysPdDriverSetting.getVerifyLicenseStatus()) {
                        checkPDDriverSetting();
                    } else {
                        addPingDanPaiChe();
                    }
                } else {
                    addPingDanPaiChe();
                }
                dialog.dismiss();
            }
        });

        dialog.show();
    }


    /**
     * contextMap maps each vehicleId in the last car tree to its CarBean and is the source for car
     * searches. Approvals is the node list the car dialog shows, and search results replace its
     * contents.
     */
    Map<Integer, CarBean> contextMap = new HashMap<>();
    List<Approval> Approvals = new ArrayList<>();
    /**
     * Driver-side counterparts: CarPaiDanBeanList holds the nodes the driver dialog shows, and
     * PdDriverListBeanMap maps each useId to its driver for searches.
     */
    List<PaiDanBean> CarPaiDanBeanList = new ArrayList<>();
    Map<Integer, PaiDanBean.PdDriverListBean> PdDriverListBeanMap = new HashMap<>();
    /**
     * Driver and car chosen in the joint dispatch dialog, with 0 meaning not chosen. They also
     * become the path segments of the merge URL.
     */
    private int vehicleId, userId;
    private PaiDanBean carPaiDanBean;
    private SysPdDriverSetting sysPdDriverSetting;

    /**
     * While licence verification is on, a driver must be chosen first. Each call refetches the car
     * department tree, rebuilds Approvals and contextMap, and shows the car dialog with fresh
     * callbacks attached.
     */
    private void getCarNumber(TextView textView, Button btn_car, TextView tv_driver_result, Button btn_driver) {

        if (sysPdDriverSetting != null) {
            if (sysPdDriverSetting.getVerifyLicenseStatus()) {
                if (userId == 0) {
                    ToastUtil.showShortToast(YongCheManager.this, "请先选择司机");
                    return;
                }
            }
        }

        showLoading();
        AbHttpUtil httpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        String url = Constants.URL_SERVER2 + "api/tree/carDeptTree";
        LogDog.i(url);
        httpUtil.setTimeout(10000);
        httpUtil.get(url, params, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                dismissLoading();
                LogDog.e(content);
                LogDog.e(error);
                ToastUtil.showShortToast(YongCheManager.this, "服务器返回异常");
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                dismissLoading();
                LogDog.i(content);
                Approvals.clear();
                contextMap.clear();
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(content);
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    int length = jsonArray.length();
                    for (int i = 0; i < length; i++) {
                        JSONObject jo = jsonArray.getJSONObject(i);
                        List<CarBean> carBeanList = new ArrayList<>();
                        Approval bean = new Approval();
                        String name = jo.getString("name");
                        String id = jo.getString("id");
                        String parentId = jo.getString("parentId");
                        String title = jo.getString("title");
                        String clickExpand = jo.getString("clickExpand");
                        bean.setName(name);
                        bean.setId(id);
                        // Each node keeps clickExpand twice, as text through setChecked and as a
                        // boolean through setClickExpand.
                        bean.setChecked(clickExpand);
                        bean.setParentId(parentId);
                        bean.setTitle(title);
                        bean.setClickExpand(jo.getBoolean("clickExpand"));
                        Approvals.add(bean);
                        if (jo.has("carList") && !jo.isNull("carList")) {
                            JSONArray carListArray = jo.getJSONArray("carList");
                            for (int i1 = 0; i1 < carListArray.length(); i1++) {
                                JSONObject jsonObject1 = carListArray.getJSONObject(i1);
                                CarBean carBean = new CarBean();
                                String vehicleCard = jsonObject1.getString("vehicleCard");
                                String vehicleCardtTwo = jsonObject1.getString("alias");
                                String brand = jsonObject1.getString("brand");
                                String vehicleType = jsonObject1.getString("vehicleType");
                                // This local vehicleId hides the field, so parsing never changes
                                // the chosen car.
                                int vehicleId = jsonObject1.getInt("vehicleId");
                                carBean.setVehicleCard(vehicleCard);
                                carBean.setVehicleCardtTwo(vehicleCardtTwo);
                                carBean.setBrand(brand);
                                carBean.setVehicleType(vehicleType);
                                carBean.setVehicleId(vehicleId);
                                // For a vehicleId that repeats, the map keeps the last CarBean,
                                // but the car still appears under every node that lists it.
                                contextMap.put(carBean.getVehicleId(), carBean);
                                carBeanList.add(carBean);
                            }
                            bean.setCarBeanList(carBeanList);
                        }
                    }

                } catch (Exception e) {
                    // On a parse failure the nodes read so far are still shown.
                    LogDog.e("e:" + e.getLocalizedMessage());
                    LogDog.e("e:" + e);
                }
                LogDog.i(carDialog);
                // The dialog is reused while it exists; otherwise a new one is built with an array
                // sized to the node count.
                if (carDialog == null) {
                    carDialog = new SelectCarDialog(YongCheManager.this, Approvals, textView, new Approval[Approvals.size()]);
                } else {
                    carDialog.notifyAdapter(Approvals);
                }
                carDialog.show();

                carDialog.setConfirmCallBack(new SelectCarDialog.confirmCallBack() {
                    // Search replaces the tree with flat matches: each car whose plate contains
                    // the query, ignoring case, becomes its own node with parentId -100. Example:
                    // query ab matches plate XAB12 because both sides are lowercased. An empty
                    // query matches every car. Result order follows HashMap iteration, not the
                    // tree.
                    @Override
                    public void confirm(String context) {
                        LogDog.e(context);
                        Approvals.clear();
                        Iterator<Map.Entry<Integer, CarBean>> iterator = contextMap.entrySet().iterator();
                        while (iterator.hasNext()) {
                            Map.Entry<Integer, CarBean> next = iterator.next();
                            CarBean carBean = next.getValue();
                            LogDog.i("carBean=" + carBean);
                            String vehicleCard = carBean.getVehicleCard();
                            vehicleCard = vehicleCard.toLowerCase();
                            List<CarBean> carBeanList = new ArrayList<>();
                            if (vehicleCard.contains(context.toLowerCase())) {
                                LogDog.i(carBean.toString());
                                search(carBean, carBeanList);
                            }
                        }
                        carDialog.notifyAdapter(Approvals);
                    }

                    private void search(CarBean carBean, List<CarBean> carBeanList) {
                        Approval approval = new Approval();
                        approval.setChecked("false");
                        approval.setParentId("-100");
                        approval.setName(carBean.getVehicleCard());
                        approval.setVehicleId(carBean.getVehicleId());
                        approval.setAlias(carBean.getVehicleCardtTwo());
                        Approvals.add(approval);
                        carBeanList.add(carBean);
                        approval.setCarBeanList(carBeanList);
                    }
                });

                // Cancel and confirm both drop the dialog reference, so the next opening builds a
                // new dialog from the fresh tree.
                carDialog.setCancel(new SelectCarDialog.cancelCallBack() {
                    @Override
                    public void cancel() {
                        carDialog.dismiss();
                        carDialog = null;
                    }
                });


                // Confirming a car sets vehicleId and relabels the row and its button; the
                // bound-car lookup after a driver pick can also set vehicleId.
                carDialog.setSureCallBack(new SelectCarDialog.sureCallBack() {
                    @Override
                    public void sure(Approval approval, String context) {
                        LogDog.i("点击确定了:" + approval.toString());
                        carDialog.dismiss();
                        carDialog = null;
                        textView.setText("指定车辆:" + approval.getName());
                        btn_car.setText("更换");
                        vehicleId = approval.getVehicleId();
                    }
                });

            }

            @Override
            public void onFinish() {
            }
        });

    }

    /**
     * Requests the driver tree for the user's company with type fixed at 2. isOpenDriverStatus is
     * true only when the loaded setting enables it, and false when no setting is loaded.
     */
    private void getDriver(TextView textView, Button button, TextView textView1, Button button1) {
        showLoading();
        UserBean userBean = Utils.readOAuth(this);
        AbHttpUtil httpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        params.put("companyId", userBean.companyId);
        params.put("type", 2);//云车固定2
        if (sysPdDriverSetting != null) {
            if (sysPdDriverSetting.getOpenDriverStatus()) {
                params.put("isOpenDriverStatus", "true");
            } else {
                params.put("isOpenDriverStatus", "false");
            }
        } else {
            params.put("isOpenDriverStatus", "false");
        }

        String url = Constants.URL_SERVER2 + "api/trip/getPdDriver";
        LogDog.i(url);
        httpUtil.setTimeout(10000);
        httpUtil.get(url, params, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                dismissLoading();
                LogDog.e(content);
                LogDog.e(error);
                ToastUtil.showShortToast(YongCheManager.this, "服务器返回异常");
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                dismissLoading();
                LogDog.i(content);
                LogDog.i(statusCode);
                CarPaiDanBeanList.clear();
                PdDriverListBeanMap.clear();
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(content);
                    if (jsonObject.has("data")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jo = jsonArray.getJSONObject(i);
                            PaiDanBean paiDanBean = new PaiDanBean();
                            boolean clickExpand = jo.getBoolean("clickExpand");

                            paiDanBean.setClickExpand(clickExpand);
                            int id = jo.getInt("id");
                            paiDanBean.setId(id);//id
                            String parentId = jo.getString("parentId");
                            paiDanBean.setParentId(parentId);
                            String name = jo.getString("name");
                            paiDanBean.setName(name);
                            String title = jo.getString("title");
                            paiDanBean.setTitle(title);

                            List<PaiDanBean.PdDriverListBean> pdDriverListBeans = new ArrayList<>();
                            // pdDriverList entries that cannot be read as objects are logged and
                            // skipped. A missing field in a readable entry aborts the whole parse
                            // through the outer catch, and the nodes read so far still go to the
                            // dialog.
                            if (jo.has("pdDriverList") && !jo.isNull("pdDriverList")) {
                                JSONArray carListArray = jo.getJSONArray("pdDriverList");
                                for (int i1 = 0; i1 < carListArray.length(); i1++) {
                                    JSONObject jsonObject1 = null;
                                    try {
                                        jsonObject1 = carListArray.getJSONObject(i1);
                                    } catch (Exception e) {
                                        LogDog.i(e);
                                    }

                                    if (jsonObject1 != null) {
                                        PaiDanBean.PdDriverListBean pdDriverListBean = new PaiDanBean.PdDriverListBean();
                                        int deptId = jsonObject1.getInt("deptId");
                                        pdDriverListBean.setDeptId(deptId);
                                        String deptName = jsonObject1.getString("deptName");
                                        pdDriverListBean.setDeptName(deptName);
                                        String nickName = jsonObject1.getString("nickName");
                                        pdDriverListBean.setNickName(nickName);
                                        int useId = jsonObject1.getInt("useId");
                                        pdDriverListBean.setUseId(useId);
                                        String phone = jsonObject1.getString("phone");
                                        pdDriverListBean.setPhone(phone);
                                        pdDriverListBeans.add(pdDriverListBean);
                                        // Keyed by useId, so a driver listed under several
                                        // departments keeps one map entry.
                                        PdDriverListBeanMap.put(pdDriverListBean.getUseId(), pdDriverListBean);
                                    }
                                }
                                paiDanBean.setPdDriverList(pdDriverListBeans);
                            }
                            CarPaiDanBeanList.add(paiDanBean);
                        }
                    }
                    LogDog.i("数量:" + CarPaiDanBeanList.size());
                } catch (Exception e) {
                    LogDog.e("e:" + e.getLocalizedMessage());
                    LogDog.e("e:" + e);
                }

                // A tree of exactly one node is reported as no permission or no driver data, and
                // the dialog is not opened.
                if (CarPaiDanBeanList.size() == 1) {
                    AbToastUtil.showToast(getApplicationContext(), "无权限或无司机数据！");
                } else {
                    if (driverDialog == null) {
                        driverDialog = new SelectPersonDialog_Shu(YongCheManager.this, CarPaiDanBeanList, textView, new PaiDanBean[CarPaiDanBeanList.size()]);
                    } else {
                        driverDialog.notifyAdapter(CarPaiDanBeanList);
                    }
                    driverDialog.show();

                    driverDialog.setConfirmCallBack(new SelectPersonDialog_Shu.confirmCallBack() {
                        // A driver matches when the phone contains the query as typed, or when the
                        // nickname contains it ignoring case. Phone is tried first, so a driver
                        // matching both is added only once. Matches replace the tree as flat nodes
                        // with parentId -100 that carry userId and phone.
                        @Override
                        public void confirm(String context) {
                            LogDog.e(context);
                            CarPaiDanBeanList.clear();
                            Iterator<Map.Entry<Integer, PaiDanBean.PdDriverListBean>> iterator = PdDriverListBeanMap.entrySet().iterator();

                            while (iterator.hasNext()) {
                                Map.Entry<Integer, PaiDanBean.PdDriverListBean> next = iterator.next();
                                PaiDanBean.PdDriverListBean carBean = next.getValue();
                                LogDog.i("carBean=" + carBean);
                                String phone = carBean.getPhone();
                                String name = carBean.getNickName();
                                name = name.toLowerCase();
                                List<PaiDanBean.PdDriverListBean> pdDriverListBeans = new ArrayList<>();
                                if (phone.contains(context)) {
                                    LogDog.i(carBean.toString());
                                    search1(carBean, pdDriverListBeans);
                                } else {
                                    if (name.contains(context.toLowerCase())) {
                                        LogDog.i(carBean.toString());
                                        search1(carBean, pdDriverListBeans);
                                    }
                                }
                            }

                            driverDialog.notifyAdapter(CarPaiDanBeanList);
                        }

                        private void search1(PaiDanBean.PdDriverListBean carBean, List<PaiDanBean.PdDriverListBean> pdDriverListBeans) {
                            PaiDanBean paiDanBean = new PaiDanBean();
                            paiDanBean.setClickExpand(false);
                            paiDanBean.setParentId("-100");
                            paiDanBean.setName(carBean.getNickName());
                            paiDanBean.setUserId(carBean.getUseId());
                            paiDanBean.setPhone(carBean.getPhone());
                            CarPaiDanBeanList.add(paiDanBean);
                            pdDriverListBeans.add(carBean);
                            paiDanBean.setPdDriverList(pdDriverListBeans);
                        }
                    });

                    driverDialog.setCancel(new SelectPersonDialog_Shu.cancelCallBack() {
                        @Override
                        public void cancel() {
                            driverDialog.dismiss();
                            driverDialog = null;
                        }
                    });

                    driverDialog.setSureCallBack(new SelectPersonDialog_Shu.sureCallBack() {
                        // Stores the chosen driver and updates the driver row. It then requests
                        // this driver's binding with type 2, so the car row and vehicleId can be
                        // filled in without a separate car pick.
                        @Override
                        public void sure(PaiDanBean carBean, String context) {
                            LogDog.i("点击确定了");
                            String currentSelectItemName = driverDialog.getCurrentSelectItemName();
                            carPaiDanBean = carBean;
                            userId = carBean.getUserId();
                            LogDog.i("点击确定了=" + currentSelectItemName);
                            LogDog.i("userId=" + userId);
                            driverDialog.dismiss();
                            driverDialog = null;
                            textView.setText("指定司机:" + currentSelectItemName);
                            button.setText("更换");
                            geJiZhanDetails(userId, 2, textView1, button1);
                        }
                    });
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * The type parameter hides the field of the same name, and id is sent both as a path segment
     * and as a query parameter. Nothing changes unless code is 200 and data has a non-null userId.
     * Type 1 replaces the chosen driver; any other type fills the car row and vehicleId.
     */
    private void geJiZhanDetails(int id, int type, TextView textView, Button button) {
        AbHttpUtil httpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        params.put("id", id);// type：1.司机详情；其他.车辆详情
        String url = Constants.URL_SERVER2 + "api/system/useCar/getBindInfo/" + id + "/" + type;
        LogDog.i("url=" + url);
        httpUtil.get(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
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
                    JSONObject jsonObject = new JSONObject(content);
                    int code = jsonObject.getInt("code");
                    // A reply without a data object, or with a field of the wrong type, lands in
                    // the catch and shows the parse toast.
                    JSONObject data = jsonObject.getJSONObject("data");
                    boolean userId1 = data.isNull("userId");
                    String phone, nickName;
                    if (code == 200) {
                        if (!userId1) {
                            if (type == 1) {
                                carPaiDanBean = new PaiDanBean();
                                userId = data.getInt("userId");
                                phone = data.getString("phone");
                                nickName = data.getString("nickName");
                                carPaiDanBean.setPhone(phone);
                                carPaiDanBean.setNickName(nickName);
                                textView.setText("指定司机:" + carPaiDanBean.getNickName());
                            } else {
                                // JSONObject.isNull is true for a missing key or a null value, so
                                // either case leaves the car row empty.
                                boolean vehicleName = data.isNull("vehicleName");
                                if (vehicleName) {
                                    // Returning here skips setting the button to 更换 and leaves
                                    // vehicleId as it was.
                                    textView.setText("指定车辆:");
                                    return;
                                }
                                Approval approval = new Approval();
                                approval.setAlias(data.getString("vehicleAka"));
                                approval.setVehicleId(data.getInt("vehicleId"));
                                approval.setName(data.getString("vehicleName"));
                                textView.setText("指定车辆:" + approval.getName());
                                vehicleId = approval.getVehicleId();
                            }
                            button.setText("更换");
                        }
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

    private void addPingDanPaiChe() {
        AbHttpUtil httpUtil = AbHttpUtil.getInstance(this);
        StringBuilder sb = new StringBuilder();
        // Joins the selected row ids with commas. For example, ids 12, 15 and 20 give 12,15,20,
        // and a single selection gives just its id.
        for (int i = 0; i < SelectListVehicleBean.size(); i++) {
            int id = SelectListVehicleBean.get(i).getId();
            if (SelectListVehicleBean.size() == 1) {
                sb.append(id);
            } else {
                if (i == SelectListVehicleBean.size() - 1) {
                    sb.append(id);
                } else {
                    sb.append(id).append(",");
                }
            }
        }
        // The ids, driver and car are all path segments of a GET, so the request sends no body.
        String url = Constants.URL_SERVER2 + "api/system/useCar/putTogether/" + sb.toString() + "/" + userId + "/" + vehicleId;
        LogDog.i("url=" + url);
        httpUtil.get(url, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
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
                    JSONObject jsonObject = new JSONObject(content);
                    int code = jsonObject.getInt("code");
                    // Success clears the selection and reloads page 1. The server msg is toasted
                    // in either case once the reply parses.
                    if (code == 200) {
                        SelectListVehicleBean.clear();
                        page = 1;
                        getdata1();
                    }
                    AbToastUtil.showToast(getApplicationContext(), jsonObject.getString("msg"));
                } catch (JSONException e) {
                    LogDog.e(e.getLocalizedMessage());
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Loads the dispatch setting once, from onCreate. sysPdDriverSetting stays null after a
     * failure, a non-200 code or a parse error. The dialog code then treats licence checks as off
     * and sends isOpenDriverStatus as false.
     */
    private void getPDDriverSetting(){
        AbHttpUtil httpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        String url = Constants.URL_SERVER2 + "api/trip/getPdDriverSetting";
        LogDog.i(url);
        httpUtil.setTimeout(10000);
        httpUtil.get(url, params, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                dismissLoading();
                LogDog.e(content);
                LogDog.e(error);
                ToastUtil.showShortToast(YongCheManager.this, "服务器返回异常");
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                dismissLoading();
                LogDog.e(content);
                try{
                    JSONObject jsonObject = new JSONObject(content);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        Gson gson = new Gson();
                        JSONObject data = jsonObject.getJSONObject("data");
                        sysPdDriverSetting = gson.fromJson(data.toString(), new TypeToken<SysPdDriverSetting>() {}.getType());
                        LogDog.e("SysPdDriverSetting="+sysPdDriverSetting.toString());
                    }
                } catch(Exception e){
                    e.printStackTrace();
                    LogDog.i("派单配置信息:"+e.getLocalizedMessage());
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * The server's verdict on whether the chosen driver may drive the chosen car.
     * checkPDDriverSetting writes it just before posting message 2.
     */
    private boolean isAddDriverAndCar;

    /**
     * Asks the server whether userId may drive vehicleId, with needPermission set to true. On code
     * 200 the boolean data is stored and message 2 is posted to mHandler. Any other code shows the
     * server msg, and nothing is merged.
     */
    private void checkPDDriverSetting(){
        showLoading();
        AbHttpUtil httpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        String url = Constants.URL_SERVER2 + "api/trip/checkDriverLicense";
        LogDog.i(url);
        params.put("userId", userId);
        params.put("vehicleId", vehicleId);
        params.put("needPermission", "true");
        for (int i = 0; i < params.getParamsList().size(); i++) {
            LogDog.i(((BasicNameValuePair) params.getParamsList().get(i)).getName() + "="
                    + ((BasicNameValuePair) params.getParamsList().get(i)).getValue());
        }

        httpUtil.setTimeout(10000);
        httpUtil.get(url, params, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                dismissLoading();
                LogDog.e(content);
                LogDog.e(error);
                ToastUtil.showShortToast(YongCheManager.this, "服务器返回异常");
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                dismissLoading();
                LogDog.e(content);
                try{
                    JSONObject jsonObject = new JSONObject(content);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        isAddDriverAndCar = jsonObject.getBoolean("data");
                        mHandler.sendEmptyMessage(2);
                    } else{
                        ToastUtil.showShortToast(YongCheManager.this, jsonObject.getString("msg"));
                    }
                } catch(Exception e){
                    e.printStackTrace();
                    LogDog.i("派单配置信息:"+e.getLocalizedMessage());
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Created with the no-argument constructor while the activity object is being built, so it
     * binds to the looper of the thread that creates it. Only message 2 is acted on: a false
     * verdict shows the licence mismatch toast, and a true one calls addPingDanPaiChe.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 2:
                    if (!isAddDriverAndCar) {
                        ToastUtil.showShortToast(YongCheManager.this, "车辆与司机准驾车型不符");
                    } else {
                        addPingDanPaiChe();
                    }
                    break;
            }
        }
    };
}
