/*
 * Lists vehicle trip records in two tabs, unfinished (state 1) and finished (state 2), and each
 * tab has its own CustomListView, row list and OutInfosAdapter. Every list load goes through
 * getOutAndFinishInfo, which builds query parameters from shared fields (tab status, page, date
 * index and range, car type filter, search text) and parses the JSON rows into OutInfo objects. A
 * first page replaces a tab's data and later pages append to it. Pull-to-refresh, load-more, tab
 * switches, filter pickers, search and RESULT_OK returns from child screens all reset or advance
 * page and more before calling it. On creation it also fetches the car type list used by the
 * filter picker, asks the server whether an unstarted dispatch exists, and reads a network time on
 * a background thread.
 */
package com.valtevio.car;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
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
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.ab.view.ioc.AbIocView;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.valtevio.car.adapter.OutInfosAdapter;
import com.valtevio.car.chat.util.ToastUtil;
import com.valtevio.car.chat.view.CustomListView;
import com.valtevio.car.chat.view.YPKTabLayoutView;
import com.valtevio.car.data.OutInfo;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.KeyboardUtils;
import com.valtevio.car.util.LogDog;
import com.valtevio.car.util.OnTabClickListener;
import com.valtevio.jobmanage.library.dialog.CloseDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用车管控
 */

public class OutNotes extends BaseActivity implements View.OnClickListener {

    /**
     * Tapping it starts StartNotesActivity for a new record, unless isCar is true; see onClick.
     */
    @AbIocView(id = R.id.xinzen)
    TextView xinzen;
    /**
     * Shown when the current tab's first page comes back with no rows, hidden otherwise.
     */
    @AbIocView(id = R.id.nothing1)
    TextView nothing1;
    @AbIocView(id = R.id.btn_back, click = "btnBackClick")
    Button btnBack;
    /**
     * Unfinished-tab list (status 1), filled from mList2 through mAdapter.
     */
    @AbIocView(id = R.id.lv_out_notes)
    CustomListView lvOutNotes;
    /**
     * Finished-tab list (status 2), filled from list through adapter.
     */
    @AbIocView(id = R.id.lv_finish_notes)
    CustomListView lvFinishNotes;
    /**
     * sp1 and tv_time both open the date filter picker; sp2 and tv_car_type both open the car type
     * picker.
     */
    @AbIocView(id = R.id.sp1)
    private ImageView sp1;
    @AbIocView(id = R.id.sp2)
    private ImageView sp2;
    /**
     * Its text is sent as vehicleAlias only while mSearchBoolean is true and the text is not
     * empty.
     */
    @AbIocView(id = R.id.et)
    private EditText editText;
    @AbIocView(id = R.id.iv_delete)
    private ImageView iv_delete;
    @AbIocView(id = R.id.tv_time)
    private TextView tv_time;
    @AbIocView(id = R.id.tv_car_type)
    private TextView tv_car_type;
    /**
     * Rows of the unfinished tab; mAdapter holds this same list object, so it is cleared and
     * appended in place rather than replaced.
     */
    private ArrayList<OutInfo> mList2 = new ArrayList<>();
    /**
     * Rows of the finished tab, held by adapter in the same way as mList2.
     */
    private List<OutInfo> list = new ArrayList<>();
    private OutInfosAdapter mAdapter;
    private OutInfosAdapter adapter;
    /**
     * Request code for every child screen started for a result; onActivityResult reloads on
     * RESULT_OK without comparing it.
     */
    private int mRequestCode = 2;
    /**
     * One page counter shared by both tabs, which is why every tab switch resets it to 1.
     */
    private int page = 1;
    /**
     * Tab selector sent as state: 1 for the unfinished tab, 2 for the finished tab; replies
     * fetched for the other value are dropped.
     */
    private int status = 1;
    /**
     * Set to false once the accumulated rows reach the server's total or a page comes back empty.
     */
    private boolean more = true;
    /**
     * Time read by getNetTime from the network reply's Date header, or the device clock if that
     * request throws.
     */
    private Date d;
    private ProgressDialog mProgressDialog;
    private boolean mSearchBoolean;//是否搜索
    private boolean mCarTypeBoolean;//是否按车辆类型搜索
    /**
     * Sent as dateIndex: 0 to 2 straight from the time picker, or 4 after a custom range is
     * accepted, which also sends beginTime and endTime.
     */
    private int mIndex;
    private YPKTabLayoutView ypkTabLayoutView;
    /**
     * True when an unfinished-tab response had at least one row, until an unfiltered first page
     * comes back empty; it blocks starting a new trip.
     */
    private boolean isCar;
    /**
     * Start and end day of the custom range as year-month-day strings, without times; sent only
     * while mIndex is 4.
     */
    private String beginTime;
    private String endTime;

