/*
 * Shows a paged, filterable list of maintenance requests in one of two modes, chosen by the "type"
 * intent extra: 0 lists the user's own applications, and any other value lists approval tasks.
 * Every load goes through getdata1, which builds its query from shared fields (page, status,
 * mIndex with its date range, and the car-type, keyword and approval-state flags) and appends the
 * parsed rows to the list the adapter displays. Tabs, pickers, search, pull-to-refresh, load-more,
 * child-screen results and successful revoke or cancel calls each set some of those fields,
 * usually reset page to 1, and then call getdata1. The maintenance type names are fetched once in
 * onCreate into carTypes, which backs the type picker.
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
import com.valtevio.car.adapter.WeibaoListAdapter;
import com.valtevio.car.chat.util.ToastUtil;
import com.valtevio.car.chat.view.CustomListView;
import com.valtevio.car.chat.view.YPKTabLayoutView;
import com.valtevio.car.data.UserBean;
import com.valtevio.car.paidanbean.ApplyMaintenance;
import com.valtevio.car.paidanbean.VehicleDispatch;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.KeyboardUtils;
import com.valtevio.car.util.LogDog;
import com.valtevio.car.util.OnTabClickListener;
import com.valtevio.car.util.Utils;
import com.valtevio.jobmanage.library.dialog.CloseDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that acts as its own click and item-click listener; the filter pickers, tab bar and
 * dialogs are all created from here.
 */
