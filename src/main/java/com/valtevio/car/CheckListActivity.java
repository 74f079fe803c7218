/*
 * Shows a paged, pull-to-refresh list of vehicle safety checks from the server, split into three
 * status tabs and narrowed by an optional date range, vehicle name or apply status. Tab switches,
 * filter picks, refreshes, returns from child screens and a matching EventBus message all reset
 * the shared paging fields (page, more) and call getdata1. getdata1's asynchronous response either
 * clears and refills or appends to the list the adapter draws. The vehicle picker loads a
 * department tree into ptApprovals and contextMap, and its confirm callback feeds the chosen name
 * back through tv_state into the next request. EventBus registration in onCreate is paired with
 * unregistration in onDestroy.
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
import android.widget.FrameLayout;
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
import com.valtevio.car.adapter.CheckListAdapter;
import com.valtevio.car.bean.MyMessageEvent;
import com.valtevio.car.chat.util.ToastUtil;
import com.valtevio.car.chat.view.CustomListView;
import com.valtevio.car.chat.view.YPKTabLayoutView;
import com.valtevio.car.paidanbean.Approval;
import com.valtevio.car.paidanbean.CarBean;
import com.valtevio.car.paidanbean.SysCarSafeCheck;
import com.valtevio.car.paidanbean.VehicleDispatch;
import com.valtevio.car.util.ByCarSelectDialog;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.EvenMessageUtils;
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
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own item-click and view-click listener, so onItemClick and onClick dispatch
 * on list position and view id.
 */