    /**
     * Wires refresh, load-more and item clicks for both lists, starts the time thread, fires the
     * first requests, and finally attaches the search box listeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_out_notes2);

        // Opens the login screen and closes this one when no user is logged in.
        if (DWApplication.userBean == null) {
            LoginActivity.start(this);
            finish();
        }


        lvOutNotes.setOnRefreshListener(new CustomListView.OnRefreshListener() {


            @Override
            public void onRefresh() {
                LogDog.i("下拉刷新");
                // Refresh restarts the current tab at page 1; onRefreshComplete is called right
                // away, and the list contents change later when the request answers.
                page = 1;
                getOutAndFinishInfo(status, page);
                lvOutNotes.onRefreshComplete();
                lvOutNotes.setCanLoadMore(true);
            }
        });

        lvOutNotes.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                LogDog.e("onLoadMore" + page);

                // page advances on every load-more call; more, set from the last reply's total and
                // row count, decides whether that page is requested.
                page++;

                if (more) {
                    getOutAndFinishInfo(status, page);
                    lvOutNotes.setCanLoadMore(true);
                } else {
                    lvOutNotes.setCanLoadMore(false);
                }
                // Load-more is marked complete at once; the appended rows arrive asynchronously
                // through the adapter notify in getOutAndFinishInfo.
                lvOutNotes.onLoadMoreComplete();
            }

        });

        // Same refresh and paging flow as lvOutNotes, using the same shared page, status and more
        // fields.
        lvFinishNotes.setOnRefreshListener(new CustomListView.OnRefreshListener() {


            @Override
            public void onRefresh() {
                page = 1;
                getOutAndFinishInfo(status, page);
                lvFinishNotes.onRefreshComplete();
                lvFinishNotes.setCanLoadMore(true);
            }
        });

        lvFinishNotes.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                page++;
                LogDog.e("onLoadMore" + page);
                if (more) {
                    getOutAndFinishInfo(status, page);
                    lvFinishNotes.setCanLoadMore(true);
                } else {
                    lvFinishNotes.setCanLoadMore(false);
                }
                lvFinishNotes.onLoadMoreComplete();
            }
        });

        lvOutNotes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent intent = new Intent(OutNotes.this, StartDetailsActivity.class);
                Bundle bundle = new Bundle();
                // Click positions are one ahead of mList2 indexes: position 1 opens mList2.get(0).
                // The record travels as a Serializable in a Bundle, and the screen is started for
                // a result so a RESULT_OK return reloads the list.
                OutInfo outInfo =  mList2.get(position-1);
                LogDog.i("onItemClick="+outInfo.getId());
                bundle.putSerializable("info",outInfo);
                intent.putExtras(bundle);
                startActivityForResult(intent,mRequestCode);
            }
        });

        lvFinishNotes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Same one-step offset into list; this detail screen is started without a result,
                // unlike the one opened from the adapter's dispatch callback.
                OutInfo info = list.get(position - 1);
                Intent intent = new Intent(OutNotes.this, Vehicle_detailsActivity.class);
                intent.putExtra("info", info);
                startActivity(intent);
            }
        });

        // Android rejects network calls on the main thread, so the time request runs on its own
        // thread and writes d from there.
        new Thread(new Runnable() {
            @Override
            public void run() {
                getNetTime();
            }
        }).start();

        findView();

        // Three requests start in turn here: the dispatch check, page 1 of the unfinished tab, and
        // the car type list that feeds the picker.
        getPaiDanBoolean();/**是否存在未出车的派单*/

        getOutAndFinishInfo(status, 1);