public class WeiBaoManager extends BaseActivity implements AdapterView.OnItemClickListener,
        View.OnClickListener {
    private CustomListView listView;
    /**
     * Shared with the adapter, which is built on this same instance. getdata1 clears it when page
     * is 1 and appends each parsed page to it. Adapter callbacks index it with their position
     * directly, while onItemClick subtracts one first.
     */
    private List<ApplyMaintenance> list = new ArrayList<>();
    /**
     * Set only by switchtab: tab 0 gives 1, tab 1 gives 2, tab 2 gives 3. It is sent as the
     * request status only in approval mode. It is also stamped on every loaded item and passed to
     * the detail screen, and the tv1 total badge is shown only while it is 1.
     */
    private int status = 1;
    private WeibaoListAdapter adapter;
    private int type = 0;//0是维保申请 1是维保审批
    private VehicleDispatch bean1;
    private TextView tv1, tv2, tv_type;

    /**
     * Next page to request. Filters and reloads reset it to 1, load-more increments it, and a
     * failed request steps it back by one when it is above 1.
     */
    private int page = 1; // 页码
    /**
     * Set from each response: false once a page comes back empty or the list size equals the
     * server total. Load-more only issues a request while it is true.
     */
    private boolean more = true; // 加载更多

    private TextView tv_blank;
    private TextView xinzen;
    private FrameLayout fl_title;
    private LinearLayout ll_state;
    private ImageView iv_delete;
    private YPKTabLayoutView ypkTabLayoutView;
    private ImageView sp1, sp2, sp3;
    private TextView tv_time, tv_state, tv_car_type;

    /**
     * Sent as dateType. Values 0 to 2 are the picked index in the time picker, and 3 is used only
     * after a valid custom range is chosen, which also sends beginTime and endTime.
     */
    private int mIndex;
    private String beginTime, endTime;

    private EditText editText;
    /**
     * Approval-state picker index minus one. It is sent as applyStatus only while mApprovalBoolean
     * is true.
     */
    private int mApprovalIndex; // 判断审批

    /**
     * Gate whether the keyword, car-type and approval-state filters are added to the request; the
     * filter values themselves are read from the views at request time.
     */
    private boolean mSearchBoolean, mCarTypeBoolean, mApprovalBoolean;

    private AbHttpUtil mAbHttpUtil;

    /**
     * Shared request code for every child screen opened from here. onActivityResult reloads only
     * when a child returns REQUESTCODE + 1.
     */
    private final int REQUESTCODE = 1001;
    List<String> carTypes = new ArrayList<>();

    private boolean isLoad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The type extra must be read before findview, because findview picks the tabs, the
        // buttons and the adapter mode from it.
        setAbContentView(R.layout.activity_weibao_manager);
        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getIntExtra("type", 0);
        }
        LogDog.i("type=" + type);

        // findview must run before getdata1, since getdata1 uses listView and adapter, which are
        // created there.
        findview();

        // The type list request and the first list request run concurrently; nothing here waits
        // for carTypes to be filled.
        initSpinnerPayType("maintenanceType");
        getdata1();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void findview() {
        iv_delete = (ImageView) findViewById(R.id.iv_delete);
        ll_state = (LinearLayout) findViewById(R.id.ll_state);
        fl_title = (FrameLayout) findViewById(R.id.fl_title);
        listView = (CustomListView) findViewById(R.id.listview);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_blank = (TextView) findViewById(R.id.tv_blank);

        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);

        findViewById(R.id.btn_back).setOnClickListener(this::onClick);
        findViewById(R.id.iv_image).setOnClickListener(this::onClick);
        xinzen = (TextView) findViewById(R.id.xinzen);
        // 选择器数据
        List<String> list = new ArrayList<>();
        sp1 = (ImageView) findViewById(R.id.sp1);
        sp2 = (ImageView) findViewById(R.id.sp2);
        sp3 = (ImageView) findViewById(R.id.sp3);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_state = (TextView) findViewById(R.id.tv_state);
        tv_car_type = (TextView) findViewById(R.id.tv_car_type);

        xinzen.setOnClickListener(this::onClick);
        sp1.setOnClickListener(this::onClick);
        sp2.setOnClickListener(this::onClick);
        sp3.setOnClickListener(this::onClick);
        tv_state.setOnClickListener(this::onClick);
        tv_car_type.setOnClickListener(this::onClick);
        tv_time.setOnClickListener(this::onClick);
        iv_delete.setOnClickListener(this::onClick);
        editText = (EditText) findViewById(R.id.et);
        findViewById(R.id.btn_search).setOnClickListener(this::onClick);

        // The tab labels go into a local list that shadows the field. Application mode gets two
        // tabs, shows the add button and the state filter row, and hides the title bar. Approval
        // mode gets three tabs.
        if (type == 0) {
            xinzen.setVisibility(View.VISIBLE);
            xinzen.setText("新增申请");
            tv_type.setText("维保申请");
            list.add("进行中");
            list.add("已完成");
            ll_state.setVisibility(View.VISIBLE);
            fl_title.setVisibility(View.GONE);
        } else {
            xinzen.setVisibility(View.GONE);
            tv_type.setText("维保审批");
            list.add("审批中");
            list.add("已审批");
            list.add("抄送我的");
        }


        ypkTabLayoutView = (YPKTabLayoutView) findViewById(R.id.mYPKTabLayoutView);
        ypkTabLayoutView.setTabTextList(list);
        // The tab index goes straight to switchtab, so in application mode only statuses 1 and 2
        // can be selected.
        ypkTabLayoutView.addTabSelectedListener(new OnTabClickListener() {
            @Override
            public void tabSelectedListener(int index) {
                switchtab(index);
            }
        });
        // The adapter receives the field list, not the local label list above, together with the
        // mode, so it shares the same rows getdata1 fills.
        adapter = new WeibaoListAdapter(this.list, type, this);
        listView.setAdapter(adapter);
        // Here the callback position indexes list directly, without the minus-one shift used in
        // onItemClick. Type 0 asks for confirmation before revoking; any other type opens
        // AddWeiBao for that row's id.
        adapter.setClickCallBack(new WeibaoListAdapter.clickCallBack() {
            @Override
            public void clickType(int type, int position) {
                //type=0撤销申请，其余为修改申请
                if (type == 0) {
                    showDialog("是否确定撤销此次维保申请", position);
                } else {
                    int tripID = WeiBaoManager.this.list.get(position).getId();
                    Intent intent = new Intent(WeiBaoManager.this, AddWeiBao.class);
                    intent.putExtra("tripID", tripID);
                    startActivityForResult(intent, REQUESTCODE);
                }
            }
        });
        adapter.setRemoveCallBack(new WeibaoListAdapter.removeCallBack() {
            @Override
            public void removeClick(int type, int position) {
                showRemoveDialog("是否确定作废此次维保审批", position);
            }
        });
        listView.setOnItemClickListener(this);
        // getdata1 clears the list synchronously for page 1 and then starts an asynchronous
        // request. onRefreshComplete is called right after, before any response arrives.
        listView.setOnRefreshListener(new CustomListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                LogDog.i("下拉刷新");
                page = 1;
                getdata1();
                listView.onRefreshComplete();
            }
        });

        // 加载更多（上拉加载）
        listView.setOnLoadListener(new CustomListView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                LogDog.e("onLoadMore" + page);
                // page is incremented before more is checked. When a request fails, the failure
                // handler in getdata1 steps it back by one, so the next pull retries the same
                // page.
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
        // The keyboard search action hides the soft keyboard and runs the same search as the
        // search button; other editor actions return false so default handling continues.
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtils.hideSoftInputView(WeiBaoManager.this);
                    Search();
                    return true;
                }
                return false;
            }
        });
        // Only afterTextChanged is used: the clear icon is visible exactly while the field has
        // text.
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                if (str.isEmpty()) {
                    iv_delete.setVisibility(View.GONE);
                } else {
                    iv_delete.setVisibility(View.VISIBLE);
                }
            }
        });


    }


    /**
     * 获取服务器最新数据
     */
    private void getdata1() {
        // A first-page load re-enables load-more and empties the adapter immediately, so old rows
        // disappear before the new response arrives.
        if (page == 1) {
            listView.setCanLoadMore(true);
            list.clear();
            adapter.notifyDataSetChanged();
        }
        showLoading();
        // 创建AbHttpUtil对象
        mAbHttpUtil = AbHttpUtil.getInstance(this);
        // 准备参数
        AbRequestParams params = new AbRequestParams();
        // userId and companyId are sent only when a stored OAuth user can be read.
        UserBean usersBean = Utils.readOAuth(this);
        if (usersBean != null) {
            params.put("userId", usersBean.userId);
            params.put("companyId", usersBean.companyId);
        }
        // Application mode always sends status 3 whatever tab is selected; approval mode sends the
        // current tab status.
        if (type == 0) {
            params.put("status", 3);
        } else {
            params.put("status", status);
        }
        params.put("page", page);
        // Fixed page size of 10 rows, which the total-count check further down relies on.
        params.put("rows", 10);
        params.put("dateType", mIndex);
        // Custom-range dates are sent only for dateType 3, as year-month-day strings built in
        // onDateRangePicker.
        if (mIndex == 3) {
            LogDog.i("自定义时间");
            params.put("startDate", beginTime);
            params.put("endDate", endTime);

        }
        // The car-type value sent is the label currently shown in tv_car_type, set by selectedOne.
        if (mCarTypeBoolean) {
            String carType = tv_car_type.getText().toString();
            if (!TextUtils.isEmpty(carType)) {
                params.put("type", carType);
            }
        }
        if (mSearchBoolean) {
            String keyword = editText.getText().toString();
            if (!TextUtils.isEmpty(keyword)) {
                params.put("keywords", keyword);
            }
        }
        if (mApprovalBoolean) {
            LogDog.i(tv_state.getText().toString());
            params.put("applyStatus", mApprovalIndex);

        }
        // Logs every parameter name and value before the request is sent.
        for (int i = 0; i < params.getParamsList().size(); i++) {
            LogDog.i(params.getParamsList().get(i).getName() + "=" + params.getParamsList().get(i).getValue());
        }
        String url;

        // The mode picks the endpoint: the application list for 0, and the user's approval tasks
        // otherwise.
        if (type == 0) {
            LogDog.i("加载申请列表");
            url = Constants.URL_SERVER2 + "api/system/maintain/getWbApplyListData";
        } else {
            LogDog.i("加载审批列表");
            url = Constants.URL_SERVER2 + "api/system/maintain/getWbApplyMyTask";
        }
        LogDog.i(url);
        // Timeout is 10000 ms, that is, 10 seconds.
        mAbHttpUtil.setTimeout(10000);
        mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                dismissLoading();
                LogDog.e(content);
                LogDog.e(error);
                // Rolling page back means the next load-more requests the page that failed; a
                // failed first page stays at 1.
                if (page > 1) {
                    page--;
                }
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                dismissLoading();
                LogDog.i(content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // JSONObject.getString turns a numeric code into text, so both 200 and "200"
                    // pass this check. A missing code key throws and is only logged by the catch
                    // below.
                    String code2 = jsonObject.getString("code");
                    if (code2.equals("200")) {
                        String dataStr = jsonObject.getString("data");
                        // A JSON null data value reads back as the string "null" and is skipped. A
                        // missing data key already throws at the getString above and lands in the
                        // catch.
                        if (jsonObject.has("data") && !"null".equals(dataStr)) {
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            int count = jsonArray.length();
                            // An empty page stops load-more. The blank hint appears only when the
                            // first page is empty, so an empty later page keeps the earlier rows
                            // visible.
                            if (count == 0) {
                                if (page == 1) {
                                    tv_blank.setVisibility(View.VISIBLE);
                                }
                                more = false;
                                listView.setCanLoadMore(false);
                                listView.setMoreState(false);
                            } else {
                                more = true;
                                tv_blank.setVisibility(View.GONE);
                            }
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                Gson gson = new Gson();
                                ApplyMaintenance item = gson.fromJson(jsonObject1.toString(),
                                        new TypeToken<ApplyMaintenance>() {
                                        }.getType());
                                // Each item gets the current tab status, which the adapter can use
                                // to decide how to render the row.
                                item.setState(status);
                                list.add(item);
                            }
                        } else {
                            LogDog.i(dataStr);
                        }
                        adapter.notifyDataSetChanged();
                    }

                    // total is read even when code is not 200, and it defaults to 0 when absent. A
                    // positive total is shown in the tv1 badge only on status 1; a zero or missing
                    // total hides it.
                    int count = 0;
                    if (jsonObject.has("total")) {
                        count = jsonObject.getInt("total");
                    }
                    if (count > 0) {
                        if (status == 1) {
                            tv1.setVisibility(View.VISIBLE);
                            tv1.setText(count + "");
                        }
                    } else {
                        tv1.setVisibility(View.GONE);
                    }
                    LogDog.i("list:" + list.size());
                    // Example: total 25 with 10 rows per page. After pages 1 and 2 the list holds
                    // 20, which is not 25, so more stays true. Page 3 brings it to 25, which
                    // matches the total, so more becomes false and load-more is disabled.
                    if (list.size() == count) {
                        // 数据全部加载完，弹出所有数据加载完提示
                        more = false;
                        listView.setCanLoadMore(false);
                        listView.setMoreState(false);
                    } else {
                        // 更新为加载更多提示
                        more = true;
                    }
                    LogDog.i(more);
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

    // 解析派单数据并切换到第一个标签
    private void parsejson(String result) {
        // Parses a VehicleDispatch into bean1 and reloads from the first tab; switchtab clears the
        // list again itself.
        list.clear();
        Gson gson = new Gson();
        bean1 = gson.fromJson(result, new TypeToken<VehicleDispatch>() {
        }.getType());
        switchtab(0);
    }

    // 切换成tabid类型
    private void switchtab(int tabid) {
        list.clear();

        // Each known tab maps to status tab+1 and resets page and more before loading. Any other
        // index only clears the list and sends no request.
        switch (tabid) {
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
        // Refreshes the adapter so the cleared list is shown at once, even when no case matched.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The list-view position is shifted down by one before it indexes list, unlike the adapter
        // callbacks, which pass their position straight through.
        ApplyMaintenance item = list.get(position - 1);

        int tripId = item.getId();
        Intent intent;
        if (type == 0) {
            LogDog.i("加载申请数据");
            intent = new Intent(WeiBaoManager.this, WeiBaoXiangqing.class);
        } else {
            LogDog.i("加载审批数据");
            intent = new Intent(WeiBaoManager.this, WeiBaoApproval.class);
        }
        // The detail screen gets both statuses: "status" is the current tab status, and
        // "ApplyMaintenance.status" is the item's own status from the server.
        intent.putExtra("applyNum", item.getReceiptCode());
        intent.putExtra("tripID", tripId);
        intent.putExtra("approverBool", item.isApproverBool());
        LogDog.i("tripID=" + tripId);
        intent.putExtra("type", type);
        intent.putExtra("status", status);
        intent.putExtra("ApplyMaintenance.status", item.getStatus());
        // Opened for a result so that a return code of REQUESTCODE + 1 reloads the list.
        startActivityForResult(intent, REQUESTCODE);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogDog.i(resultCode);
        LogDog.i(requestCode);
        // Only result code 1002 (REQUESTCODE + 1) from a child screen reloads the list. Cancel and
        // other results leave it untouched, and a reload starts again from page 1.
        if (resultCode == REQUESTCODE + 1) {
            page = 1;
            getdata1();
        }
    }


    @Override
    public void onClick(View v) {
        // Several icon and label pairs share one case, so tapping either one opens the same
        // picker.
        switch (v.getId()) {
            case R.id.btn_back:
            case R.id.iv_image:
                finish();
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
                selectedTwo();
                break;
            case R.id.xinzen:
                Intent intent = new Intent(WeiBaoManager.this, AddWeiBao.class);
                startActivityForResult(intent, REQUESTCODE);
                break;
            case R.id.btn_search:
                Search();
                break;
            // Clearing the keyword only drops the keyword filter; the date, type and state filters
            // stay in effect for the reload from page 1.
            case R.id.iv_delete:
                page = 1;
                mSearchBoolean = false;
                editText.setText("");
                more = true;
                getdata1();
                break;

        }
    }

    private void Search() {
        LogDog.i("搜索:");

        // A blank or whitespace-only keyword shows a hint and sends no request. mSearchBoolean
        // and page keep their earlier values.
        if (TextUtils.isEmpty(editText.getText().toString().trim())) {
            ToastUtil.showShortToast(WeiBaoManager.this, getResources().getString(R.string.add_oil_hint));
            return;
        } else {
            page = 1;
            mSearchBoolean = true;
        }
        // Reloads from page 1 with the keyword filter on, keeping the other active filters.
        getdata1();
    }

    //时间筛选(单选)
    private void showTimePickerDialog(TextView view) {
        // The item order defines mIndex: index 0 to 2 are stored directly, and index 3 opens the
        // range picker without changing mIndex.
        ArrayList<String> mList = new ArrayList<>();
        mList.add("全部");
        mList.add("近7日");
        mList.add("近30日");
        mList.add("自定义区间");
        SinglePicker<String> picker = new SinglePicker<>(this, mList);
        picker.setCanLoop(false);
        picker.setLineVisible(true);
        picker.setLineColor(getResources().getColor(R.color.gray));
        picker.setTextSize(18);
        picker.setSelectedIndex(0);
        picker.setGravity(Gravity.BOTTOM);
        picker.setItemWidth(500);
        picker.setSelectedTextColor(0xFF0000FF);//blue
        picker.setUnSelectedTextColor(0xFF000000);//black
        picker.setOnItemPickListener(new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                more = true;
                // Any time choice, including custom range, also turns off the car-type flag, so
                // the type filter is no longer sent even though tv_car_type keeps its label.
                mCarTypeBoolean = false;
                // For the custom range, the single picker is dismissed first and the range picker
                // takes over. mIndex and page change only if a valid range is then chosen.
                if (index == 3) {
                    picker.dismiss();
                    onDateRangePicker(view);
                } else {
                    page = 1;
                    mIndex = index;
                    if (index == 0) {
                        // Index 0 means all dates, so the label goes back to its hint text instead
                        // of showing the item.
                        view.setText(R.string.apply_time_hint);

                    } else {
                        view.setText(item);
                    }
                    getdata1();
                }
            }
        });
        picker.show();


    }

    /**
     * 时间控件
     */
    public void onDateRangePicker(TextView view) {
        DateRangePicker picker = new DateRangePicker(this);
        picker.setTopLineVisible(false);
        LineConfig config = new LineConfig();
        config.setColor(ContextCompat.getColor(this, R.color.line_graycd));//线颜色
        config.setDividerType(LineConfig.DividerType.FILL);
        picker.setLineConfig(config);
        picker.setGravity(Gravity.BOTTOM);
        picker.setOuterLabelEnable(false);
        picker.setSelectedTextColor(ContextCompat.getColor(this, R.color.btn_orange));
        picker.setUnSelectedTextColor(ContextCompat.getColor(this, R.color.c266eff));
        //获取当前日期
        Calendar calendar = Calendar.getInstance();
        int mYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so one is added to get the 1 to 12 value the picker
        // expects.
        int mMonth = calendar.get(Calendar.MONTH) + 1;
        int mDay = calendar.get(Calendar.DAY_OF_MONTH);


        // On day 28 or 29 of month 2, the preselected day is one earlier, for example 29 becomes
        // 28; every other day is preselected as today.
        if (mMonth != 2 || (mDay != 28 && mDay != 29)) {
            //不是2月28、29号
            picker.setSelectedItem(mYear, mMonth, mDay);
        } else {
            //2月28、29号
            picker.setSelectedItem(mYear, mMonth, mDay - 1);
        }
        picker.setOnDateTimePickListener(new DateRangePicker.OnYearMonthDayRangePickListener() {
            @Override
            public void onDateTimePicked(String startYear, String startMonth, String startDay, String endMonth, String endDay) {
                // The range picker returns only one year, so both ends use startYear. The end runs
                // to 23:59:59, so a single-day range passes the check below.
                String startTimeMils = startYear + "" + "-" + startMonth + "-" + startDay + " 00:00:00";
                String endTimeMils = startYear + "-" + endMonth + "-" + endDay + " 23:59:59";
                long startTimeMill = TimeUtils.string2Date(startTimeMils, DateDeal.YYYY_MM_dd_HH_MM_SS).getTime();
                long endTimeMill = TimeUtils.string2Date(endTimeMils, DateDeal.YYYY_MM_dd_HH_MM_SS).getTime();
                // An end before the start only shows a hint. The filter and the list stay as they
                // were, and the picker still closes at the end of the callback.
                if (endTimeMill < startTimeMill) {
                    ToastUtils.showShort("结束日期不能小于开始日期");
                } else {
                    mIndex = 3;
                    page = 1;
                    // Sent as startDate and endDate without the time part, while mIndex 3 tells
                    // getdata1 to include them.
                    beginTime = startYear + "-" + startMonth + "-" + startDay;
                    endTime = startYear + "-" + endMonth + "-" + endDay;
                    // The label reads start month/day, a full-width hyphen-minus, then end
                    // month/day.
                    view.setText(startMonth + "/" + startDay + "\uFF0D" + endMonth + "/" + endDay);
                    LogDog.i(startYear + startMonth + startDay + "\uFF0D" + endMonth + endDay);
                    getdata1();

                }
                picker.dismiss();

            }
        });

        picker.show();

    }

    //类型维修筛选
    private void initSpinnerPayType(String key) {
        // Requests the type names for the given key. On success carTypes becomes "全部" followed by
        // each data element's toString, so picker index 0 means no filter.
        showLoading();
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        String url;
        params.put("key", key);
        url = Constants.URL_SERVER2 + "system/data/getTypeByKey";

        LogDog.i(url);
        mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                dismissLoading();
                LogDog.e(content);
                LogDog.e(error);
                // On failure carTypes is left as it was, which is empty before the first
                // successful load.
                AbToastUtil.showToast(getApplicationContext(), "无法连接服务器！");
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i("出车类型content=" + content);
                // Cleared before refilling so repeated loads do not duplicate entries. If parsing
                // fails partway, carTypes keeps "全部" and whatever elements were added before the
                // error.
                carTypes.clear();
                dismissLoading();
                try {

                    carTypes.add("全部");
                    JSONObject jsonObject = new JSONObject(content);
                    JSONArray jsnArray = jsonObject.getJSONArray("data");
                    int count = jsnArray.length();
                    for (int i = 0; i < count; i++) {

                        carTypes.add(jsnArray.get(i).toString());
                    }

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
        });
    }

    //选择器类型维修
    private void selectedOne() {
        // The picker receives whatever carTypes holds when it is opened, so it reflects only a
        // type request that has already succeeded.
        SinglePicker<String> picker = new SinglePicker<>(this, carTypes);
        picker.setCanLoop(false);
        picker.setLineVisible(true);
        picker.setLineColor(getResources().getColor(R.color.gray));
        picker.setTextSize(18);
        picker.setSelectedIndex(0);
        picker.setGravity(Gravity.BOTTOM);
        picker.setItemWidth(500);
        picker.setSelectedTextColor(0xFF0000FF);//blue
        picker.setUnSelectedTextColor(0xFF000000);//black
        picker.setOnItemPickListener(new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                page = 1;
                // Index 0 turns the filter off and restores the hint. Any other choice shows the
                // label, which getdata1 then reads back from tv_car_type as the type value.
                if (index == 0) {
                    mCarTypeBoolean = false;
                    tv_car_type.setText(R.string.weixiu_hint);

                } else {
                    mCarTypeBoolean = true;
                    tv_car_type.setText(item);
                }
                getdata1();
            }
        });
        picker.show();
    }

    //选择器审批状态
    private void selectedTwo() {
        // The index in this list fixes the applyStatus value that is sent, so reordering or
        // inserting entries changes what the server receives.
        ArrayList<String> mList = new ArrayList<>();
        mList.add("全部");
        mList.add("审批中");
        mList.add("待上传实际费用");
        mList.add("审批未通过");
        mList.add("已上传实际费用");
        mList.add("已撤销");
        mList.add("已作废");
        SinglePicker<String> picker = new SinglePicker<>(this, mList);
        picker.setCanLoop(false);
        picker.setLineVisible(true);
        picker.setLineColor(getResources().getColor(R.color.gray));
        picker.setTextSize(18);
        picker.setSelectedIndex(0);
        picker.setGravity(Gravity.BOTTOM);
        picker.setItemWidth(500);
        picker.setSelectedTextColor(0xFF0000FF);//blue
        picker.setUnSelectedTextColor(0xFF000000);//black
        picker.setOnItemPickListener(new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                page = 1;

                if (index == 0) {
                    mApprovalBoolean = false;
                    tv_state.setText(R.string.yong_shenpi_hint);

                } else {
                    mApprovalBoolean = true;
                    tv_state.setText(item);
                }
                // Example: "审批中" at index 1 sends applyStatus 0, and "已作废" at index 6 sends 5.
                // "全部" yields -1, but its flag is false, so it is not sent.
                mApprovalIndex = index - 1;
                getdata1();
            }
        });
        picker.show();
    }

    //撤销申请
    private void showDialog(String message, final int position) {
        // Confirming here revokes the row (removeApply with 0); showRemoveDialog below cancels it
        // instead (removeApply with 1). The position is captured when the dialog opens.
        final CloseDialog dialog = new CloseDialog(this);
        dialog.setContentView(R.layout.content_weibao_dialog);
        TextView tv_content = (TextView) dialog.findViewById(R.id.tv_content);
        TextView close = (TextView) dialog.findViewById(R.id.close);
        TextView tv_ok = (TextView) dialog.findViewById(R.id.tv_ok);
        tv_content.setText(message);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogDog.i("ok");
                // removeApply only starts an asynchronous request, so the dialog closes before the
                // server answers.
                removeApply(position, 0);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    //作废申请
    private void showRemoveDialog(String message, final int position) {
        final CloseDialog dialog = new CloseDialog(this);
        dialog.setContentView(R.layout.content_weibao_dialog);
        TextView tv_content = (TextView) dialog.findViewById(R.id.tv_content);
        TextView close = (TextView) dialog.findViewById(R.id.close);
        TextView tv_ok = (TextView) dialog.findViewById(R.id.tv_ok);
        tv_content.setText(message);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogDog.i("ok");
                removeApply(position, 1);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    // 撤销或作废申请
    private void removeApply(final int position, int ji) {
        showLoading();
        final AbHttpUtil httpUtil = AbHttpUtil.getInstance(WeiBaoManager.this);

        String url;
        // 0 selects the revoke endpoint; any other value selects the cancel endpoint.
        if (ji == 0) {
            url = Constants.URL_SERVER2 + "api/system/maintain/revokeApply";
        } else {
            url = Constants.URL_SERVER2 + "api/system/maintain/cancelApply";
        }
        LogDog.i(url);

        httpUtil.postJson(url, new AbJsonParams() {
            @Override
            public String getJson() {
                // applyId is the id of the row at the captured position, read when the request
                // body is built.
                JSONObject jsonObject = new JSONObject();
                try {
                    int tripID = list.get(position).getId();
                    LogDog.i("tripID=" + tripID);
                    jsonObject.put("applyId", tripID);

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
                    // The code is read as an int here; getInt also accepts a numeric string.
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    // Only a 200 reload refreshes the list from page 1, but the server's msg is
                    // shown as a toast either way.
                    if (code == 200) {
                        page = 1;
                        getdata1();
                    }
                    ToastUtil.showShortToast(WeiBaoManager.this, msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                // A connection failure shows a toast and leaves the list and page untouched.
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
}
