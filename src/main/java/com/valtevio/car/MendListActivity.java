/*
 * Shows the rectification items of one check in a pull-to-refresh list that loads in pages. The
 * check is named by the checkId and checkDate in the launching intent. getdata1 is the single
 * loader: tab switches, search, filters, refreshes and returning child screens set the shared page
 * counter and call it. Its response handler adds parsed rows to the list field and uses the server
 * total to decide whether more pages remain. Tapping a row opens a detail screen and the add
 * button opens a create screen, both under one request code; a successful result reloads page one
 * and posts a check-list update event. A time-range picker and a vehicle tree fetched from the
 * server set the header labels and filter fields before reloading.
 */
package com.valtevio.car;

import android.content.Intent;
import android.graphics.Color;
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
import com.valtevio.car.adapter.MendListAdapter;
import com.valtevio.car.bean.MyMessageEvent;
import com.valtevio.car.chat.util.ToastUtil;
import com.valtevio.car.chat.view.CustomListView;
import com.valtevio.car.chat.view.YPKTabLayoutView;
import com.valtevio.car.paidanbean.Approval;
import com.valtevio.car.paidanbean.CarBean;
import com.valtevio.car.paidanbean.SysCheckSolveDetail;
import com.valtevio.car.paidanbean.VehicleDispatch;
import com.valtevio.car.util.ByCarSelectDialog;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.EvenMessageUtils;
import com.valtevio.car.util.KeyboardUtils;
import com.valtevio.car.util.LogDog;
import com.valtevio.car.util.OnTabClickListener;
import com.valtevio.jobmanage.library.dialog.CloseDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click listener for the header, search and picker views and as the row click
 * listener of the list view; onClick dispatches on the view id.
 */