        initSpinnerPayType("carType");
        /**搜索*/
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the keyboard's search action runs a query; other actions return false so
                // their default handling still applies.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtils.hideSoftInputView(OutNotes.this);
                    Search();
                    return true;
                }
                return false;
            }
        });
        /**搜索清空按钮*/
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the clear icon only while there is text; clearing through iv_delete also
                // lands here and hides it.
                if (editable.toString().isEmpty()) {
                    iv_delete.setVisibility(View.GONE);
                } else {
                    iv_delete.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void findView() {
        // Tab positions 0 and 1 match the two labels added below and are passed on to switchtab.
        ypkTabLayoutView = findViewById(R.id.mYPKTabLayoutView);
        List<String> stringList = new ArrayList<>();
        stringList.add("未收车");
        stringList.add("已收车");
        ypkTabLayoutView.setTabTextList(stringList);
        ypkTabLayoutView.addTabSelectedListener(new OnTabClickListener() {
            @Override
            public void tabSelectedListener(int position) {
                switchtab(position);
            }
        });

        // All these views share onClick, which dispatches on the view id.
        xinzen.setOnClickListener(this::onClick);
        findViewById(R.id.btn_search).setOnClickListener(this::onClick);
        iv_delete.setOnClickListener(this::onClick);
        sp1.setOnClickListener(this::onClick);
        sp2.setOnClickListener(this::onClick);
        tv_time.setOnClickListener(this::onClick);
        tv_car_type.setOnClickListener(this::onClick);


    }


    /**
     * Shows one list, hides the other, and restarts paging for the chosen tab with status 1 or 2.
     * Date, car type and search filters stay as they are, so they carry over to the other tab.
     */
    private void switchtab(int position) {

        switch (position) {
            case 0:
                lvOutNotes.setVisibility(View.VISIBLE);
                lvFinishNotes.setVisibility(View.GONE);
                lvOutNotes.setCanLoadMore(true);
                status = 1;
                page = 1;
                more = true;
                getOutAndFinishInfo(status, page);
                LogDog.i("未收车");
                break;
            case 1:
                lvOutNotes.setVisibility(View.GONE);
                lvFinishNotes.setVisibility(View.VISIBLE);
                lvFinishNotes.setCanLoadMore(true);
                status = 2;
                page = 1;
                more = true;
                LogDog.i("已收车");
                getOutAndFinishInfo(status, page);
                break;
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        getSharedPreferences("jobManage", MODE_PRIVATE);

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Asks the server whether an unstarted dispatch exists. When data.existsNotStartedDispatch is
     * true in a reply whose body code is 200, a dialog offers to move to PaiDanManager; a parse
     * error or a failed request is only logged.
     */
    private void getPaiDanBoolean() {
        showLoading();
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        mAbHttpUtil.setTimeout(10000);
        String url = Constants.URL_SERVER2 + "api/trip/existsNotStarted";
        mAbHttpUtil.get(url, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                dismissLoading();
                LogDog.i("派单信息返回内容：" + content);

                try {
                    JSONObject obj = new JSONObject(content);
                    // The HTTP status is not checked here; only the code field inside the JSON
                    // body decides, and any other code leaves the screen as it is.
                    if (obj.getInt("code") == 200) {

                        // A missing data object or flag throws JSONException, which the catch
                        // below only logs.
                        JSONObject jsonObject = obj.getJSONObject("data");
                        boolean existsNotStartedDispatch = jsonObject.getBoolean("existsNotStartedDispatch");
                        if (existsNotStartedDispatch) {
                            LogDog.i();
                            showDialog("您当前有未出车的派单，将为您跳转至派单管理");
                        } else {
                            LogDog.i("没有未出车的数据,不做任何的操作");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogDog.e("派单信息返回内容:" + e.getLocalizedMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                LogDog.i("未获取到派单信息：" + content);
                dismissLoading();
            }

        });
    }

    /**
     * Builds a dialog that back and outside touches cannot dismiss; close only dismisses it, while
     * ok opens PaiDanManager and finishes this activity.
     */
    private void showDialog(String content) {
        CloseDialog dialog = new CloseDialog(OutNotes.this);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.content_paidan_dialog);
        TextView tv_content = dialog.findViewById(R.id.tv_content);
        TextView close = dialog.findViewById(R.id.close);
        TextView tv_ok = dialog.findViewById(R.id.tv_ok);
        tv_content.setText(content);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Intent intent = new Intent(OutNotes.this, PaiDanManager.class);
                startActivity(intent);
                finish();
            }
        });
        dialog.show();
    }

    /**
     * Fetches one page for the given tab with the current filters and merges the reply into that
     * tab's list. The status parameter is captured by the callback, so each reply can be matched
     * to the tab that asked for it.
     */
    private void getOutAndFinishInfo(int status, int pageNum) {
        // A first page is a new query: load-more is on again until its reply says there is no more.
        if (pageNum == 1) {
            (status == 1 ? lvOutNotes : lvFinishNotes).setCanLoadMore(true);
        }
        showLoading();
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        // state carries the tab, while the car type filter goes under the separate name status.
        params.put("state", status);
        params.put("pageNum", pageNum);
        params.put("dateIndex", mIndex);
        if (mCarTypeBoolean) {
            // The car type is read back from the label text, which selectedOne sets to the picked
            // item.
            String carType = tv_car_type.getText().toString();
            if (!TextUtils.isEmpty(carType)) {
                params.put("status", carType);
            }
        }
        if (mIndex == 4) {
            LogDog.i("自定义时间");
            params.put("beginTime", beginTime);
            params.put("endTime", endTime);
        }
        if (mSearchBoolean) {
            String alias = editText.getText().toString();
            if (!TextUtils.isEmpty(alias)) {
                params.put("vehicleAlias", alias);
            }
        }
        // Logs each name=value pair, reading the entries of getParamsList as BasicNameValuePair.
        for (int i = 0; i < params.getParamsList().size(); i++) {
            LogDog.i(((BasicNameValuePair) params.getParamsList().get(i)).getName() + "="
                    + ((BasicNameValuePair) params.getParamsList().get(i)).getValue());
        }
        LogDog.i("页数:" + pageNum);
        mAbHttpUtil.setTimeout(10000);
        String url = Constants.URL_SERVER2 + "api/system/car/record/getRecordList";
        mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.e(content);
                dismissLoading();
                // A reply for a tab that is no longer selected is ignored, so switching tabs while
                // a request is in flight cannot mix rows into the wrong list.
                if (status != OutNotes.this.status) {
                    return;
                }
                // Page 1 empties both lists before the status code is checked, so a first page
                // without HTTP 200 leaves the current tab blank.
                if (pageNum == 1) {
                    mList2.clear();//首页时清空已有数据
                    list.clear();
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }

                // Only HTTP 200 is parsed; other success codes stop after the page 1 clearing
                // above.
                if (statusCode == 200) {
                    if (OutNotes.this.status == 1) {
                        try {
                            JSONObject obj = new JSONObject(content);
                            // With no rows key the callback returns before the empty view, adapter
                            // or paging flags are touched.
                            if (!obj.has("rows"))
                                return;
                            JSONArray jsonArray = obj.getJSONArray("rows");
                            // The empty view appears only for an empty first page; an empty later
                            // page hides it, since earlier rows are still on screen.
                            if (jsonArray.length() == 0 && pageNum == 1) {
                                nothing1.setVisibility(View.VISIBLE);
                            } else {
                                nothing1.setVisibility(View.GONE);
                            }
                            // isCar is set by any page with rows and cleared only by an empty
                            // first page loaded without search or car type filters.
                            int length = jsonArray.length();
                            if (length > 0) {
                                isCar = true;
                            } else if (pageNum == 1 && !mCarTypeBoolean
                                    && (!mSearchBoolean || TextUtils.isEmpty(editText.getText().toString()))) {
                                isCar = false;
                            }
                            for (int i = 0; i < length; i++) {
                                // recordId, deptId, vehicleName, vehicleAka and startDate are read
                                // with getInt or getString, which throw when the key is missing;
                                // those reads sit outside the per-row try, so such a throw ends
                                // parsing of the whole reply in the outer catch.
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                int id = jsonObject.getInt("recordId");
                                String deptId = jsonObject.getString("deptId");
                                String vehicleName = jsonObject.getString("vehicleName");
                                String vehicleAlias = jsonObject.getString("vehicleAka");
                                String startAddress = "";
                                // isNull is true for a missing key as well as for a JSON null, so
                                // absent numbers and addresses fall back to 0.0 or an empty
                                // string.
                                if (!jsonObject.isNull("startAddress")) {
                                    startAddress = jsonObject.getString("startAddress");
                                }
                                double startMileage = 0.0;
                                if (!jsonObject.isNull("startMileage")) {
                                    startMileage = jsonObject.getDouble("startMileage");
                                }
                                String startDate = jsonObject.getString("startDate");
                                String startPhotoPath = "";
                                // startPhotopath is checked only for presence, not for a null
                                // value.
                                if (jsonObject.has("startPhotopath")) {
                                    startPhotoPath = jsonObject.getString("startPhotopath");
                                }
                                // This local String shadows the captured tab parameter inside the
                                // loop body; it holds the row's status and is stored with
                                // setCarType2.
                                String status = "";
                                if (jsonObject.has("status")) {
                                    status = jsonObject.getString("status");
                                }
                                String workType = "";
                                if (jsonObject.has("carType") && !jsonObject.isNull("carType")) {
                                    workType = jsonObject.getString("carType");
                                }
                                double actsmileage = 0.0;
                                if (!jsonObject.isNull("actsMileage")) {
                                    actsmileage = jsonObject.getDouble("actsMileage");
                                }
                                double actemileage = 0.0;
                                if (!jsonObject.isNull("acteMileage")) {
                                    actemileage = jsonObject.getDouble("acteMileage");
                                }

                                // An error while filling the OutInfo, such as a missing userName,
                                // skips only this row.
                                try {
                                    OutInfo outInfo = new OutInfo();
                                    outInfo.setId(id);
                                    outInfo.setDeptId(deptId);
                                    outInfo.setCarNum(vehicleName);
                                    outInfo.setCarCode(vehicleAlias);
                                    outInfo.setsAddr(startAddress);
                                    outInfo.setsMileage(startMileage);
                                    outInfo.setsDate(startDate);
                                    outInfo.setFileName1(startPhotoPath);
                                    outInfo.setCarType2(status);
                                    outInfo.setActemileage(actemileage);
                                    outInfo.setActsmileage(actsmileage);
                                    outInfo.setWorkType(workType);
                                    outInfo.setUserAccount(jsonObject.getString("userName"));
                                    if(jsonObject.has("tripId") && !jsonObject.isNull("tripId")){
                                        outInfo.setTripID(jsonObject.getString("tripId"));
                                    }
                                    if(jsonObject.has("verifyStatus") && !jsonObject.isNull("verifyStatus")){
                                        outInfo.setVerifyStatus(jsonObject.getInt("verifyStatus"));
                                    }
                                    if(jsonObject.has("applyId") && !jsonObject.isNull("applyId")){
                                        outInfo.setApplyId(jsonObject.getInt("applyId"));
                                    }

                                    mList2.add(outInfo);
                                } catch (Exception e) {
                                    LogDog.e("车辆管控列表解析异常:" + e.getMessage());
                                }
                            }
                            // When fewer than 10 rows have been collected in total, the list's
                            // more state is turned off.
                            if (mList2.size() < 10) {
                                lvOutNotes.setMoreState(false);
                            }
                            int total = obj.getInt("total");
                            LogDog.i("共有:" + total);
                            LogDog.i("添加了" + mList2.size());
                            // Paging ends when the accumulated count reaches total or a page
                            // comes back empty, so a row dropped by a parse error ends it later.
                            if (total <= mList2.size() || length == 0) {
                                // For example, with total 23 and pages of 10, 10 and 3 rows, the
                                // collected count goes 10, 20, 23, so more stays true after the
                                // first two replies and turns false after the third.
                                more = false;
                                LogDog.i("没有更多了!");
                            } else {
                                more = true;
                            }
                            // The adapter is built once, on the first reply, and holds mList2
                            // itself; later replies only notify it. The third argument is 0 here
                            // and 1 for the finished list.
                            if (mAdapter == null) {
                                mAdapter = new OutInfosAdapter(OutNotes.this, mList2, 0);
                                lvOutNotes.setAdapter(mAdapter);
                            } else {
                                mAdapter.notifyDataSetChanged();
                            }

                        } catch (Exception e) {
                            // A parse error keeps the rows already appended, refreshes the view
                            // and shows a toast.
                            LogDog.e(e.getLocalizedMessage());
                            if (mAdapter != null) {
                                mAdapter.notifyDataSetChanged();
                            }
                            AbToastUtil.showToast(getApplicationContext(), "未获取到出行记录信息");
                        }
                    } else {
                        // The finished tab reads the end-of-trip fields as well, and here each
                        // whole row, required keys included, sits inside the per-row try, so one
                        // malformed row is skipped without ending the reply.
                        try {
                            JSONObject obj = new JSONObject(content);
                            // Unlike the unfinished branch, a missing rows key throws here and
                            // lands in the outer catch with a toast.
                            JSONArray jsonArray = obj.getJSONArray("rows");
                            if (jsonArray.length() == 0 && pageNum == 1) {
                                nothing1.setVisibility(View.VISIBLE);
                            } else {
                                nothing1.setVisibility(View.GONE);
                            }
                            for (int i = 0; i < jsonArray.length(); i++) {
                                try {
                                    JSONObject jsonObject2 = jsonArray
                                            .getJSONObject(i);
                                    int outRecordId = jsonObject2.getInt("recordId");
                                    String deptId = jsonObject2.getString("deptId");
                                    String outCardNum = jsonObject2.getString("vehicleName");//车牌号
                                    String outCarNum = jsonObject2.getString("vehicleAka");
                                    String outStartPlace = jsonObject2
                                            .getString("startAddress");
                                    double outStartCarKM = 0.0;//开始里程
                                    if (!jsonObject2.isNull("startMileage")) {
                                        outStartCarKM = jsonObject2.getDouble("startMileage");
                                    }
                                    double outEndCarKM = 0.0;//结束里程
                                    if (!jsonObject2.isNull("endMileage")) {
                                        outEndCarKM = jsonObject2.getDouble("endMileage");
                                    }
                                    String outStartTime = jsonObject2
                                            .getString("startDate");
                                    String outStartPic = "";
                                    if (jsonObject2.has("startPhotopath")) {
                                        outStartPic = jsonObject2.getString("startPhotopath");
                                    }

                                    String outEndTime = jsonObject2.getString("endDate");
                                    String outEndPlace = jsonObject2.getString("endAddress");
                                    String outEndPic = "";
                                    if (jsonObject2.has("endPhotopath")) {
                                        outEndPic = jsonObject2.getString("endPhotopath");
                                    }
                                    // remark and status stay null, not empty, when they are
                                    // missing or null.
                                    String remark = null;
                                    if (jsonObject2.has("remark") && !jsonObject2.isNull("remark")) {
                                        remark = jsonObject2.getString("remark");
                                    }
                                    double roadBridgeFee = 0.0;//过路过桥费
                                    if (!jsonObject2.isNull("roadPay")) {
                                        roadBridgeFee = jsonObject2.getDouble("roadPay");
                                    }
                                    String expenseVoucher = "";
                                    if (jsonObject2.has("expenseVoucher")) {
                                        expenseVoucher = jsonObject2.getString("expenseVoucher");
                                    }

                                    String status = null;
                                    if (jsonObject2.has("status") && !jsonObject2.isNull("status")) {
                                        status = jsonObject2.getString("status");
                                    }
                                    double actsmileage = 0.0;
                                    if (!jsonObject2.isNull("actsMileage")) {
                                        actsmileage = jsonObject2.getDouble("actsMileage");
                                    }
                                    double actemileage = 0.0;
                                    if (jsonObject2.has("acteMileage") && !jsonObject2.isNull("acteMileage")) {
                                        actemileage = jsonObject2.getDouble("acteMileage");
                                    }

                                    String workType = "";
                                    if (jsonObject2.has("carType") && !jsonObject2.isNull("carType")) {
                                        workType = jsonObject2.getString("carType");
                                    }
                                    OutInfo outInfo = new OutInfo();
                                    outInfo.setId(outRecordId);
                                    outInfo.setDeptId(deptId);
                                    outInfo.setCarNum(outCardNum);
                                    outInfo.setCarCode(outCarNum);
                                    outInfo.setsMileage(outStartCarKM);
                                    outInfo.setsDate(outStartTime);
                                    outInfo.setsAddr(outStartPlace);
                                    outInfo.setFileName1(outStartPic);
                                    outInfo.seteMileage(outEndCarKM);
                                    outInfo.seteDate(outEndTime);
                                    outInfo.seteAddr(outEndPlace);
                                    outInfo.setFileName2(outEndPic);
                                    outInfo.setRoadBridgeFee(roadBridgeFee);
                                    outInfo.setNote(remark);
                                    // The row's status goes to setCarType here, whereas the
                                    // unfinished branch stores it with setCarType2.
                                    outInfo.setCarType(status);
                                    outInfo.setWorkType(workType);
                                    outInfo.setActsmileage(actsmileage);
                                    outInfo.setActemileage(actemileage);
                                    outInfo.setExpenseVoucher(expenseVoucher);
                                    outInfo.setUserAccount(jsonObject2.getString("userName"));
                                    // Optional fees and names are set only when present and
                                    // non-null; otherwise OutInfo keeps whatever values it starts
                                    // with.
                                    if (jsonObject2.has("hpFee") && !jsonObject2.isNull("hpFee")) {
                                        outInfo.setHighSpeedFee(jsonObject2.getDouble("hpFee"));
                                    }
                                    if (jsonObject2.has("otherFee") && !jsonObject2.isNull("otherFee")) {
                                        outInfo.setOtherFee(jsonObject2.getDouble("otherFee"));
                                    }
                                    if (jsonObject2.has("ycDeptName") && !jsonObject2.isNull("ycDeptName")) {
                                        outInfo.setYcDeptName(jsonObject2.getString("ycDeptName"));
                                    }
                                    if (jsonObject2.has("ycNickname") && !jsonObject2.isNull("ycNickname")) {
                                        outInfo.setYcNickname(jsonObject2.getString("ycNickname"));
                                    }
                                    if (jsonObject2.has("ycNumber") && !jsonObject2.isNull("ycNumber")) {
                                        outInfo.setYcNumber(jsonObject2.getString("ycNumber"));
                                    }
                                    if(jsonObject2.has("verifyStatus") && !jsonObject2.isNull("verifyStatus")){
                                        outInfo.setVerifyStatus(jsonObject2.getInt("verifyStatus"));
                                    }
                                    list.add(outInfo);
                                } catch (Exception e) {
                                    Log.e("dev_tag", "e::" + e.getMessage());
                                    LogDog.e("车辆管控列表解析异常:" + e.getMessage());
                                }

                            }
                            if (list.size() < 10) {
                                lvFinishNotes.setMoreState(false);
                            }
                            int total = obj.getInt("total");
                            LogDog.i("共有:" + total);
                            LogDog.i("添加了" + list.size());
                            if (total <= list.size() || jsonArray.length() == 0) {
                                more = false;
                                LogDog.i("没有更多了!");
                                // Besides clearing more, the finished branch also switches
                                // load-more off on the list directly.
                                lvFinishNotes.setCanLoadMore(false);
                            } else {
                                more = true;
                            }
                            if (adapter == null) {
                                adapter = new OutInfosAdapter(OutNotes.this, list, 1);
                                lvFinishNotes.setAdapter(adapter);
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                            // The dispatch callback is replaced on every reply. Its position
                            // indexes list with no offset, and the detail screen opens with
                            // isUpData true and for a result, so a RESULT_OK return reloads page
                            // 1.
                            adapter.setDispatchCallBack(new OutInfosAdapter.dispatchCallBack() {
                                @Override
                                public void dispatch(int position) {
                                    OutInfo outInfo = list.get(position);
                                    Intent intent = new Intent(OutNotes.this, Vehicle_detailsActivity.class);
                                    intent.putExtra("info", outInfo);
                                    intent.putExtra("isUpData", true);
                                    startActivityForResult(intent, mRequestCode);
                                }
                            });
                        } catch (Exception e) {
                            LogDog.e(e.getLocalizedMessage());
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            AbToastUtil.showToast(getApplicationContext(), "未获取到出行记录信息");
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                // A failed request only hides the loading view and shows a toast; the lists and
                // paging flags keep their last state.
                dismissLoading();
                Log.d("###", "崩溃信息：" + content);
                AbToastUtil.showToast(getApplicationContext(), "未获取到出行记录信息");
            }

        });
    }


    /**
     * Formats a numeric string to three decimals with a Chinese locale: "12.3456" gives "12.346",
     * and an empty or null input gives "0.000". A non-numeric input makes Double.valueOf throw
     * NumberFormatException.
     */
    private String getFormat2Point(String input) {
        String result = "0.000";
        if (TextUtils.isEmpty(input)) {
            return result;
        }
        result = String.format(Locale.CHINA, "%.3f", Double.valueOf(input));

        return result;
    }

    /**
     * Bound through the click attribute on btnBack's annotation; it closes the screen.
     */
    public void btnBackClick(View v) {
        finish();
    }

    /**
     * Formats as year-month-day hour:minute:second in the default locale, with a new formatter on
     * each call.
     */
    private String formatDate(Date d) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(d);
    }

    /**
     * Reuses one ProgressDialog for the activity; while it is showing, a new call returns early,
     * so its message and cancel flags are not changed.
     */
    private void showProgress(boolean cancel, String message) {

        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(OutNotes.this);
        }

        if (mProgressDialog.isShowing()) {
            return;
        }

        mProgressDialog.setCancelable(cancel);
        mProgressDialog.setCanceledOnTouchOutside(cancel);
        mProgressDialog.setMessage(message);
        mProgressDialog.show();

    }

    /**
     * 获取百度时间
     */
    private void getNetTime() {
        // Connects to Constants.URL_NET_TIME and keeps the reply's Date header in d;
        // URLConnection.getDate returns 0 when that header is absent, which gives the epoch. Any
        // exception falls back to the device clock, and an HTTP connection is disconnected in
        // finally.
        URL url = null;//取得资源对象
        URLConnection uc = null;
        try {
            url = new URL(Constants.URL_NET_TIME);
            uc = url.openConnection();//生成连接对象
            uc.connect(); //发出连接
            long ld = uc.getDate(); //取得网站日期时间
            d = new Date(ld); //转换为标准时间对象
        } catch (Exception e) {
            d = new Date();
            e.printStackTrace();
        } finally {
            if (uc instanceof HttpURLConnection) {
                ((HttpURLConnection) uc).disconnect();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogDog.i(requestCode);
        LogDog.i(resultCode);
        // Any child screen returning RESULT_OK reloads page 1 of the current tab. requestCode is
        // not checked.
        if (resultCode == RESULT_OK) {
            //重新刷新数据
            page = 1;
            getOutAndFinishInfo(status, 1);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.xinzen:
                // isCar comes from the latest unfinished-tab replies; while it is true, no new
                // record can be started.
                if (isCar) {
                    AbToastUtil.showToast(getApplicationContext(), "存在当天未结束的行程，禁止新增");
                    return;
                }
                Intent intent1 = new Intent(OutNotes.this,StartNotesActivity.class);
                // Started for a result so that a RESULT_OK return reloads the current tab.
                startActivityForResult(intent1, mRequestCode);
                break;
            case R.id.btn_search:
                LogDog.i("搜索:");
                Search();
                break;
            case R.id.iv_delete:
                // Clears the search text and the search flag, then reloads page 1 with the
                // remaining filters.
                editText.setText("");
                page = 1;
                more = true;
                mSearchBoolean = false;
                getOutAndFinishInfo(status, page);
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

        }
    }

    /**
     * Runs a search on the current tab from page 1. The emptiness check trims, but
     * getOutAndFinishInfo reads the field again and sends its text untrimmed as vehicleAlias.
     */
    private void Search() {
        // An empty query shows a hint and leaves mSearchBoolean, page and more unchanged.
        if (TextUtils.isEmpty(editText.getText().toString().trim())) {
            ToastUtil.showShortToast(this, getResources().getString(R.string.add_oil_hint));
        } else {
            page = 1;
            more = true;
            mSearchBoolean = true;
            getOutAndFinishInfo(status, page);
        }
    }

    /**
     * Offers four fixed date choices. Picks 0 to 2 become dateIndex directly and reload page 1,
     * while pick 3 hands over to onDateRangePicker. The picker always opens on the first entry,
     * whatever filter is active.
     */
    private void showTimePickerDialog(final TextView tv) {
        ArrayList<String> data = new ArrayList<>();
        data.add("全部");
        data.add("近7日");
        data.add("近30日");
        data.add("自定义区间");
        final SinglePicker<String> picker;
        picker = new SinglePicker<>(this, data);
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
                if (index == 3) {
                    picker.dismiss();
                    onDateRangePicker(tv);
                    // Picker index 3 is sent to the server as 4. It is set, and paging restarts,
                    // only when the range picker accepts a range.
                } else {
                    page = 1;
                    more = true;
                    mIndex = index;
                    // Index 0 puts back the hint text instead of showing the item label.
                    if (index == 0) {
                        tv.setText(R.string.screen_time_hint);
                    } else {
                        tv.setText(item);
                    }
                    getOutAndFinishInfo(status, page);
                }
            }
        });
        picker.show();
    }

    /**
     * 自定义区间
     */

    public void onDateRangePicker(final TextView tv) {
        // Opens a start/end day picker. An accepted range sets beginTime, endTime and mIndex 4 and
        // reloads page 1; a range that ends before it starts only shows a toast. Either way the
        // picker is dismissed.
        final DateRangePicker picker = new DateRangePicker(this);
        picker.setTopLineVisible(false);
        LineConfig config = new LineConfig();
        config.setColor(ContextCompat.getColor(this, R.color.line_graycd));// 线的颜色
        config.setDividerType(LineConfig.DividerType.FILL);//线填充屏幕
        picker.setLineConfig(config);
        picker.setGravity(Gravity.BOTTOM);
        picker.setOuterLabelEnable(false);
        picker.setSelectedTextColor(ContextCompat.getColor(this, R.color.btn_orange));//顶部月、日的颜色
        picker.setUnSelectedTextColor(ContextCompat.getColor(this, R.color.material_gray));//顶部年的颜色

        Calendar calendar = Calendar.getInstance();
        int yearNow = calendar.get(Calendar.YEAR);
        int monthNow = calendar.get(Calendar.MONTH) + 1;
        int dayNow = calendar.get(Calendar.DAY_OF_MONTH);
        //默认选中当前日期，二月末尾几天往前移
        if (monthNow == 2 && (dayNow == 28 || dayNow == 29)) {
            // Late February days move back before the preselection: a day of 28 becomes 27, which
            // the call below keeps, and 29 becomes 28, which the call below lowers again to 27.
            dayNow--;
        }
        picker.setSelectedItem(yearNow, monthNow,
                monthNow == 2 && (dayNow == 28 || dayNow == 29) ? dayNow - 1 : dayNow);

        picker.setOnDateTimePickListener(new DateRangePicker.OnYearMonthDayRangePickListener() {

            @Override
            public void onDateTimePicked(String minYear, String minMonth, String minDay, String maxMonth, String maxDay) {
                // The 00:00:00 and 23:59:59 times serve only the comparison; beginTime and endTime
                // are stored as bare days.
                String start = minYear + "-" + minMonth + "-" + minDay + " 00:00:00";
                String end = minYear + "-" + maxMonth + "-" + maxDay + " 23:59:59";
                long startMillis = TimeUtils.string2Date(start, DateDeal.YYYY_MM_dd_HH_MM_SS).getTime();
                if (TimeUtils.string2Date(end, DateDeal.YYYY_MM_dd_HH_MM_SS).getTime() < startMillis) {
                    //结束日期小于开始日期
                    ToastUtils.showShort("结束日期不能小于开始日期");
                } else {
                    beginTime = minYear + "-" + minMonth + "-" + minDay;
                    endTime = minYear + "-" + maxMonth + "-" + maxDay;
                    mIndex = 4;
                    page = 1;
                    more = true;
                    // The label shows month/day for both ends of the range.
                    tv.setText(minMonth + "/" + minDay + "－" + maxMonth + "/" + maxDay);
                    LogDog.i(minYear + minMonth + minDay + "－" + maxMonth + maxDay);
                    getOutAndFinishInfo(status, page);
                }
                picker.dismiss();
            }
        });
        picker.show();
    }

    /**
     * 按车类型
     */
    List<String> carTypes = new ArrayList<>();

    /**
     * Shows carTypes, whose first entry, once loaded, is the all-types item added by
     * initSpinnerPayType. Index 0 clears the car type filter, and any other index turns it on with
     * the item as label text. Until that list loads, the picker has no entries.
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
                more = true;
                LogDog.i("选择:" + item);
                if (index == 0) {
                    mCarTypeBoolean = false;
                    tv_car_type.setText(R.string.yong_chu_che_hint);
                } else {
                    mCarTypeBoolean = true;
                    tv_car_type.setText(item);
                }
                getOutAndFinishInfo(status, page);
            }
        });
        picker.show();
    }


    /**
     * 按 key 获取下拉框类型数据
     */
    private void initSpinnerPayType(String key) {
        // Loads picker entries for the given key from system/data/getTypeByKey; onCreate passes
        // carType. On success the list is rebuilt with the all entry first, followed by each
        // element of data.
        showLoading();
        AbHttpUtil http = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        params.put("key", key);
        String url = Constants.URL_SERVER2 + "system/data/getTypeByKey";
        LogDog.i(url);
        http.get(url, params, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statuCode, String content) {
                // Cleared before parsing, so a malformed reply leaves only the entries added
                // before the error, which always include the first all entry.
                carTypes.clear();
                dismissLoading();
                try {
                    carTypes.add("全部");
                    JSONObject obj = new JSONObject(content);
                    JSONArray jsonArray = obj.getJSONArray("data");
                    int length = jsonArray.length();
                    for (int i = 0; i < length; i++) {
                        // Each element is turned into text with toString, so a number or object in
                        // data shows up as its JSON text.
                        carTypes.add(jsonArray.get(i).toString());
                    }
                } catch (Exception e) {
                    LogDog.i("content" + e.getLocalizedMessage());
                }
            }

            @Override
            public void onFailure(int statuCode, String content, Throwable error) {
                dismissLoading();
                LogDog.e(content);
                LogDog.e(error);
                // On failure carTypes keeps its previous contents, which are empty on the first
                // load.
                AbToastUtil.showToast(getApplicationContext(), "无法连接服务器！");
            }

            @Override
            public void onFinish() {

            }

        });
    }
}