public class CheckListActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Rows the adapter shows. Page 1 responses and tab switches clear it, and later pages append
     * to it. Positions from the adapter callback and from the list view index into it.
     */
    private List<SysCarSafeCheck> list = new ArrayList<>();
    private CustomListView listView;
    private ImageView iv_delete;
    private TextView tv_time;
    private TextView tv_state;
    private TextView tv1, tv_blank;
    private TextView tv2, tv_type;
    private AbHttpUtil mAbHttpUtil;
    private CheckListAdapter adapter;

    private ByCarSelectDialog byCarSelectDialog;
    /**
     * Vehicle id to CarBean, built from the last vehicle tree response. A vehicle listed under
     * several departments is stored once, because a later put with the same id replaces the
     * earlier one. The plate search in the dialog's confirm callback reads from it.
     */
    Map<Integer, CarBean> contextMap = new HashMap<>();

    private VehicleDispatch bean1;
    private EditText editText;
    private boolean isLoad;
    private FrameLayout fl_title;
    private YPKTabLayoutView ypkTabLayoutView;
    /**
     * Takes the values 1, 2 and 3 for tabs 0, 1 and 2, set in switchtab. It is sent as the status
     * parameter and also passed to the adapter and to the detail screen.
     */
    private int status = 1;
    /**
     * Read from the launching intent when one is present, defaulting to 1.
     */
    private int type = 1;
    /**
     * One-based page number, with 10 rows per request. Load-more increments it before the request,
     * and a failed or non-200 response for a page above 1 decrements it again.
     */
    private int page = 1;
    /**
     * Whether another page may exist. It turns false when a page comes back empty or when
     * list.size() reaches the server's total.
     */
    private boolean more = true;
    /**
     * Year-month-day strings from the date range picker, without time parts. They are sent only
     * while mIndex is 1.
     */
    private String beginTime;
    private String endTime;
    /**
     * Shared by the detail, rectification and add screens, so onActivityResult reloads page 1 when
     * any of them returns RESULT_OK.
     */
    private final int REQUESTCODE = 1001;
    //按日期，车牌，申请状态搜索的标识符
    private boolean mSearchBoolean;
    private boolean mCarTypeBoolean;
    private boolean mApprovalBoolean;
    //搜索的申请状态类型
    private int mApprovalIndex;
    /**
     * Index picked in the time picker. It starts at 1, so the date parameters are put on every
     * request until the picker's first entry (index 0) is chosen.
     */
    private int mIndex = 1;
    /**
     * Department entries from the vehicle tree, or the flat search entries built by the confirm
     * callback. This list is what ByCarSelectDialog displays.
     */
    List<Approval> ptApprovals = new ArrayList<Approval>();
    private ImageView sp1, sp3;
    private TextView xinzen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_checklist);
        // Views and the adapter must exist before getdata1 runs, because getdata1 and its callback
        // use listView, adapter and tv_blank.
        findview();
        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getIntExtra("type", 1);
        }
        LogDog.i("type=" + type);
        // The first load uses the defaults: status 1, page 1, and the custom-range date
        // parameters.
        getdata1();
        // Registering enables myEventBusMessage; onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void findview() {
        iv_delete = (ImageView) findViewById(R.id.iv_delete);
        tv_state = (TextView) findViewById(R.id.tv_state);
        editText = (EditText) findViewById(R.id.et);
        tv_blank = (TextView) findViewById(R.id.tv_blank);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_type.setText("安全检查");

        listView = (CustomListView) findViewById(R.id.listview);
        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.iv_image).setOnClickListener(this);

        xinzen = (TextView) findViewById(R.id.xinzen);
        xinzen.setVisibility(View.VISIBLE);
        xinzen.setText("新增");

        tv_time = (TextView) findViewById(R.id.tv_time);
        sp1 = (ImageView) findViewById(R.id.sp1);
        sp3 = (ImageView) findViewById(R.id.sp3);

        xinzen.setOnClickListener(this);
        sp1.setOnClickListener(this);
        sp3.setOnClickListener(this);
        tv_state.setOnClickListener(this);
        tv_time.setOnClickListener(this);
        iv_delete.setOnClickListener(this);
        findViewById(R.id.btn_search).setOnClickListener(this);
        ypkTabLayoutView = (YPKTabLayoutView) findViewById(R.id.mYPKTabLayoutView);
        // This local list shadows the field. Its order matches switchtab's cases 0, 1 and 2, which
        // map to status 1, 2 and 3.
        List<String> list = new ArrayList<String>();
        list.add("待整改");
        list.add("已整改");
        list.add("检查通过");
        ypkTabLayoutView.setTabTextList(list);
        ypkTabLayoutView.addTabSelectedListener(new OnTabClickListener() {

            @Override
            public void tabSelectedListener(int mCurrentPostion) {
                switchtab(mCurrentPostion);
            }
        });

        // Built with status 1. Each successful response calls adapter.setState with the current
        // status.
        adapter = new CheckListAdapter(this.list, status, this);
        listView.setAdapter(adapter);
        // The callback's position indexes list directly, with no offset, unlike onItemClick. The
        // chosen check's id and date go to the rectification screen, and a RESULT_OK return
        // reloads page 1.
        adapter.setDispatchCallBack(new CheckListAdapter.dispatchCallBack() {

            @Override
            public void dispatch(int position) {
                SysCarSafeCheck checkois = CheckListActivity.this.list.get(position);
                Intent intent = new Intent(CheckListActivity.this, MendListActivity.class);
                intent.putExtra("checkId", checkois.getCheckId());
                intent.putExtra("checkDate", checkois.getCheckDate());
                startActivityForResult(intent, REQUESTCODE);
            }
        });
        listView.setOnItemClickListener(this);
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

            @Override
            public void onLoadMore() {
                LogDog.e("onLoadMore" + page);
                page++;
                if (more == true) {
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
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtils.hideSoftInputView(CheckListActivity.this);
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
     * Loads one page of safety checks for the current status tab and filters. A page 1 response
     * clears list first, so a reload replaces the rows; higher pages append to them. The request is
     * asynchronous, so callers that reset page and call this see the old rows until the response
     * arrives.
     */
    private void getdata1() {
        // A first-page load re-enables load-more, which an earlier empty or complete result may
        // have turned off.
        if (page == 1) {
            listView.setCanLoadMore(true);
        }
        showLoading();
        this.mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        Utils.readOAuth(this);
        params.put("status", status);
        params.put("page", page);
        // Page size is fixed at 10. This is the step that the total check in onSuccess measures
        // against.
        params.put("rows", 10);
        if (mIndex == 1) {
            LogDog.i("自定义时间");
            params.put("beginTime", beginTime);
            params.put("endTime", endTime);
        }
        // The vehicle name is read from tv_state, which the car dialog's sure callback fills with
        // the chosen name and a search with the typed text. An empty label adds no vehicle filter.
        if (mSearchBoolean) {//说明是车牌搜索
            String search = tv_state.getText().toString();
            if (!TextUtils.isEmpty(search)) {
                params.put("vehicleName", search);
            }
        }


        // mApprovalIndex is 1 to 5 here, because selectedTwo turns the flag off for index 0.
        if (mApprovalBoolean) {//状态的搜索
            LogDog.i(tv_state.getText().toString());
            params.put("applyStatus", mApprovalIndex);
        }

        // Logs each name=value pair that will be sent.
        for (int i = 0; i < params.getParamsList().size(); i++) {
            LogDog.i(((BasicNameValuePair) params.getParamsList().get(i)).getName() + "="
                    + ((BasicNameValuePair) params.getParamsList().get(i)).getValue());
        }
        String url = Constants.URL_SERVER2 + "api/acsp/check/list";
        LogDog.i(url);
        // The 10-second timeout is set on the shared instance before every list request.
        mAbHttpUtil.setTimeout(10 * 1000);
        mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {


            @Override
            public void onSuccess(int statusCode, String content) {
                // The loading indicator is dismissed first, so a parse error below still leaves it
                // hidden.
                dismissLoading();
                adapter.setState(status);
                LogDog.i(content);
                try {

                    JSONObject ob = new JSONObject(content);
                    String code = ob.getString("code");
                    if (code.equals("200")) {
                        // Rows are cleared only on a successful page 1 response, so a failed
                        // reload keeps the old rows on screen.
                        if (page == 1) {
                            CheckListActivity.this.list.clear();
                        }
                        if (ob.has("rows") && !ob.isNull("rows")) {
                            JSONArray context = ob.getJSONArray("rows");
                            // An empty rows array ends paging. On page 1 it also shows the no-data
                            // hint; on a later page the rows already shown stay visible. If the
                            // rows key is missing or null, the hint and paging flags are left as
                            // they were.
                            if (context.length() == 0) {
                                if (page == 1) {

                                    tv_blank.setVisibility(View.VISIBLE);//搜索后没有数据提醒
                                }

                                more = false;
                                listView.setCanLoadMore(false);
                                listView.setMoreState(false);
                            } else {
                                more = true;
                                tv_blank.setVisibility(View.GONE);//搜索后没有数据提醒
                            }

                            for (int i = 0; i < context.length(); i++) {
                                JSONObject ob1 = context.getJSONObject(i);
                                Gson mGson = new Gson();
                                // Each row object is turned back into JSON text and mapped by Gson
                                // onto SysCarSafeCheck.
                                SysCarSafeCheck bean = mGson.fromJson(ob1.toString(), new TypeToken<SysCarSafeCheck>() {
                                }.getType());
                                CheckListActivity.this.list.add(bean);
                            }
                        }
                        adapter.notifyDataSetChanged();
                        // total stays 0 when the key is absent. In that case tv1 is hidden, and a
                        // non-empty list keeps more true.
                        int total = 0;
                        if (ob.has("total")) {
                            total = ob.getInt("total");
                            LogDog.e("total=" + total);
                        }

                        if (total == 0) {
                            tv1.setVisibility(View.GONE);
                        } else {
                            tv1.setVisibility(View.VISIBLE);
                        }
                        // Example: with total 23, pages 1 and 2 give 20 rows, so more stays true.
                        // Page 3 adds 3 rows to make 23, which turns paging off.
                        if (list.size() == total) {
                            more = false;
                            listView.setCanLoadMore(false);
                            listView.setMoreState(false);
                        } else {
                            more = true;
                        }
                    } else if (page > 1) {
                        page--;
                    }
                    LogDog.i("list:" + list.size());
                } catch (Exception e) {
                    // JSON or mapping errors are only logged. Rows parsed before the error stay in
                    // list but are not redrawn until the next notifyDataSetChanged.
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
                dismissLoading();
                // Rolls back the increment from onLoadMore so the failed page is requested again.
                // Page 1 stays 1.
                if (page > 1) {
                    page--;
                }
                LogDog.e(content);
                LogDog.e(error);
            }
        });

    }

    private void parsejson(String resp) {
        // Clears rows, stores the parsed dispatch in bean1, and then reloads the first tab through
        // switchtab.
        list.clear();
        Gson mGson = new Gson();
        bean1 = mGson.fromJson(resp, new TypeToken<VehicleDispatch>() {
        }.getType());
        switchtab(0);

    }

    private void switchtab(int mCurrentPostion) {
        // Clearing and redrawing before the request keeps the previous tab's rows off screen while
        // the new page loads. Date, vehicle and apply-status filters are not reset, so they carry
        // across tabs. Any position other than 0, 1 or 2 clears the list without loading.
        list.clear();
        adapter.notifyDataSetChanged();
        switch (mCurrentPostion) {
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
            default:
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // One is subtracted from the list view position before indexing list, so position 1 opens
        // list index 0. The current status is passed along with the check id.
        int checkId = list.get(position - 1).getCheckId();
        Intent intent = new Intent(this, CarCheckDetailActivity.class);
        intent.putExtra("checkId", checkId);
        intent.putExtra("status", status);
        startActivityForResult(intent, REQUESTCODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogDog.i(resultCode);
        LogDog.i(requestCode);
        // Only a RESULT_OK return for REQUESTCODE reloads page 1. Cancelled returns keep the
        // current rows and page.
        if (requestCode == REQUESTCODE && resultCode == RESULT_OK) {
            page = 1;
            getdata1();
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
            case R.id.iv_delete:
                // Clearing the text drops the vehicle filter by turning its flag off. tv_state
                // keeps its text, but getdata1 ignores it while mSearchBoolean is false.
                editText.setText("");
                more = true;
                page = 1;
                mSearchBoolean = false;
                getdata1();
                break;
            case R.id.xinzen:
                // A RESULT_OK return from the add screen reloads page 1 through onActivityResult.
                Intent intent = new Intent(CheckListActivity.this, AddCarCheck.class);
                startActivityForResult(intent, REQUESTCODE);
                break;
            case R.id.sp1:
            case R.id.tv_time:
                LogDog.i("R.id.sp1");
                // The chosen range label is written into tv_time.
                showTimePickerDialog(tv_time);
                break;
            case R.id.sp3:
            case R.id.tv_state:
                // Fetches the vehicle tree and opens the picker dialog.
                initCar();
                break;
            default:
                break;
        }
    }

    /**
     * 搜索
     */
    private void Search() {
        LogDog.i("搜索:");
        // page is reset before the empty check, so even a rejected search leaves it at 1.
        page = 1;
        if (TextUtils.isEmpty(editText.getText().toString().trim())) {
            // Blank or whitespace-only input shows a hint and starts no request.
            ToastUtil.showShortToast(this, getResources().getString(R.string.add_oil_hint));
            return;
        }
        // The flag enables the vehicleName parameter in getdata1, which takes its value from
        // tv_state, so the typed text is put there.
        mSearchBoolean = true;
        tv_state.setText(editText.getText().toString().trim());
        getdata1();
    }

    private void showTimePickerDialog(final TextView textView) {
        // Two entries: index 0 removes the date filter, and index 1 opens the range picker.
        ArrayList<String> list = new ArrayList<String>();

        list.add("全部");
        list.add("自定义区间");

        @SuppressWarnings({"unchecked", "rawtypes"})
        final SinglePicker picker = new SinglePicker<String>(CheckListActivity.this, list);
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
                // Any pick resets paging and turns off the vehicle filters, so a date change drops
                // a previously chosen vehicle.
                more = true;
                page = 1;
                mCarTypeBoolean = false;
                mSearchBoolean = false;
                // mIndex is stored before branching. With index 1, the date parameters are sent on
                // later loads using whatever beginTime and endTime already hold, even if the range
                // picker is closed without a choice.
                mIndex = index;
                // The custom range loads data only once a range is confirmed, so the list picker
                // is closed and the range picker opened instead of calling getdata1.
                if (index == 1) {
                    picker.dismiss();
                    onDateRangePicker(textView);
                } else {
                    if (index == 0) {
                        // Index 0 restores the hint label. The else branch writes the item's text
                        // for any other index.
                        textView.setText(R.string.cheek_date_hint);
                    } else {
                        textView.setText(item);
                    }
                    getdata1();
                }
            }

        });

        picker.show();

    }

    /**
     * 选择指定日期范围
     */
    public void onDateRangePicker(final TextView view) {
        DateRangePicker picker = new DateRangePicker(CheckListActivity.this);
        picker.setTopLineVisible(false);
        LineConfig config = new LineConfig();
        config.setColor(ContextCompat.getColor(this, R.color.line_graycd));//线颜色
        config.setDividerType(LineConfig.DividerType.FILL);
        picker.setLineConfig(config);
        picker.setGravity(Gravity.BOTTOM);
        picker.setOuterLabelEnable(false);
        picker.setSelectedTextColor(ContextCompat.getColor(this, R.color.btn_orange));
        picker.setUnSelectedTextColor(ContextCompat.getColor(this, R.color.material_gray));
        Calendar instance = Calendar.getInstance();
        int year = instance.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added to get the month the picker expects.
        int month = instance.get(Calendar.MONTH) + 1;
        int day = instance.get(Calendar.DATE);
        // On 28 or 29 February the preselected day moves back one, so 29 February preselects 28
        // February. All other dates preselect today.
        if (month == 2 && (day == 28 || day == 29)) {
            day = day - 1;
        }
        picker.setSelectedItem(year, month, day);
        picker.setOnDateTimePickListener(new DateRangePicker.OnYearMonthDayRangePickListener() {
            @Override
            public void onDateTimePicked(String pickedYear, String leftMonth, String leftDay,
                                         String rightMonth, String rightDay) {
                // Both ends share pickedYear, so a range lies within one year. Start is midnight
                // and end is 23:59:59, so a single-day range passes the check below.
                String begin = pickedYear + "-" + leftMonth + "-" + leftDay + " "
                        + "00:00:00";
                String end = pickedYear + "-" + rightMonth + "-" + rightDay + " "
                        + "23:59:59";
                Long long1 = TimeUtils.string2Date(begin, DateDeal.YYYY_MM_dd_HH_MM_SS).getTime();
                Long end1 = TimeUtils.string2Date(end, DateDeal.YYYY_MM_dd_HH_MM_SS).getTime();
                // For example, a start of 3/10 and an end of 3/5 gives end before start. That
                // shows a toast and loads nothing, but the picker still closes at the end.
                if (end1 < long1) {
                    ToastUtils.showShort("结束日期不能小于开始日期");
                } else {
                    // Stored without the time parts; getdata1 sends them only while mIndex is 1.
                    beginTime = pickedYear + "-" + leftMonth + "-" + leftDay;
                    endTime = pickedYear + "-" + rightMonth + "-" + rightDay;

                    // A range from 3/5 to 3/10 is labelled 3/5－3/10.
                    view.setText(leftMonth + "/" + leftDay + "－" + rightMonth + "/" + rightDay);
                    LogDog.i(pickedYear + leftMonth + leftDay + "－" + rightMonth + rightDay);
                    getdata1();
                }

                picker.dismiss();


            }
        });
        picker.show();
    }

    private void initCar() {
        showLoading();

        // The tree request uses its own local instance, separate from the list request's field.
        AbHttpUtil mAbHttpUtill = AbHttpUtil.getInstance(this);
        String url = Constants.URL_SERVER2 + "api/tree/carDeptTree";
        LogDog.i(url);
        mAbHttpUtill.get(url, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i("车辆信息" + "content=" + content);
                // Both collections are emptied before parsing, so each opening reflects only the
                // latest tree.
                ptApprovals.clear();
                contextMap.clear();
                dismissLoading();
                try {
                    // The response's data array holds one object per department.
                    JSONArray ob = new JSONObject(content).getJSONArray("data");
                    int size = ob.length();
                    for (int i = 0; i < size; i++) {
                        JSONObject ob1 = ob.getJSONObject(i);
                        List<CarBean> mCarBeanList = new ArrayList<CarBean>();
                        Approval ptApproval = new Approval();
                        ptApproval.setName(ob1.getString("name"));
                        ptApproval.setId(ob1.getString("id"));
                        // clickExpand is read twice: as a string for setChecked and as a boolean
                        // for setClickExpand.
                        ptApproval.setChecked(ob1.getString("clickExpand"));
                        ptApproval.setParentId(ob1.getString("parentId"));
                        ptApproval.setTitle(ob1.getString("title"));
                        ptApproval.setClickExpand(ob1.getBoolean("clickExpand"));
                        ptApprovals.add(ptApproval);

                        // carList is optional. Each car goes both into its department's list and
                        // into contextMap, keyed by vehicleId.
                        if (ob1.has("carList") && !ob1.isNull("carList")) {
                            JSONArray jData = ob1.getJSONArray("carList");
                            for (int j = 0; j < jData.length(); j++) {
                                JSONObject mCar = jData.getJSONObject(j);
                                CarBean mCarBean = new CarBean();

                                mCarBean.setVehicleCard(mCar.getString("vehicleCard"));
                                mCarBean.setVehicleCardtTwo(mCar.getString("alias"));
                                mCarBean.setVehicleId(mCar.getInt("vehicleId"));
                                contextMap.put(mCarBean.getVehicleId(), mCarBean);
                                mCarBeanList.add(mCarBean);
                            }
                            ptApproval.setCarBeanList(mCarBeanList);
                        }

                    }
                    LogDog.i(ptApprovals.size());

                    // An existing dialog is reused and refreshed with the new entries. Cancel and
                    // sure set the field to null, so the next opening builds a new dialog.
                    if (byCarSelectDialog == null) {
                        byCarSelectDialog = new ByCarSelectDialog(CheckListActivity.this, ptApprovals, tv_time, tv_time, 0, new Approval[ptApprovals.size()]);
                    } else {

                        byCarSelectDialog.notifyAdapter(ptApprovals);
                    }

                    byCarSelectDialog.show();

                    byCarSelectDialog.setCancel(new ByCarSelectDialog.cancelCallBack() {

                        @Override
                        public void cancel() {
                            byCarSelectDialog.dismiss();
                            byCarSelectDialog = null;
                        }
                    });
                    // Confirming a vehicle turns on the vehicle filter, puts the chosen name in
                    // tv_state for getdata1 to read, and reloads page 1.
                    byCarSelectDialog.setSureCallBack(new ByCarSelectDialog.sureCallBack() {

                        @Override
                        public void sure(Approval mApproval, String cardType) {
                            LogDog.i(mApproval.isSearch());
                            // 点击确定
                            LogDog.i("点击确定了:" + mApproval.toString());

                            mSearchBoolean = true;
                            tv_state.setText(mApproval.getName());
                            page = 1;
                            getdata1();
                            byCarSelectDialog.dismiss();
                            byCarSelectDialog = null;
                        }
                    });
                    byCarSelectDialog.setConfirmCallBack(new ByCarSelectDialog.confirmCallBack() {

                        @Override
                        public void confirm(String s) {
                            LogDog.e(s);
                            ptApprovals.clear();
                            Iterator<Map.Entry<Integer, CarBean>> iterator = contextMap.entrySet().iterator();
                            while (iterator.hasNext()) {
                                CarBean carBean = iterator.next().getValue();
                                LogDog.i("carBean=" + carBean);
                                String lastCar = carBean.getVehicleCard().toLowerCase();
                                ArrayList<CarBean> list = new ArrayList<>();
                                if (lastCar.contains(s.toLowerCase())) {
                                    LogDog.i(carBean.toString());
                                    search(carBean, list);
                                }

                            }

                            byCarSelectDialog.notifyAdapter(ptApprovals);
                        }

                        // Each match becomes an Approval flagged as a search result, with parentId
                        // "-100", the plate as its name, the alias, and a one-car list.
                        private void search(CarBean carBean, List<CarBean> list) {
                            Approval mApproval = new Approval();
                            mApproval.setSearch(true);
                            mApproval.setChecked("false");
                            mApproval.setParentId("-100");
                            mApproval.setName(carBean.getVehicleCard());
                            mApproval.setVehicleId(carBean.getVehicleId());
                            mApproval.setAlias(carBean.getVehicleCardtTwo());
                            ptApprovals.add(mApproval);
                            list.add(carBean);
                            mApproval.setCarBeanList(list);

                        }
                    });


                } catch (Exception e) {
                    // Parse errors are only logged, and the dialog is not shown for that response.
                    LogDog.i("content" + e.getLocalizedMessage());

                }
            }


            @Override
            public void onFinish() {

            }


            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // A failed tree request hides the loading indicator and shows a connection toast;
                // the dialog is not opened.
                dismissLoading();
                LogDog.e(content);
                LogDog.e(error);
                AbToastUtil.showToast(getApplicationContext(), "无法连接服务器！");
            }
        });

    }

    /**
     * 按申请状态筛选
     */
    private void selectedTwo() {
        // Index 0 means all and turns the apply-status filter off. Indexes 1 to 5 are sent as
        // applyStatus.
        ArrayList<String> list = new ArrayList<String>();

        list.add("全部");
        list.add("审批中");
        list.add("审批通过");
        list.add("审批不通过");
        list.add("已撤销");
        list.add("已作废");

        @SuppressWarnings({"unchecked", "rawtypes"})
        final SinglePicker picker = new SinglePicker<String>(CheckListActivity.this, list);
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
                // Choosing an apply status turns the vehicle filter off, because both filters
                // display their choice in tv_state.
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


    private void showDialog(String string, final int position) {

        // Asks for confirmation. OK revokes the row at position and then closes; close only
        // dismisses.
        final CloseDialog dialog = new CloseDialog(this);
        dialog.setContentView(R.layout.content_weibao_dialog);
        TextView tv_content = (TextView) dialog.findViewById(R.id.tv_content);
        TextView tv_close = (TextView) dialog.findViewById(R.id.close);
        TextView tv_ok = (TextView) dialog.findViewById(R.id.tv_ok);
        tv_content.setText(string);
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
     * 撤销申请
     */
    private void removeApply(final int position) {
        showLoading();
        AbHttpUtil instance = AbHttpUtil.getInstance(this);
        String url = Constants.URL_SERVER2 + "api/system/useCar/revokeApply";
        LogDog.i(url);
        instance.postJson(url, new AbJsonParams() {
                    @Override
                    public String getJson() {
                        JSONObject object = new JSONObject();
                        try {
                            // applyId comes from the row's checkId at the moment the body is
                            // built. A JSONException leaves an empty object as the body.
                            object.put("applyId", list.get(position).getCheckId());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return object.toString();
                    }
                }, new AbStringHttpResponseListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        dismissLoading();
                        LogDog.i("撤销" + content);
                        try {
                            JSONObject object = new JSONObject(content);
                            int code = object.getInt("code");
                            String msg = object.getString("msg");
                            // Only code 200 reloads page 1, but the server's msg is toasted in
                            // every case. A parse error prints a stack trace and shows no toast.
                            if (code == 200) {
                                page = 1;
                                getdata1();
                            }
                            ToastUtil.showShortToast(CheckListActivity.this, msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String content, Throwable error) {
                        // A failed request hides the loading indicator and shows a connection
                        // toast, leaving the list unchanged.
                        dismissLoading();
                        LogDog.e(content);
                        LogDog.e(error);
                        AbToastUtil.showToast(getApplicationContext(), "无法连接服务器！");
                    }
                }

        );

    }


    /**
     * 刷新数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void myEventBusMessage(MyMessageEvent event) {

        LogDog.e("EventBusname = " + event.name);
        if (event.name.equals(EvenMessageUtils.upDataCheckList)) {
            page = 1;
            getdata1();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so events stop once the activity is destroyed.
        EventBus.getDefault().unregister(this);
    }

}