public class MendListActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Rows shown by the list view. Page one replaces its contents and later pages append to it, so
     * its size is the count loaded so far, which is compared with the server total to stop paging.
     */
    private List<SysCheckSolveDetail> list = new ArrayList<SysCheckSolveDetail>();
    private CustomListView listview;
    private MendListAdapter adapter;
    /**
     * Tab state, 1, 2 or 3 for the three tabs as set in switchtab. It reaches the adapter through
     * setState when each response arrives, not when the tab changes.
     */
    private int status = 1;
    private TextView tv1;
    private TextView tv2;
    private VehicleDispatch bean1;
    //搜索
    private ImageView iv_delete;
    private TextView tv_state;
    private EditText editText;
    private TextView tv_blank;
    private TextView tv_type;
    //标题
    private TextView xinzen;
    private TextView tv_time;
    private ImageView sp1;
    private ImageView sp3;
    private YPKTabLayoutView ypkTabLayoutView;
    /**
     * Both come from the launching intent, and checkId defaults to 0 when the extra is absent.
     * checkId is sent with every list request, and both values are forwarded to the detail and add
     * screens.
     */
    private int checkId;
    private String checkDate;
    /**
     * page is the 1-based page number sent to the server. more turns false once a page comes back
     * empty or the loaded count reaches the server total; the load-more listener reads it.
     */
    private int page = 1;
    private boolean more = true;
    private boolean isLoad;
    private AbHttpUtil mAbHttpUtil;
    private String beginTime;
    private String endTime;

    private ByCarSelectDialog byCarSelectDialog;
    /**
     * Shared by the detail and add screens, so onActivityResult reloads after a successful return
     * from either one.
     */
    private final int REQUESTCODE = 1001;
    private boolean mCarTypeBoolean;
    //审批
    private boolean mApprovalBoolean;
    /**
     * Index last chosen in the time picker, 0 for all and 1 for a custom range.
     */
    private int mIndex = 1;

    //搜索
    private boolean mSearchBoolean;

    /**
     * Index last chosen in the approval picker of selectedTwo, with 0 meaning all.
     */
    private int mApprovalIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_mendlist);
        findview();
        // The list only loads when an intent is present. The first request uses the field
        // defaults, page 1 and status 1.
        Intent intent = getIntent();
        if (intent != null) {
            checkId = intent.getIntExtra("checkId", 0);
            checkDate = intent.getStringExtra("checkDate");
            LogDog.i("checkId =" + checkId);
            LogDog.i("checkDate =" + checkDate);
            //请求数据
            getdata1();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    private void findview() {
        //搜索
        iv_delete = (ImageView) findViewById(R.id.iv_delete);
        tv_state = (TextView) findViewById(R.id.tv_state);
        editText = (EditText) findViewById(R.id.et);
        tv_blank = (TextView) findViewById(R.id.tv_blank);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_type.setText("整改明细");

        //列表
        listview = (CustomListView) findViewById(R.id.listview);
        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        //标题
        findViewById(R.id.btn_back).setOnClickListener(this::onClick);
        findViewById(R.id.iv_image).setOnClickListener(this::onClick);
        xinzen = (TextView) findViewById(R.id.xinzen);
        xinzen.setVisibility(View.VISIBLE);
        xinzen.setText("新增");

        tv_time = (TextView) findViewById(R.id.tv_time);
        sp1 = (ImageView) findViewById(R.id.sp1);
        sp3 = (ImageView) findViewById(R.id.sp3);

        xinzen.setOnClickListener(this::onClick);
        sp1.setOnClickListener(this::onClick);
        sp3.setOnClickListener(this::onClick);
        tv_state.setOnClickListener(this::onClick);
        tv_time.setOnClickListener(this::onClick);
        iv_delete.setOnClickListener(this::onClick);
        findViewById(R.id.btn_search).setOnClickListener(this::onClick);

        ypkTabLayoutView = (YPKTabLayoutView) findViewById(R.id.mYPKTabLayoutView);
        // This local list of tab titles shadows the row field, which is why the adapter below is
        // given this.list.
        List<String> list = new ArrayList<>();
        list.add("待整改");
        list.add("已整改");
        list.add("检查通过");
        ypkTabLayoutView.setTabTextList(list);
        // Tab positions 0, 1 and 2 become status 1, 2 and 3 in switchtab.
        ypkTabLayoutView.addTabSelectedListener(new OnTabClickListener() {
            @Override
            public void tabSelectedListener(int position) {
                switchtab(position);
            }
        });

        adapter = new MendListAdapter(this.list, status, this);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(this);
        // getdata1 only starts an asynchronous request, so the refresh indicator closes at once
        // rather than when the response arrives. Loading more is re-enabled because an earlier
        // last page may have turned it off.
        listview.setOnRefreshListener(new CustomListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                LogDog.i("下拉刷新");
                page = 1;
                getdata1();
                listview.onRefreshComplete();
                listview.setCanLoadMore(true);
            }
        });

        listview.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                LogDog.e("onLoadMore" + page);
                // The page counter advances before more is checked, so it also grows while paging
                // is off. A refresh, tab switch or search resets it to 1 before the next request.
                page++;
                if (more) {
                    getdata1();
                    listview.setCanLoadMore(true);
                } else {
                    listview.setCanLoadMore(false);
                }
                listview.onLoadMoreComplete();
            }
        });
        // The keyboard search action hides the soft keyboard and runs the same path as the search
        // button. Other actions return false so the default handling goes on.
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtils.hideSoftInputView(MendListActivity.this);
                    Search();
                    return true;
                }
                return false;
            }
        });
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon only shows while the box holds text.
                if (s.toString().isEmpty()) {
                    iv_delete.setVisibility(View.GONE);
                } else {
                    iv_delete.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * Loads one page of rows for checkId. On page one it empties the list and notifies the adapter
     * before the request, so stale rows vanish at once, and it re-enables load-more in case the
     * previous last page turned it off.
     */
    private void getdata1() {
        if (page == 1) {
            listview.setCanLoadMore(true);
            list.clear();
            adapter.notifyDataSetChanged();

        }
        // showLoading is paired with dismissLoading in both the success and the failure callback.
        showLoading();
        mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        params.put("checkId", checkId);
        params.put("page", page);
        params.put("rows", 10);
        // Logs each request parameter as name=value.
        for (int i = 0; i < params.getParamsList().size(); i++) {
            LogDog.i(((BasicNameValuePair) params.getParamsList().get(i)).getName() + "="
                    + ((BasicNameValuePair) params.getParamsList().get(i)).getValue() + "");
        }
        // The list request carries checkId and the page, and uses a 10-second timeout.
        String url = Constants.URL_SERVER2 + "api/acsp/check/solve/list";
        LogDog.i(url);
        mAbHttpUtil.setTimeout(10 * 1000);
        mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {

            @Override
            public void onSuccess(int statusCode, String content) {

                dismissLoading();
                // The adapter gets the status as it is when the response arrives, which can differ
                // from the value at request time if the tab changed in between.
                adapter.setState(status);
                LogDog.i(content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    int t_total = 0;
                    // The code is read as a string and compared with "200". org.json turns a
                    // numeric code into its text, so a number or a string both match. Any other
                    // code leaves the list and paging flags as they were.
                    if (jsonObject.getString("code").equals("200")) {
                        if (jsonObject.has("rows") && !jsonObject.isNull("rows")) {
                            JSONArray rows = jsonObject.getJSONArray("rows");
                            // An empty page ends paging. The blank hint only appears when page one
                            // is empty, so an empty later page keeps the rows already shown.
                            if (rows.length() == 0) {
                                if (page == 1) {
                                    tv_blank.setVisibility(View.VISIBLE);
                                }
                                more = false;
                                listview.setCanLoadMore(false);
                                listview.setMoreState(false);
                            } else {
                                more = true;
                                tv_blank.setVisibility(View.GONE);
                            }
                            for (int i = 0; i < rows.length(); i++) {
                                JSONObject item = rows.getJSONObject(i);
                                // Each row is parsed on its own from its JSON text into a detail
                                // object.
                                Gson gson = new Gson();
                                SysCheckSolveDetail square = gson.fromJson(item.toString(), new TypeToken<SysCheckSolveDetail>() {
                                }.getType());

                                //添加图片
                                if (!TextUtils.isEmpty(square.getSceneImageFileUrls())) {
                                    List<String> list = new ArrayList<>();
                                    String[] split = square.getSceneImageFileUrls().split(",");
                                    List<String> strings = Arrays.asList(split);
                                    list.addAll(strings);
                                    square.setImageUrls(list);
                                }

                                // File ids are split the same way and copied into an ArrayList,
                                // since Arrays.asList alone gives a fixed-size list.
                                if (!TextUtils.isEmpty(square.getSceneImageFileIds())) {
                                    String[] split = square.getSceneImageFileIds().split(",");
                                    List<String> strings = Arrays.asList(split);
                                    List<String> ids = new ArrayList<>(strings);
                                    square.setImageFileIds(ids);
                                }
                                list.add(square);
                            }
                        }
                        adapter.notifyDataSetChanged();
                        // total stays 0 when the response lacks it, and a 0 total hides tv1.
                        if (jsonObject.has("total")) {
                            t_total = jsonObject.getInt("total");
                            LogDog.e("total=" + t_total);
                        }

                        if (t_total == 0) {
                            tv1.setVisibility(View.GONE);
                        }

                        // Paging ends once the loaded count equals the server total. With total 23
                        // and 10 rows per page, page one gives 10, page two 20 and page three 23,
                        // which stops loading. A missing total with rows loaded leaves more true.
                        if (list.size() == t_total) {
                            more = false;
                            listview.setCanLoadMore(false);
                            listview.setMoreState(false);
                        } else {
                            more = true;
                        }
                    }
                    LogDog.i("list:" + list.size());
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

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // On failure the list and paging flags are left unchanged and no message is shown.
                dismissLoading();
                LogDog.e(content);
                LogDog.e(error);
            }
        });
    }

    /**
     * Parses the content into bean1, then reloads tab 0 through switchtab(0), which sets status 1
     * and page 1.
     */
    private void parsejson(String content) {
        list.clear();
        Gson gson = new Gson();
        bean1 = gson.fromJson(content, new TypeToken<VehicleDispatch>() {
        }.getType());
        switchtab(0);
    }

    /**
     * Maps tab positions 0, 1 and 2 to status 1, 2 and 3, resets paging and reloads page one; any
     * other position only clears the list.
     */
    private void switchtab(int position) {
        list.clear();
        switch (position) {
            case 0:
                status = 1;
                page = 1;
                more = true;
                getdata1();
                LogDog.i("未开始");
                break;
            case 1:
                status = 2;
                page = 1;
                more = true;
                LogDog.i("进行中");
                getdata1();
                break;
            case 2:
                status = 3;
                page = 1;
                more = true;
                LogDog.i("已完成");
                getdata1();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List view positions run one ahead of the row list, so position 1 opens list.get(0).
        SysCheckSolveDetail item = list.get(position - 1);
        Intent intent = new Intent(this, MendDetailActivity.class);

        // The row object travels as an intent extra together with the check date, and the detail
        // screen's result comes back under REQUESTCODE.
        intent.putExtra("sysCheckSolveDetail", item);
        intent.putExtra("checkDate", checkDate);
        startActivityForResult(intent, REQUESTCODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogDog.i(resultCode);
        LogDog.i(requestCode);
        // Only an OK result from the detail or add screen reloads. The event then asks EventBus
        // subscribers to refresh the check list.
        if (requestCode == REQUESTCODE && resultCode == RESULT_OK) {
            //刷新
            page = 1;
            getdata1();
            //刷新检查列表
            MyMessageEvent myMessageEvent = new MyMessageEvent(EvenMessageUtils.upDataCheckList);
            EventBus.getDefault().post(myMessageEvent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回
            case R.id.iv_image:
            case R.id.btn_back:
                finish();
                break;
            //搜索
            case R.id.btn_search:
                Search();
                break;
            //清空
            case R.id.iv_delete:
                // Clearing the box also drops the search flag, resets paging and reloads page one.
                editText.setText("");
                page = 1;
                more = true;
                mSearchBoolean = false;
                getdata1();
                break;
            // The time label and its arrow open the same time picker, and the state label and its
            // arrow open the vehicle tree.
            case R.id.tv_time:
            case R.id.sp1:
                LogDog.i("R.id.sp1");
                showTimePickerDialog(tv_time);
                break;
            case R.id.tv_state:
            case R.id.sp3:
                //select车辆
                initCar();
                break;
            case R.id.xinzen:
                //新增整改
                Intent intent = new Intent(this, AddMendActivity.class);
                // The add screen gets the same checkId and checkDate, so a new item belongs to
                // this check.
                intent.putExtra("checkId", checkId);
                intent.putExtra("checkDate", checkDate);
                startActivityForResult(intent, REQUESTCODE);
                break;
        }

    }

    private void Search() {
        LogDog.i("搜索:");
        // page is reset before the text check, so it is 1 even when the empty or blank box only
        // shows a hint toast and nothing reloads. Otherwise the search flag is set and page one is
        // requested.
        page = 1;
        if (TextUtils.isEmpty(editText.getText().toString().trim())) {
            ToastUtil.showShortToast(this, getResources().getString(R.string.add_oil_hint));
        } else {
            mSearchBoolean = true;
            getdata1();
        }
    }


    /**
     * Offers two options. Index 0 resets the label to its hint and reloads; index 1 closes this
     * picker and opens the date range picker, which reloads only after a valid range.
     */
    private void showTimePickerDialog(final TextView textView) {
        ArrayList<String> list = new ArrayList<>();
        list.add("全部");
        list.add("自定义区间");
        final SinglePicker<String> picker = new SinglePicker<>(this, list);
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
                // Any choice resets paging and clears the vehicle and search flags before
                // branching.
                more = true;
                page = 1;
                //车型
                mCarTypeBoolean = false;
                mSearchBoolean = false;
                mIndex = index;
                if (index == 1) {
                    picker.dismiss();
                    onDateRangePicker(textView);
                } else {
                    if (index == 0) textView.setText(R.string.cheek_date_hint);
                    else
                        textView.setText(item);
                    getdata1();
                }
            }
        });
        picker.show();
    }

    /**
     * Shows a month-day range picker starting at today and stores the chosen range as date-only
     * strings in beginTime and endTime.
     */
    public void onDateRangePicker(final TextView textView) {
        final DateRangePicker picker = new DateRangePicker(this);
        //不显示顶部线
        picker.setTopLineVisible(false);

        //设置线颜色
        LineConfig config = new LineConfig();
        config.setColor(ContextCompat.getColor(this, R.color.line_graycd));//线颜色
        config.setDividerType(LineConfig.DividerType.FILL);//线填充
        picker.setLineConfig(config);

        picker.setGravity(Gravity.BOTTOM);//底部启动
        picker.setOuterLabelEnable(false);
        picker.setSelectedTextColor(ContextCompat.getColor(this, R.color.btn_orange));
        picker.setUnSelectedTextColor(ContextCompat.getColor(this, R.color.material_gray));
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // On February 28 or 29 the preselected day moves back one, so the 29th opens on the 28th
        // and the 28th on the 27th.
        if (month == 2 && (day == 28 || day == 29)) {
            day--;
        }
        picker.setSelectedItem(year, month, day);
        picker.setOnDateTimePickListener(new DateRangePicker.OnYearMonthDayRangePickListener() {
            @Override
            public void onDateTimePicked(String startyear, String startmonth, String startday, String endmonth, String endday) {
                // The callback gives only the start year, so the end date is built in that same
                // year. The end takes 23:59:59 so that a one-day range spans the whole day.
                String startTime = startyear + "-" + startmonth + "-" + startday + " 00:00:00";
                String endTime = startyear + "-" + endmonth + "-" + endday + " 23:59:59";

                long start = TimeUtils.string2Date(startTime, DateDeal.YYYY_MM_dd_HH_MM_SS).getTime();
                long end = TimeUtils.string2Date(endTime, DateDeal.YYYY_MM_dd_HH_MM_SS).getTime();
                // A negative difference means the end is before the start, such as start day 20
                // and end day 5 in the same month. Then only a toast shows and the stored range
                // stays as it was.
                long d = end - start;
                if (d < 0) {
                    ToastUtils.showShort("结束日期不能小于开始日期");
                } else {
                    beginTime = startyear + "-" + startmonth + "-" + startday;
                    MendListActivity.this.endTime = startyear + "-" + endmonth + "-" + endday;
                    // The label shows month/day pairs joined by a full-width dash.
                    textView.setText(startmonth + "/" + startday + "－" + endmonth + "/" + endday);
                    LogDog.i(startyear + startmonth + startday + "－" + endmonth + endday);
                    getdata1();
                }

                // The picker closes whether or not the range was accepted.
                picker.dismiss();
            }
        });

        picker.show();
    }


    /**
     * ptApprovals holds the tree nodes given to the vehicle dialog and, after a keyword search,
     * the flat matches. contextMap indexes every vehicle by vehicleId for that search, so two
     * vehicles with the same id keep only the later one.
     */
    List<Approval> ptApprovals = new ArrayList<Approval>();
    Map<Integer, CarBean> contextMap = new HashMap<Integer, CarBean>();

    /**
     * Fetches the department tree with its vehicles and rebuilds both collections. It then shows
     * the selection dialog, creating it when none exists or refreshing the existing one with the
     * new nodes.
     */
    private void initCar() {
        showLoading();
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        String url = Constants.URL_SERVER2 + "api/tree/freedomCarDeptTree";
        LogDog.i(url);
        mAbHttpUtil.get(url, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i("车辆信息content=" + content);
                // Both collections are cleared on every success before parsing, so a reopened
                // dialog never mixes old and new nodes.
                ptApprovals.clear();
                contextMap.clear();
                dismissLoading();
                try {
                    JSONObject jobj = new JSONObject(content);
                    JSONArray data = jobj.getJSONArray("data");
                    for (int i = 0, len = data.length(); i < len; i++) {
                        JSONObject object = data.getJSONObject(i);
                        List<CarBean> carBeanList = new ArrayList<>();
                        Approval approval = new Approval();
                        approval.setName(object.getString("name"));
                        approval.setId(object.getString("id"));
                        // clickExpand is read twice, once as a string for the checked flag and
                        // once as a boolean. A missing name, id, parentId, title or clickExpand
                        // throws, which the catch below only logs, so the dialog is not shown.
                        approval.setChecked(object.getString("clickExpand"));
                        approval.setParentId(object.getString("parentId"));
                        approval.setTitle(object.getString("title"));
                        approval.setClickExpand(object.getBoolean("clickExpand"));
                        ptApprovals.add(approval);
                        // Nodes without a carList keep no vehicle list. Each vehicle is added both
                        // to its node's list and to contextMap.
                        if (object.has("carList") && !object.isNull("carList")) {
                            JSONArray carList = object.getJSONArray("carList");
                            for (int j = 0; j < carList.length(); j++) {
                                JSONObject carName = carList.getJSONObject(j);
                                CarBean carBean = new CarBean();
                                carBean.setVehicleCard(carName.getString("vehicleCard"));
                                carBean.setVehicleCardtTwo(carName.getString("alias"));
                                carBean.setVehicleId(carName.getInt("vehicleId"));
                                contextMap.put(carBean.getVehicleId(), carBean);
                                carBeanList.add(carBean);
                            }
                            approval.setCarBeanList(carBeanList);
                        }
                    }
                    LogDog.i(ptApprovals.size());
                    //判断当前是否有对象
                    if (byCarSelectDialog == null) {
                        byCarSelectDialog = new ByCarSelectDialog(MendListActivity.this,
                                ptApprovals, tv_time, tv_time, 0, new Approval[ptApprovals.size()]);
                    } else {
                        //刷新
                        byCarSelectDialog.notifyAdapter(ptApprovals);
                    }

                    byCarSelectDialog.show();
                    // Cancel and sure both dismiss the dialog and null the reference, so the next
                    // open builds a new dialog instead of calling notifyAdapter.
                    byCarSelectDialog.setCancel(new ByCarSelectDialog.cancelCallBack() {
                        @Override
                        public void cancel() {
                            byCarSelectDialog.dismiss();
                            byCarSelectDialog = null;
                        }
                    });
                    byCarSelectDialog.setSureCallBack(new ByCarSelectDialog.sureCallBack() {
                        @Override
                        public void sure(Approval kind, String details) {
                            LogDog.i(kind.isSearch());
                            LogDog.i("点击确定了:" + kind.toString());

                            // A chosen node sets the search flag and its name becomes the state
                            // label before the list reloads.
                            mSearchBoolean = true;
                            tv_state.setText(kind.getName());
                            getdata1();

                            byCarSelectDialog.dismiss();
                            byCarSelectDialog = null;
                        }
                    });
                    byCarSelectDialog.setConfirmCallBack(new ByCarSelectDialog.confirmCallBack() {
                        @Override
                        public void confirm(String keyword) {
                            LogDog.e(keyword);
                            ptApprovals.clear();
                            //不区分大小写匹配车牌
                            Set<Map.Entry<Integer, CarBean>> entries = contextMap.entrySet();
                            for (Map.Entry<Integer, CarBean> entry : entries) {
                                CarBean carBean = entry.getValue();
                                LogDog.i("carBean=" + carBean);
                                String lowerCase = carBean.getVehicleCard().toLowerCase();
                                List<CarBean> carBeanList = new ArrayList<>();
                                if (lowerCase.contains(keyword.toLowerCase())) {
                                    LogDog.i(carBean.toString());
                                    search(carBean, carBeanList);
                                }
                            }
                            //更新当前页面的adapter
                            byCarSelectDialog.notifyAdapter(ptApprovals);
                        }

                        // Builds a flat node for one matched vehicle. The node carries the plate
                        // as its name, the vehicle id and alias, the search flag and a one-entry
                        // vehicle list.
                        private void search(CarBean carBean, List<CarBean> carBeanList) {
                            Approval approval = new Approval();
                            approval.setSearch(true);
                            approval.setChecked("false");
                            //保证唯一存在，做一个标识就行
                            approval.setParentId("-100");
                            approval.setName(carBean.getVehicleCard());
                            approval.setVehicleId(carBean.getVehicleId());
                            approval.setAlias(carBean.getVehicleCardtTwo());
                            ptApprovals.add(approval);
                            carBeanList.add(carBean);
                            approval.setCarBeanList(carBeanList);
                        }
                    });

                } catch (Exception e) {
                    LogDog.i("content" + e.getLocalizedMessage());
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
                // Failure dismisses loading and shows a connection toast; the dialog is neither
                // built nor refreshed.
                dismissLoading();
                LogDog.e(content);
                LogDog.e(error);
                AbToastUtil.showToast(getApplicationContext(), "无法连接服务器！");
            }
        });
    }

    /**
     * Approval-state picker. Index 0 clears the approval flag and restores the hint; any other
     * index sets the flag and shows the chosen text. Both paths reset paging and the search flag,
     * store the index and reload.
     */
    private void selectedTwo() {
        ArrayList<String> list = new ArrayList<>();
        list.add("全部");
        list.add("审批中");
        list.add("审批通过");
        list.add("审批不通过");
        list.add("已撤销");
        list.add("已作废");
        final SinglePicker<String> picker = new SinglePicker<>(this, list);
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
                LogDog.i(index);
                more = true;
                mSearchBoolean = false;
                page = 1;
                if (index == 0) {
                    mApprovalBoolean = false;
                    tv_state.setText(R.string.yong_shenpi_hint);
                } else {
                    mApprovalBoolean = true;
                    tv_state.setText(item);
                }
                mApprovalIndex = index;
                getdata1();
            }
        });
        picker.show();


    }

    //撤销
    private void showDialog(final String content, final int position) {
        // Confirmation dialog for the given message. OK starts removeApply for the row and closes
        // the dialog without waiting for the request; close only dismisses.
        final CloseDialog dialog = new CloseDialog(this);
        dialog.setContentView(R.layout.content_weibao_dialog);
        TextView content1 = (TextView) dialog.findViewById(R.id.tv_content);
        TextView close = (TextView) dialog.findViewById(R.id.close);
        TextView ok = (TextView) dialog.findViewById(R.id.tv_ok);
        content1.setText(content);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {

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
     * Posts a JSON body whose applyId is the checkId of list.get(position), with position used
     * directly as a list index. On code 200 page one reloads, and the server's msg is toasted
     * whatever the code.
     */
    private void removeApply(final int position) {
        showLoading();
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        String url = Constants.URL_SERVER2 + "api/system/useCar/revokeApply";
        LogDog.i(url);
        mAbHttpUtil.postJson(url, new AbJsonParams() {
            @Override
            public String getJson() {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("applyId", list.get(position).getCheckId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return jsonObject.toString();
            }
        }, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                dismissLoading();
                LogDog.i("撤销" + content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    if (code == 200) {
                        page = 1;
                        getdata1();
                    }
                    ToastUtil.showShortToast(MendListActivity.this, msg);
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
                LogDog.e(content);
                LogDog.e(error);
                // Failure leaves the list unchanged and only reports the connection problem.
                AbToastUtil.showToast(getApplicationContext(), "无法连接服务器！");
            }
        });
    }
}
