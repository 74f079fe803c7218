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
import android.widget.AdapterView;
import android.widget.Button;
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
import com.ab.http.AbJsonParams;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtevio.car.adapter.PaiDanListAdapter;
import com.valtevio.car.car.SysPdDriverSetting;
import com.valtevio.car.chat.util.ToastUtil;
import com.valtevio.car.chat.view.CustomListView;
import com.valtevio.car.chat.view.YPKTabLayoutView;
import com.valtevio.car.dailog.SelectCarDialog;
import com.valtevio.car.dailog.SelectPersonDialog_Shu;
import com.valtevio.car.data.UserBean;
import com.valtevio.car.face.LogUtil;
import com.valtevio.car.paidanbean.Approval;
import com.valtevio.car.paidanbean.CarBean;
import com.valtevio.car.paidanbean.PaiDanBean;
import com.valtevio.car.paidanbean.PaiDangSetBean;
import com.valtevio.car.paidanbean.VehicleDispatch;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.KeyboardUtils;
import com.valtevio.car.util.LogDog;
import com.valtevio.car.util.OnTabClickListener;
import com.valtevio.car.util.Utils;
import com.valtevio.jobmanage.library.dialog.CloseDialog;
import com.valtevio.jobmanage.library.dialog.CustomDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 派单管理
 */
public class PaiDanManager extends BaseActivity implements AdapterView.OnItemClickListener,
        View.OnClickListener {



    private CustomListView listView;
    /**
     * Rows shown by the adapter; the same instance is handed to PaiDanListAdapter, so clearing or
     * appending here and then calling notifyDataSetChanged is what changes the screen. It is
     * cleared when getData runs with page 1 and in switchTab, and adapter callback positions index
     * into it.
     */
    private List<VehicleDispatch> list = new ArrayList<VehicleDispatch>();
    private PaiDanListAdapter adapter;
    private EditText editText;
    private ImageView sp1;
    private ImageView sp2;
    private AbHttpUtil mAbHttpUtil;
    /**
     * Status filter sent with every list request and given to the adapter. In dispatcher mode it
     * equals the tab index; in driver mode without isOnOffCarConfirmStatus it starts at 1 in
     * onCreate and switchTab maps tab 0..2 to status 1..3.
     */
    private int status = 0;
    /**
     * Read from the Intent extra "type" with default 1; it selects the layout and tab set and is
     * sent to the server as isDriver.
     */
    private int type = 1;   //0 调度  1 司机
    /**
     * One-based page number sent as pageNum. Any reload that should replace the rows must set it
     * back to 1 first, because getData clears list only on page 1.
     */
    private int page = 1;
    private String beginTime;
    private String endTime;
    /**
     * Gates onLoadMore. getData sets it false when a page comes back empty or when list.size()
     * reaches the server's counter for the current status, and true otherwise.
     */
    private boolean more = true;
    private boolean isLoad = false;
    private TextView tv_time;
    private TextView tv_car_type;
    /**
     * mCarTypeBoolean adds the vehicleType filter and mSearchBoolean adds the keywords filter to
     * getData's request; with the flag false the filter is left out even if the view still holds
     * text.
     */
    private boolean mCarTypeBoolean, mSearchBoolean;
    /**
     * Per-status totals returned with each list page; besides filling the tab badges, the one for
     * the current status is compared with list.size() to decide whether more pages exist.
     */
    private int statusOne, statusTwo, statusThree;

    /**
     * Only overwritten when the response has statusFour, so otherwise it keeps the value from an
     * earlier response (0 at start).
     */
    private int statusFour;
    private TextView tv1, tv2, tv3, tv3_number;
    private TextView nothing1;
    private FrameLayout fl_title;
    private RelativeLayout rl_search;
    private ImageView iv_delete;
    private TextView tv_title;
    // 外出/接车是否选择确认;
    private boolean isOnOffCarConfirmStatus;

    /**
     * type and isOnOffCarConfirmStatus are read before anything else because they pick the layout,
     * and findView then reads type and status to choose tabs, the search hint and the adapter's
     * starting status. The three requests at the end run in parallel: the first page of trips, the
     * vehicle types for the car-type picker, and paiDangSetBean for onItemClick.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getIntExtra("type", 1);
            isOnOffCarConfirmStatus = intent.getBooleanExtra("isOnOffCarConfirmStatus", false);
        }
        // In driver mode without the extra confirm tab the first visible tab stands for status 1,
        // so status must be 1 before the first getData; with the confirm tab the default 0 matches
        // tab 0.
        if (type == 1) {
            if (!isOnOffCarConfirmStatus) {
                status = 1;
            }
            setAbContentView(R.layout.activity_jiedan_manager);
        } else {
            setAbContentView(R.layout.activity_paidan_manager);
            // Only the dispatcher view fetches sysPdDriverSetting, which the batch dialog later
            // uses for the licence check and the driver filter; in driver mode it stays null.
            getPDDriverSetting();
        }
        findView();
        LogDog.i("type=" + type);
        // Driver mode gets its own title and hides the add button xinzen and the search row, so
        // keyword search is not offered there.
        if (type == 1) {
            tv_title.setText("我要接单");
            xinzen.setVisibility(View.GONE);
            rl_search.setVisibility(View.GONE);
        }
        getData();
        initSpinnerPayType("usecarType");
        getPDSetting();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Binds views and wires every listener: tabs call switchTab, adapter callbacks handle cancel,
     * dispatch and batch selection, pull-to-refresh and load-more drive page, and the keyboard
     * search key calls Search. It must run after setAbContentView and after type and status are
     * set.
     */
    private void findView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_delete = (ImageView) findViewById(R.id.iv_delete);
        nothing1 = (TextView) findViewById(R.id.nothing1);
        rl_search = (RelativeLayout) findViewById(R.id.rl_search);
        fl_title = (FrameLayout) findViewById(R.id.fl_title);
        listView = (CustomListView) findViewById(R.id.listview);
        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv3 = (TextView) findViewById(R.id.tv3);
        // tv3_number is looked up only in driver mode, and the only code that touches it below is
        // the driver branch, so the dispatcher layout never needs that view.
        if (type == 1) {
            tv3_number = (TextView) findViewById(R.id.tv3_number);
        }
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.iv_image).setOnClickListener(this);
        xinzen = (TextView) findViewById(R.id.xinzen);

        sp1 = (ImageView) findViewById(R.id.sp1);
        sp2 = (ImageView) findViewById(R.id.sp2);


        editText = (EditText) findViewById(R.id.et);

        ///搜索按钮
        findViewById(R.id.btn_search).setOnClickListener(
                PaiDanManager.this);
        if (type == 0 && status == 0) {
            editText.setHint("请输入用车人名称搜索");
        }
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_car_type = (TextView) findViewById(R.id.tv_car_type);
        sp1.setOnClickListener(this);
        sp2.setOnClickListener(this);
        xinzen.setOnClickListener(this);
        tv_car_type.setOnClickListener(this);
        tv_time.setOnClickListener(this);
        iv_delete.setOnClickListener(this);
        ypkTabLayoutView = (YPKTabLayoutView) findViewById(R.id.mYPKTabLayoutView);
        // Dispatcher mode gets four tabs whose index equals status 0..3. Driver mode gets the
        // extra first tab only with isOnOffCarConfirmStatus, giving four tabs mapped straight to
        // status; without it there are three tabs, which switchTab maps to status 1..3.
        List<String> textList = new ArrayList<>();
        if (type == 0) {
            textList.add("待派单");
        } else {
            if (isOnOffCarConfirmStatus) {
                textList.add("待接收");
                tv3_number.setVisibility(View.VISIBLE);
            } else {
                tv3_number.setVisibility(View.GONE);
            }
        }
        textList.add("未开始");
        textList.add("进行中");
        textList.add("已完成");
        ypkTabLayoutView.setTabTextList(textList);
        ypkTabLayoutView.addTabSelectedListener(new OnTabClickListener() {
            @Override
            public void tabSelectedListener(int index) {
                switchTab(index);
            }
        });
        // The adapter keeps this list reference and the starting status; switchTab and getData
        // later call setStatus so the rows are drawn for the selected tab.
        adapter = new PaiDanListAdapter(list,
                status,
                type,
                PaiDanManager.this);
        listView.setAdapter(adapter);
        // A batch assignment needs at least two checked rows in SelectListVehicleBean; with fewer
        // the dialog is not opened.
        adapter.setPdpcCallBack(new PaiDanListAdapter.pdpcCallBack() {
            @Override
            public void clickPdpc() {
                if (SelectListVehicleBean.size() < 2) {
                    ToastUtil.showShortToast(PaiDanManager.this, "至少选择两条数据");
                    return;
                }
                showPinDanDialog();
            }
        });
        // The adapter passes a position into list; showCancelDialog reads the row only when the
        // user confirms.
        adapter.setCancelCallBack(new PaiDanListAdapter.cancelCallBack() {
            @Override
            public void clickCancel(int position) {
                showCancelDialog("确定取消该待派单任务吗?取消后，将从列表中移除，且无法恢复!", position);
            }
        });


        // Unlike onItemClick, this callback's position is used as a direct index into list with no
        // offset. The row is marked with setPdType(1) and sent to AddPaiDan with isDispatch; a
        // result code of 1002 from there reloads the list.
        adapter.setCancel(new PaiDanListAdapter.dispatchCallBack() {
            @Override
            public void dispatch(int position) {
                LogDog.i("派单:" + position);
                LogDog.i("派单:" + list.get(position).toString());
                VehicleDispatch vehicleDispatch = list.get(position);
                Intent intent = new Intent(
                        PaiDanManager.this,
                        AddPaiDan.class);
                vehicleDispatch.setPdType(1);
                intent.putExtra("vehicleDispatch", vehicleDispatch);
                intent.putExtra("isDispatch", true);
                startActivityForResult(intent, REQUESTCODE);
            }
        });
        // Keeps the row's selected flag and SelectListVehicleBean in step. Unchecking removes
        // through List.remove(Object), which matches by equals on VehicleDispatch.
        adapter.setPindanCallBack(new PaiDanListAdapter.pindanCallBack() {
            @Override
            public void pinDanCheckedChanged(int position, boolean isChecked) {
                list.get(position).setSelectedPaiDan(isChecked);
                if (isChecked) {
                    SelectListVehicleBean.add(list.get(position));
                } else {
                    SelectListVehicleBean.remove(list.get(position));
                }
                adapter.notifyDataSetChanged();
            }
        });
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(new CustomListView.OnRefreshListener() {

            // Clears the batch selection and reloads from page 1. onRefreshComplete runs right
            // after the request is started, while the rows arrive later in getData's callback.
            @Override
            public void onRefresh() {
                LogDog.i("下拉刷新");
                SelectListVehicleBean.clear();
                page = 1;
                getData();
                listView.onRefreshComplete();
                listView.setCanLoadMore(true);
                SelectListVehicleBean.clear();
            }
        });
        // 添加底部加载监听
        listView.setOnLoadListener(new CustomListView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                LogDog.e("onLoadMore" + page);

                page++;
                if (more) {
                    getData();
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
                // 3: 软键盘的搜索键
                if (actionId == 3) {
                    KeyboardUtils.hideSoftInputView(PaiDanManager.this);
                    //搜索功能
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
                String toString = s.toString();
                if (toString.isEmpty()) {
                    iv_delete.setVisibility(View.GONE);
                } else {
                    iv_delete.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    /**
     * Confirming dismisses the dialog and cancels the row at position through removeApply; the row
     * is read from list at confirm time, not when the dialog opens.
     */
    protected void showCancelDialog(String content, int position) {
        final CustomDialog mDialog = new CustomDialog(PaiDanManager.this, R.style.customDialog, R.layout.paidan_content_dialog);
        mDialog.show();
        TextView Cancel = (TextView) mDialog.findViewById(R.id.cancel);
        Cancel.setText("取消");
        Cancel.setVisibility(View.VISIBLE);
        TextView tv_message = (TextView) mDialog.findViewById(R.id.tv_message);
        tv_message.setText(content);

        TextView ok = (TextView) mDialog.findViewById(R.id.ok);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mDialog.dismiss();
                VehicleDispatch vehicleDispatch = list.get(position);
                LogDog.e("vehicleDispatch=" + vehicleDispatch.toString());
                removeApply(vehicleDispatch.getAcpplyId());
            }
        });
        Cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mDialog.dismiss();
            }
        });
    }

    /**
     * Posts a JSON body holding only applyId. With code 200 the selection is cleared and the list
     * reloads from page 1; the server's msg is shown as a toast whatever the code.
     */
    private void removeApply(int applyId) {
        showLoading();
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(PaiDanManager.this);
        String url = Constants.URL_SERVER2 + "api/userCar/order/cancelUseCar";
        LogDog.i(url);
        mAbHttpUtil.postJson(url, new AbJsonParams() {
            @Override
            public String getJson() {
                JSONObject json = new JSONObject();
                try {
                    json.put("applyId", applyId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return json.toString();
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
                AbToastUtil.showToast(getApplicationContext(),
                        "无法连接服务器！");
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                dismissLoading();
                LogDog.i("作废" + content);
                try {
                    JSONObject json = new JSONObject(content);
                    int code = json.getInt("code");
                    String msg = json.getString("msg");
                    if (code == 200) {
                        SelectListVehicleBean.clear();
                        page = 1;
                        getData();
                    }
                    ToastUtil.showShortToast(PaiDanManager.this, msg);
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
     * Stays null until getPDSetting succeeds; onItemClick adds isOrderAcceptStatus to the detail
     * Intent only when it is set.
     */
    PaiDangSetBean paiDangSetBean;

    /**
     * 获取调度员的派单配置
     */
    private void getPDSetting() {
        // No loading indicator is shown here and a failure is only logged, so the screen works
        // without this setting.
        mAbHttpUtil = AbHttpUtil.getInstance(PaiDanManager.this);
        mAbHttpUtil.setTimeout(10 * 1000);
        AbRequestParams params = new AbRequestParams();
        String url = Constants.URL_SERVER2 + "api/userCar/order/getPdSetting";
        mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                LogUtil.e("getPDSetting: ", content, error);
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                LogUtil.e("getPDSetting: ", content);
                try {
                    JSONObject jo = new JSONObject(content);
                    // A response without data leaves paiDangSetBean as it was.
                    if (jo.has("data")) {
                        JSONObject obj = jo.getJSONObject("data");
                        Gson gson = new Gson();
                        paiDangSetBean = gson.fromJson(obj.toString(), new TypeToken<PaiDangSetBean>() {
                        }.getType());
                        LogUtil.e("paiDangSetBean=", paiDangSetBean.toString());
                    }
                } catch (Exception e) {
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
     * Builds the query from the shared filter fields and loads one page of trips into list. In the
     * callback it sets the badges, the empty view and more, so any change to status, mIndex, the
     * filters or page takes effect only when this is called again.
     */
    private void getData() {
        // Page 1 means a fresh query: old rows are dropped and load-more is enabled again, so
        // results replace the list instead of being appended.
        if (page == 1) {
            list.clear();
            listView.setCanLoadMore(true);
        }
        showLoading();
        mAbHttpUtil = AbHttpUtil.getInstance(PaiDanManager.this);
        AbRequestParams params = new AbRequestParams();
        UserBean loginbean = Utils.readOAuth(this);
        if (loginbean != null) {
            // The login record supplies driverId; if none is stored the parameter is left out.
            params.put("driverId", loginbean.userId);
        }
        params.put("isDriver", type);
        LogDog.e("tpye=" + type);
        // mIndex is the index picked in showTimePickerDialog; only 3, the custom range, adds
        // startTime and endTime.
        params.put("dateType", mIndex);
        if (mIndex == 3) {
            LogDog.i("自定义时间");
            // beginTime and endTime hold year-month-day only; the start gets 00:00:00 and the end
            // 23:59:59 appended here.
            params.put("startTime", beginTime + " 00:00:00");
            params.put("endTime", endTime + " 23:59:59");
        }
        // The filter value is the visible text of tv_car_type, so whatever selectedOne put in the
        // label is what is sent.
        if (mCarTypeBoolean) {
            String vehicleType = tv_car_type.getText().toString();
            if (!TextUtils.isEmpty(vehicleType)) {
                params.put("vehicleType", vehicleType);
            }
        }
        if (mSearchBoolean) {
            String keywords = editText.getText().toString();
            if (!TextUtils.isEmpty(keywords)) {
                params.put("keywords", keywords);
            }
        }
        params.put("status", status);
        params.put("pageNum", page);
        // Ten rows per page; the load-more check below compares totals with list.size(), which
        // depends on pages being appended in order.
        params.put("pageSize", "10");
        // Logs each query parameter as name=value for debugging.
        for (int i = 0; i < params.getParamsList().size(); i++) {
            LogDog.i(((BasicNameValuePair) params.getParamsList().get(i)).getName() + "="
                    + ((BasicNameValuePair) params.getParamsList().get(i)).getValue());
        }
        String url = Constants.URL_SERVER2 + "api/trip/list";
        LogDog.i(url);
        mAbHttpUtil.setTimeout(10 * 1000);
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
                try {
                    JSONObject jo = new JSONObject(content);
                    if (jo.has("data")) {
                        JSONObject obj = jo.getJSONObject("data");
                        JSONArray array = obj.getJSONArray("list");
                        // The empty view is driven by this page alone: an empty page also shows
                        // nothing1 and stops further loading.
                        if (array.length() == 0) {
                            more = false;
                            isLoad = false;
                            nothing1.setVisibility(View.VISIBLE);
                        } else {
                            nothing1.setVisibility(View.GONE);
                        }
                        // Each element is converted to a VehicleDispatch with Gson and appended
                        // after the rows already in list.
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj1 = array.getJSONObject(i);
                            Gson gson = new Gson();
                            VehicleDispatch vehicleDispatch = gson.fromJson(
                                    obj1.toString(),
                                    new TypeToken<VehicleDispatch>() {
                                    }.getType());
                            list.add(vehicleDispatch);
                        }

                        adapter.setStatus(status);
                        adapter.notifyDataSetChanged();

                        // getInt throws if statusOne, statusTwo or statusThree is missing; the
                        // outer catch then skips the badges and the more check, while the rows
                        // appended above stay.
                        statusOne = obj.getInt("statusOne");
                        statusTwo = obj.getInt("statusTwo");
                        statusThree = obj.getInt("statusThree");
                        if (obj.has("statusFour")) {
                            statusFour = obj.getInt("statusFour");
                        }
                        LogDog.i("statusOne:" + statusOne);
                        LogDog.i("statusTwo:" + statusTwo);
                        LogDog.i("statusThree:" + statusThree);
                        LogDog.i("statusFour:" + statusFour);
                        LogDog.i("list:" + list.size());
                        // Badge mapping: in dispatcher mode and in driver mode with the confirm
                        // tab, tv1 shows statusFour, tv2 statusOne and tv3 statusTwo; in driver
                        // mode without it, tv1 shows statusOne and tv2 statusTwo. A zero count
                        // makes the badge INVISIBLE, which keeps its space in the layout.
                        if (type == 1) {
                            if (isOnOffCarConfirmStatus) {
                                if (statusFour == 0) {
                                    tv1.setVisibility(View.INVISIBLE);
                                } else {
                                    tv1.setVisibility(View.VISIBLE);
                                    tv1.setText(obj.getString("statusFour"));
                                }
                                if (statusOne == 0) {
                                    tv2.setVisibility(View.INVISIBLE);
                                } else {
                                    tv2.setVisibility(View.VISIBLE);
                                    tv2.setText(obj.getString("statusOne"));
                                }
                                if (statusTwo == 0) {
                                    tv3.setVisibility(View.INVISIBLE);
                                } else {
                                    tv3.setVisibility(View.VISIBLE);
                                    tv3.setText(obj
                                            .getString("statusTwo"));
                                }
                            } else {
                                if (statusOne == 0) {
                                    tv1.setVisibility(View.INVISIBLE);
                                } else {
                                    tv1.setVisibility(View.VISIBLE);
                                    tv1.setText(obj.getString("statusOne"));
                                }
                                if (statusTwo == 0) {
                                    tv2.setVisibility(View.INVISIBLE);
                                } else {
                                    tv2.setVisibility(View.VISIBLE);
                                    tv2.setText(obj.getString("statusTwo"));
                                }
                            }
                        } else {
                            if (statusFour == 0) {
                                tv1.setVisibility(View.INVISIBLE);
                            } else {
                                tv1.setVisibility(View.VISIBLE);
                                tv1.setText(obj.getString("statusFour"));
                            }
                            if (statusOne == 0) {
                                tv2.setVisibility(View.INVISIBLE);
                            } else {
                                tv2.setVisibility(View.VISIBLE);
                                tv2.setText(obj.getString("statusOne"));
                            }
                            if (statusTwo == 0) {
                                tv3.setVisibility(View.INVISIBLE);
                            } else {
                                tv3.setVisibility(View.VISIBLE);
                                tv3.setText(obj.getString("statusTwo"));
                            }
                        }
                        // The total for the current status tells whether everything is loaded.
                        // Example: status 2 with statusTwo 15; page 1 brings 10 rows, 10 is not
                        // 15, so more stays true; page 2 brings 5, list holds 15, so more becomes
                        // false and load-more is turned off. Status values other than 0, 1 and 2
                        // use statusThree.
                        if (status == 0) {
                            if (statusFour == list.size()) {
                                more = false;
                                listView.setCanLoadMore(false);
                                listView.setMoreState(false);
                            } else {
                                more = true;
                            }
                        } else if (status == 1) {

                            if (statusOne == list.size()) {
                                more = false;
                                listView.setCanLoadMore(false);
                                listView.setMoreState(false);
                            } else {
                                more = true;
                            }


                        } else if (status == 2) {
                            if (statusTwo == list.size()) {
                                more = false;
                                listView.setCanLoadMore(false);
                                listView.setMoreState(false);
                            } else {
                                more = true;
                            }
                        } else {
                            if (statusThree == list.size()) {
                                more = false;
                                listView.setCanLoadMore(false);
                                listView.setMoreState(false);
                            } else {
                                more = true;
                            }
                        }
                        LogDog.i(more);
                    }

                } catch (Exception e) {
                    LogDog.e("e:" + e.getLocalizedMessage());
                    LogDog.e("e:" + e);
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    private YPKTabLayoutView ypkTabLayoutView;
    private TextView xinzen;

    /**
     * A tab change always starts over: rows, batch selection, page and more are reset before
     * status is set from the tab index and getData is called.
     */
    private void switchTab(int index) {
        list.clear();
        SelectListVehicleBean.clear();
        page = 1;
        more = true;
        listView.setCanLoadMore(true);
        if (type == 0) {
            // Dispatcher tabs map one to one, index 0..3 to status 0..3.
            status = index;
        } else if (type == 1) {
            if (!isOnOffCarConfirmStatus) {
                // Without the confirm tab the driver's three tabs stand for status 1, 2 and 3.
                switch (index) {
                    case 0:
                        status = 1;
                        LogDog.i("待派单");
                        break;
                    case 1:
                        status = 2;
                        LogDog.i("未开始");
                        break;
                    case 2:
                        status = 3;
                        LogDog.i("进行中");
                        break;
                    case 3:
                        LogDog.i("已完成");
                        break;
                }
            } else {
                // With the confirm tab the driver's four tabs map one to one like the
                // dispatcher's.
                status = index;
            }

        }
        getData();
        // getData's callback sets the adapter status again when rows arrive; this call updates the
        // already cleared list at once.
        adapter.setStatus(status);
        adapter.notifyDataSetChanged();
        // Only the dispatcher's first tab searches by user name; every other tab shows the general
        // hint resource.
        if (type == 0 && status == 0) {
            editText.setHint("请输入用车人名称搜索");
        } else {
            editText.setHint(getString(R.string.yongche_hint));
        }
    }

    /**
     * Every child screen is started with this code; onActivityResult reloads on result code alone
     * and does not read the request code.
     */
    private final int REQUESTCODE = 1001;

    @Override
    public void onItemClick(AdapterView<?> parent, View arg1, int position,
                            long id) {
        // The dispatcher's first tab opens AddPaiDan for dispatch with the row marked by
        // setPdType(1); all other cases open the trip details screen.
        if (type == 0 && status == 0) {
            Intent intent = new Intent(PaiDanManager.this,
                    AddPaiDan.class);

            // position is one higher than the index into list, so position 1 is list.get(0).
            VehicleDispatch vehicleDispatch = list.get(position - 1);
            vehicleDispatch.setPdType(1);
            intent.putExtra("vehicleDispatch", vehicleDispatch);
            intent.putExtra("isDispatch", true);
            startActivityForResult(intent, REQUESTCODE);
        } else {
            VehicleDispatch vehicleDispatch = list.get(position - 1);
            int tripID = vehicleDispatch.getTripID();
            Intent intent = new Intent(PaiDanManager.this,
                    PaiDanXiangQing.class);
            // In driver mode on status 0, the confirm tab, the detail screen gets the row's
            // dispatch trip id; every other case passes getTripID.
            if (type == 1 && status == 0) {
                intent.putExtra("tripID", vehicleDispatch.getDispatchTripId());
            } else {
                intent.putExtra("tripID", tripID);
            }
            intent.putExtra("type", type);
            intent.putExtra("status", status);
            // Without a loaded paiDangSetBean the extra is left out and the detail screen falls
            // back to its own default.
            if (paiDangSetBean != null) {
                intent.putExtra("isOrderAcceptStatus", paiDangSetBean.isOrderAcceptStatus());
            }
            startActivityForResult(intent, REQUESTCODE);
        }
    }



    /**
     * Only resultCode 1002 reloads, and getData is called from page 1.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 1002 from any child reloads page 1; other codes keep the list as it is.
        super.onActivityResult(requestCode, resultCode, data);
        LogDog.i(resultCode);
        LogDog.i(requestCode);
        if (resultCode == 1002) {
            page = 1;
            getData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_search:
                Search();
                break;
            // Clearing the keyword also switches the keyword filter off and reloads from page 1,
            // so the list shows every row again.
            case R.id.iv_delete:
                editText.setText("");
                more = true;
                page = 1;
                mSearchBoolean = false;
                getData();
                break;
            case R.id.sp1:
            // The arrow image and the label both open the same picker.
            case R.id.tv_time:
                LogDog.i("R.id.sp1");
                showTimePickerDialog(tv_time);
                break;
            case R.id.sp2:
            // The arrow image and the label both open the vehicle type picker.
            case R.id.tv_car_type:
                selectedOne();
                break;
            case R.id.xinzen:
                // Opened without extras, unlike the dispatch paths, which pass a row and
                // isDispatch.
                Intent intent = new Intent(PaiDanManager.this,
                        AddPaiDan.class);
                startActivityForResult(intent, REQUESTCODE);
                break;
            case R.id.iv_image:
            case R.id.btn_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * page is reset before the check, but a blank or whitespace-only entry only shows a hint toast
     * and leaves mSearchBoolean and the list unchanged. Otherwise the filter is switched on and
     * getData sends the untrimmed text.
     */
    private void Search() {
        LogDog.i("搜索:");
        page = 1;
        if (TextUtils.isEmpty(editText.getText().toString().trim())) {
            ToastUtil
                    .showShortToast(
                            PaiDanManager.this,
                            getResources()
                                    .getString(
                                            R.string.add_oil_hint));
        } else {
            mSearchBoolean = true;
            getData();
        }
    }

    /**
     * Index of the chosen date range, sent as dateType: 0 for all, 1 and 2 for the preset ranges,
     * 3 for a custom range whose bounds live in beginTime and endTime.
     */
    private int mIndex = 0;

    /**
     * Indices 0 to 2 set mIndex, label the view and reload right away. Index 3 only opens the
     * range picker, and mIndex changes to 3 only when a valid range is confirmed there. Every pick
     * also sets mCarTypeBoolean to false, so the vehicle type filter is dropped from the following
     * requests.
     */
    private void showTimePickerDialog(final TextView idEt) {
        List<String> datas = new ArrayList<>();
        datas.add("全部");
        datas.add("近7日");
        datas.add("近30日");
        datas.add("自定义区间");
        final SinglePicker<String> picker = new SinglePicker<>(this, datas);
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
                mCarTypeBoolean = false;
                if (index == 3) {
                    picker.dismiss();
                    onDateRangePicker(idEt);
                } else {
                    mIndex = index;
                    if (index == 0) {
                        // The first choice restores the placeholder resource instead of showing
                        // its own item text.
                        idEt.setText(R.string.apply_time_hint);
                    } else {
                        idEt.setText(item);
                    }
                    getData();
                }
            }
        });
        picker.show();
    }


    /**
     * 设置开始结束日期
     */
    public void onDateRangePicker(final TextView idEt) {
        DateRangePicker picker = new DateRangePicker(this);
        picker.setTopLineVisible(false);
        LineConfig config = new LineConfig();
        config.setColor(ContextCompat.getColor(this, R.color.line_graycd));//线颜色
        config.setDividerType(LineConfig.DividerType.FILL);
        picker.setLineConfig(config);
        picker.setGravity(Gravity.BOTTOM);
        picker.setOuterLabelEnable(false);//不显示前缀，否则会显示在选项末端
        picker.setSelectedTextColor(ContextCompat.getColor(this, R.color.btn_orange));
        picker.setUnSelectedTextColor(ContextCompat.getColor(this, R.color.material_gray));
        // 获取系统时间
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);
        // 判断大小月及是否闰年,用来确定"日"的数据
        if (month == 2 && ((day == 28) || day == 29)) {
            // In month 2 the preselected day moves back by one, so day 28 becomes 27 and day 29
            // becomes 28; all other days are used as they are.
            day = day - 1;
        }
        picker.setSelectedItem(year, month, day);
        picker.setOnDateTimePickListener(new DateRangePicker.OnYearMonthDayRangePickListener() {
            @Override
            public void onDateTimePicked(String year, String startMonth, String startDay, String endMonth, String endDay) {
                String mBeginTime = year + "-" + startMonth + "-" + startDay + " 00:00:00";
                String mEndTime = year + "-" + endMonth + "-" + endDay + " 23:59:59";
                Date startDay1 = TimeUtils.string2Date(mBeginTime, DateDeal.YYYY_MM_dd_HH_MM_SS);
                long mStartDayMillis = startDay1.getTime();
                Date endDay1 = TimeUtils.string2Date(mEndTime, DateDeal.YYYY_MM_dd_HH_MM_SS);
                long endDayMillis = endDay1.getTime();
                if (endDayMillis < mStartDayMillis) {
                    ToastUtils.showShort("结束日期不能小于开始日期");
                } else {
                    mIndex = 3;
                    // Stored without a time part because getData appends the start and end times.
                    beginTime = year + "-" + startMonth + "-" + startDay;
                    endTime = year + "-" + endMonth + "-" + endDay;
                    // The label shows only months and days as start month/day, a dash, then end
                    // month/day, since both ends share the same year.
                    idEt.setText(startMonth + "/" + startDay + "－"
                            + endMonth + "/" + endDay);
                    LogDog.i(year + startMonth + startDay + "－" + endMonth + endDay);
                    getData();
                }
                picker.dismiss();
            }
        });
        picker.show();

    }

    /**
     * Options for the vehicle type picker, filled by initSpinnerPayType; its first entry is the
     * all-types choice at index 0.
     */
    List<String> carTypes = new ArrayList<>();

    /**
     * Index 0 turns the vehicle type filter off and restores the placeholder; any other pick turns
     * it on and shows the item, which getData then reads back from the label. The list reloads
     * from page 1 in both cases.
     */
    private void selectedOne() {
        SinglePicker<String> picker = new SinglePicker<>(this, carTypes);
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
                getData();
            }
        });
        picker.show();
    }

    /**
     * Loads the values stored under key for the vehicle type picker. carTypes is rebuilt on
     * success with the all-types entry first, then the string form of each element of data; a
     * parse error leaves only what was added before it.
     */
    private void initSpinnerPayType(String key) {
        showLoading();
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(PaiDanManager.this);
        AbRequestParams params = new AbRequestParams();
        params.put("key", key);
        String url = Constants.URL_SERVER2 + "system/data/getTypeByKey";
        LogDog.i(url);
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
                AbToastUtil.showToast(getApplicationContext(),
                        "无法连接服务器！");
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i("出车类型content=" + content);
                carTypes.clear();
                dismissLoading();
                try {
                    carTypes.add("全部");
                    JSONArray jsonArray = new JSONObject(content).getJSONArray("data");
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
     * 获取调度员的配置信息
     */
    private void getPDDriverSetting() {
        final AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(PaiDanManager.this);
        AbRequestParams params = new AbRequestParams();
        String url = Constants.URL_SERVER2 + "api/trip/getPdDriverSetting";
        LogDog.i(url);
        mAbHttpUtil.setTimeout(10 * 1000);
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
                ToastUtil.showShortToast(PaiDanManager.this, "服务器返回异常");
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                dismissLoading();
                LogDog.e(content);
                try {
                    JSONObject jo = new JSONObject(content);
                    int code = jo.getInt("code");
                    if (code == 200) {
                        Gson gson = new Gson();
                        JSONObject dataObj = jo.getJSONObject("data");
                        sysPdDriverSetting = gson.fromJson(dataObj.toString(), new TypeToken<SysPdDriverSetting>() {
                        }.getType());
                        LogDog.e("SysPdDriverSetting=" + sysPdDriverSetting.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogDog.i("派单配置信息:" + e.getLocalizedMessage());
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Both dialogs are built once and reused with notifyAdapter; their cancel and sure callbacks
     * set them to null so the next open builds a fresh one.
     */
    private SelectCarDialog carDialog;
    private SelectPersonDialog_Shu driverDialog;
    /**
     * Last driver chosen in the driver dialog, or the driver filled in by geJiZhanDetails with
     * type 1.
     */
    private PaiDanBean carPaiDanBean;

    /**
     * 批量派单
     */
    private void showPinDanDialog() {
        final CloseDialog dialog = new CloseDialog(PaiDanManager.this);
        dialog.setContentView(R.layout.select_pindan_dialog);
        ImageView single_select_close_btn = (ImageView) dialog
                .findViewById(R.id.single_select_close_btn);
        Button ok = (Button) dialog.findViewById(R.id.single_select_sure_btn);
        final Button btn_car = (Button) dialog.findViewById(R.id.btn_car);
        final Button btn_driver = (Button) dialog.findViewById(R.id.btn_driver);
        final TextView tv_car_result = (TextView) dialog.findViewById(R.id.tv_car_result);
        final TextView tv_driver_result = (TextView) dialog.findViewById(R.id.tv_driver_result);
        btn_car.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (userId == 0) {
                    ToastUtil.showShortToast(PaiDanManager.this, "请先选择司机");
                    return;
                }
                getCarNumber(tv_car_result, btn_car, tv_driver_result, btn_driver);

            }
        });
        btn_driver.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                getDriver(tv_driver_result, btn_driver, tv_car_result, btn_car);

            }
        });
        single_select_close_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                LogDog.i("ok:司机id=" + userId);
                LogDog.i("ok:车辆id=" + vehicleId);
                if (userId == 0) {
                    ToastUtil.showShortToast(PaiDanManager.this, "司机不能为空");
                    return;
                }
                if (vehicleId == 0) {
                    ToastUtil.showShortToast(PaiDanManager.this, "车辆不能为空");
                    return;
                }
                // With no setting loaded or licence checking off, the batch is submitted at once;
                // otherwise checkPDDriverSetting asks the server and mHandler submits only if the
                // answer allows it.
                if (sysPdDriverSetting == null || !sysPdDriverSetting.getVerifyLicenseStatus()) {
                    addPingDanPaiChe();
                } else {
                    checkPDDriverSetting();
                }
                // 点击确定之后隐藏提示框

                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 获取车辆
     */
    private void getCarNumber(final TextView tv_car_result, final Button btn_car, final TextView tv_driver_result, final Button btn_driver) {
        if (sysPdDriverSetting != null && sysPdDriverSetting.getVerifyLicenseStatus() && userId == 0) {
            ToastUtil.showShortToast(PaiDanManager.this, "请先选择司机");
            return;
        }
        showLoading();
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(PaiDanManager.this);
        AbRequestParams params = new AbRequestParams();
        String url = Constants.URL_SERVER2 + "api/tree/carDeptTree";
        LogDog.i(url);
        mAbHttpUtil.setTimeout(10 * 1000);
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
                ToastUtil.showShortToast(PaiDanManager.this, "服务器返回异常");
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                dismissLoading();
                LogDog.i(content);
                // Both are rebuilt from scratch on every fetch so no cars from an earlier fetch
                // stay in the tree or the search.
                Approvals.clear();
                contextMap.clear();
                try {
                    JSONObject jo = new JSONObject(content);
                    JSONArray array = jo.getJSONArray("data");
                    int length = array.length();
                    for (int i = 0; i < length; i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        Approval approval;
                        List<CarBean> carBeanList = new ArrayList<>();
                        approval = new Approval();
                        approval.setName(jsonObject.getString("name"));
                        approval.setId(jsonObject.getString("id"));
                        approval.setChecked(jsonObject.getString("clickExpand"));
                        approval.setParentId(jsonObject.getString("parentId"));
                        approval.setTitle(jsonObject.getString("title"));
                        approval.setClickExpand(jsonObject.getBoolean("clickExpand"));
                        Approvals.add(approval);
                        if (jsonObject.has("carList") && !jsonObject.isNull("carList")) {
                            JSONArray carList = jsonObject.getJSONArray("carList");
                            for (int j = 0; j < carList.length(); j++) {
                                JSONObject carObj = carList.getJSONObject(j);
                                CarBean carBean = new CarBean();
                                carBean.setVehicleCard(carObj.getString("vehicleCard"));
                                carBean.setVehicleCardtTwo(carObj.getString("alias"));
                                carBean.setBrand(carObj.getString("brand"));
                                carBean.setVehicleType(carObj.getString("vehicleType"));
                                carBean.setVehicleId(carObj.getInt("vehicleId"));
                                // Keyed by vehicleId, so a car listed under two departments
                                // appears once in search results and the later entry wins.
                                contextMap.put(carBean.getVehicleId(), carBean);
                                carBeanList.add(carBean);
                            }
                            approval.setCarBeanList(carBeanList);
                        }
                    }
                } catch (Exception e) {
                    LogDog.e("e:" + e.getLocalizedMessage());
                    LogDog.e("e:" + e);
                }
                LogDog.i(carDialog);
                // The dialog opens even after a parse error, showing whatever Approvals holds.
                if (carDialog == null) {
                    carDialog = new SelectCarDialog(
                            PaiDanManager.this,
                            Approvals,
                            tv_car_result,
                            new Approval[Approvals.size()]);
                } else {
                    carDialog.notifyAdapter(Approvals);
                }
                carDialog.show();
                carDialog.setConfirmCallBack(new SelectCarDialog.confirmCallBack() {
                    // Search replaces the tree with a flat list: every car whose vehicleCard
                    // contains the text, ignoring case, becomes its own node with parentId "-100".
                    // Results follow the iteration order of the HashMap, not the tree order.
                    @Override
                    public void confirm(String text) {
                        LogDog.e(text);
                        Approvals.clear();
                        Iterator<Map.Entry<Integer, CarBean>> entries = contextMap.entrySet().iterator();
                        while (entries.hasNext()) {
                            Map.Entry<Integer, CarBean> entry = entries.next();
                            CarBean value = entry.getValue();
                            LogDog.i("carBean=" + value);
                            String vehicleCard = value.getVehicleCard().toLowerCase();
                            // A new list per car, so each result node carries a car list with
                            // exactly that one car.
                            ArrayList<CarBean> list = new ArrayList<>();
                            if (vehicleCard.contains(text.toLowerCase())) {
                                LogDog.i(value.toString());
                                search(value, list);
                            }
                        }
                        carDialog.notifyAdapter(Approvals);
                    }

                    private void search(CarBean bean, List<CarBean> carBeanList) {
                        Approval approval = new Approval();
                        approval.setChecked("false");
                        approval.setParentId("-100");
                        approval.setName(bean.getVehicleCard());
                        approval.setVehicleId(bean.getVehicleId());
                        approval.setAlias(bean.getVehicleCardtTwo());
                        Approvals.add(approval);
                        carBeanList.add(bean);
                        approval.setCarBeanList(carBeanList);
                    }
                });
                carDialog.setCancel(new SelectCarDialog.cancelCallBack() {
                    // Dropping the reference makes the next car button press build a new dialog
                    // with the freshly fetched tree.
                    @Override
                    public void cancel() {
                        carDialog.dismiss();
                        carDialog = null;
                    }
                });
                carDialog.setSureCallBack(new SelectCarDialog.sureCallBack() {
                    @Override
                    public void sure(Approval approval, String itemName) {
                        LogDog.i("点击确定了:" + approval.toString());
                        carDialog.dismiss();
                        carDialog = null;
                        tv_car_result.setText("指定车辆:" + approval.getName());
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
     * 获取司机名称
     */
    private void getDriver(final TextView tv_driver_result, final Button btn_driver, final TextView tv_car_result, final Button btn_car) {
        showLoading();
        UserBean loginbean = Utils.readOAuth(PaiDanManager.this);
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(PaiDanManager.this);
        AbRequestParams params = new AbRequestParams();
        params.put("companyId", loginbean.companyId);
        params.put("type", 2);
        if (sysPdDriverSetting != null && sysPdDriverSetting.getOpenDriverStatus()) {
            params.put("isOpenDriverStatus", "true");
        } else {
            params.put("isOpenDriverStatus", "false");
        }
        String url = Constants.URL_SERVER2 + "api/trip/getPdDriver";
        LogDog.i(url);
        mAbHttpUtil.setTimeout(10 * 1000);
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
                ToastUtil.showShortToast(PaiDanManager.this, "服务器返回异常");
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                dismissLoading();
                LogDog.i(content);
                LogDog.i(statusCode);
                CarPaiDanBeanList.clear();
                PdDriverListBeanMap.clear();
                try {
                    JSONObject jo = new JSONObject(content);
                    if (jo.has("data")) {
                        JSONArray jsonArray = jo.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            PaiDanBean carPaiDanBean = new PaiDanBean();
                            carPaiDanBean.setClickExpand(jsonObject.getBoolean("clickExpand"));
                            carPaiDanBean.setId(jsonObject.getInt("id"));
                            carPaiDanBean.setParentId(jsonObject.getString("parentId"));
                            carPaiDanBean.setName(jsonObject.getString("name"));
                            carPaiDanBean.setTitle(jsonObject.getString("title"));
                            List<PaiDanBean.PdDriverListBean> pdDriverListBeanList = new ArrayList<>();
                            if (jsonObject.has("pdDriverList") && !jsonObject.isNull("pdDriverList")) {
                                JSONArray pdDriverList = jsonObject.getJSONArray("pdDriverList");
                                for (int j = 0; j < pdDriverList.length(); j++) {
                                    // An element that cannot be read as an object is logged and
                                    // skipped, and the remaining drivers are still added.
                                    JSONObject pdDriverListObject = null;
                                    try {
                                        pdDriverListObject = pdDriverList.getJSONObject(j);
                                    } catch (Exception e) {
                                        LogDog.i(e);
                                    }
                                    if (pdDriverListObject != null) {
                                        PaiDanBean.PdDriverListBean pdDriverListBean = new PaiDanBean.PdDriverListBean();
                                        pdDriverListBean.setDeptId(pdDriverListObject.getInt("deptId"));
                                        pdDriverListBean.setDeptName(pdDriverListObject.getString("deptName"));
                                        pdDriverListBean.setNickName(pdDriverListObject.getString("nickName"));
                                        pdDriverListBean.setUseId(pdDriverListObject.getInt("useId"));
                                        pdDriverListBean.setPhone(pdDriverListObject.getString("phone"));
                                        pdDriverListBeanList.add(pdDriverListBean);
                                        // Keyed by useId, so a driver in several departments shows
                                        // up once in search results.
                                        PdDriverListBeanMap.put(pdDriverListBean.getUseId(), pdDriverListBean);
                                    }
                                }
                                carPaiDanBean.setPdDriverList(pdDriverListBeanList);
                            }
                            CarPaiDanBeanList.add(carPaiDanBean);
                        }
                    }
                    LogDog.i("数量:" + CarPaiDanBeanList.size());
                } catch (Exception e) {
                    LogDog.e("e:" + e.getLocalizedMessage());
                    LogDog.e("e:" + e);
                }
                // Exactly one node is treated as no permission or no driver data and no dialog
                // opens; any other count shows the dialog.
                if (CarPaiDanBeanList.size() == 1) {
                    AbToastUtil.showToast(getApplicationContext(),
                            "无权限或无司机数据！");
                } else {
                    if (driverDialog == null) {
                        driverDialog = new SelectPersonDialog_Shu(
                                PaiDanManager.this,
                                CarPaiDanBeanList,
                                tv_driver_result,
                                new PaiDanBean[CarPaiDanBeanList.size()]);
                    } else {
                        driverDialog.notifyAdapter(CarPaiDanBeanList);
                    }
                    driverDialog.show();
                    driverDialog.setConfirmCallBack(new SelectPersonDialog_Shu.confirmCallBack() {
                        // Search replaces the tree with one flat node per matching driver: the
                        // phone match is case-sensitive, the nickname match ignores case, and a
                        // driver matching both is added once because the checks are chained with
                        // else.
                        @Override
                        public void confirm(String text) {
                            LogDog.e(text);
                            CarPaiDanBeanList.clear();
                            Iterator<Map.Entry<Integer, PaiDanBean.PdDriverListBean>> entries = PdDriverListBeanMap.entrySet().iterator();
                            while (entries.hasNext()) {
                                Map.Entry<Integer, PaiDanBean.PdDriverListBean> entry = entries.next();
                                PaiDanBean.PdDriverListBean value = entry.getValue();
                                LogDog.i("carBean=" + value);
                                String phone = value.getPhone();
                                String nickName = value.getNickName().toLowerCase();
                                ArrayList<PaiDanBean.PdDriverListBean> list = new ArrayList<>();
                                if (phone.contains(text)) {
                                    LogDog.i(value.toString());
                                    search1(value, list);
                                } else if (nickName.contains(text.toLowerCase())) {
                                    LogDog.i(value.toString());
                                    search1(value, list);
                                }
                            }
                            driverDialog.notifyAdapter(CarPaiDanBeanList);
                        }

                        private void search1(PaiDanBean.PdDriverListBean bean, List<PaiDanBean.PdDriverListBean> carBeanList) {
                            PaiDanBean carBean = new PaiDanBean();
                            carBean.setClickExpand(false);
                            carBean.setParentId("-100");
                            carBean.setName(bean.getNickName());
                            carBean.setUserId(bean.getUseId());
                            carBean.setPhone(bean.getPhone());
                            CarPaiDanBeanList.add(carBean);
                            carBeanList.add(bean);
                            carBean.setPdDriverList(carBeanList);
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
                        @Override
                        public void sure(PaiDanBean carPaiDanBean, String itemName) {
                            LogDog.i("点击确定了");
                            String currentSelectItemName = driverDialog.getCurrentSelectItemName();
                            PaiDanManager.this.carPaiDanBean = carPaiDanBean;
                            userId = carPaiDanBean.getUserId();
                            LogDog.i("点击确定了=" + currentSelectItemName);
                            LogDog.i("userId=" + userId);
                            driverDialog.dismiss();
                            driverDialog = null;
                            tv_driver_result.setText("指定司机:" + currentSelectItemName);
                            btn_driver.setText("更换");
                            geJiZhanDetails(userId, 2, tv_car_result, btn_car);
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
     * Null until getPDDriverSetting succeeds, and always null in driver mode; every reader checks
     * for null first and then behaves as if the option were off.
     */
    private SysPdDriverSetting sysPdDriverSetting;
    /**
     * Server answer from the licence check; read by mHandler when message 2 arrives.
     */
    private boolean isAddDriverAndCar;

    /**
     * 检查派单配置信息
     */
    private void checkPDDriverSetting() {
        showLoading();
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(PaiDanManager.this);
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
        mAbHttpUtil.setTimeout(10 * 1000);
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
                ToastUtil.showShortToast(PaiDanManager.this, "服务器返回异常");
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                dismissLoading();
                LogDog.e(content);
                try {
                    JSONObject jo = new JSONObject(content);
                    int code = jo.getInt("code");
                    if (code == 200) {
                        isAddDriverAndCar = jo.getBoolean("data");
                        mHandler.sendEmptyMessage(2);
                    } else {
                        ToastUtil.showShortToast(PaiDanManager.this, jo.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogDog.i("派单配置信息:" + e.getLocalizedMessage());
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 查询司机或车辆的绑定信息
     *
     * @param memberId 司机或车辆id
     * @param type     1 查绑定的司机，其他查绑定的车辆
     */
    private void geJiZhanDetails(int memberId, int type, final TextView tv_car_result, final Button btn_car) {
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(PaiDanManager.this);
        AbRequestParams params = new AbRequestParams();
        params.put("id", memberId);
        String url = Constants.URL_SERVER2 + "api/system/useCar/getBindInfo/" +
                memberId + "/" + type;
        LogDog.i("url=" + url);
        mAbHttpUtil.get(url, params,
                new AbStringHttpResponseListener() {
                    @Override
                    public void onStart() {
                        // The loading view is shown from the listener's onStart, not before the
                        // call as in the other requests.
                        showLoading();
                    }

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        LogDog.i("statusCode=" + statusCode);
                        LogDog.i("content=" + content);
                        dismissLoading();
                        try {
                            JSONObject jo = new JSONObject(content);
                            int code = jo.getInt("code");
                            JSONObject dataObj = jo.getJSONObject("data");
                            boolean isNull = dataObj.isNull("userId");
                            if (code == 200) {
                                // A null userId in data means no binding, and nothing changes.
                                if (!isNull) {
                                    if (type == 1) {
                                        carPaiDanBean = new PaiDanBean();
                                        userId = dataObj.getInt("userId");
                                        carPaiDanBean.setPhone(dataObj.getString("phone"));
                                        carPaiDanBean.setNickName(dataObj.getString("nickName"));
                                        tv_car_result.setText("指定司机:" + carPaiDanBean.getNickName());
                                    } else {
                                        // Without a bound vehicle name the label keeps only its
                                        // prefix and vehicleId and the button text stay as they
                                        // were.
                                        if (!dataObj.has("vehicleName") || dataObj.isNull("vehicleName")) {
                                            tv_car_result.setText("指定车辆:");
                                            return;
                                        }
                                        Approval approval = new Approval();
                                        approval.setAlias(dataObj.getString("vehicleAka"));
                                        approval.setVehicleId(dataObj.getInt("vehicleId"));
                                        approval.setName(dataObj.getString("vehicleName"));
                                        tv_car_result.setText("指定车辆:" + approval.getName());
                                        vehicleId = approval.getVehicleId();
                                    }
                                    btn_car.setText("更换");
                                }
                            }
                        } catch (JSONException e) {
                            AbToastUtil.showToast(PaiDanManager.this.getApplicationContext(),
                                    "无法解析服务器返回的数据");
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String content,
                                          Throwable error) {
                        LogDog.i("statusCode=" + statusCode);
                        LogDog.i("content=" + content);
                        dismissLoading();
                        AbToastUtil.showToast(PaiDanManager.this.getApplicationContext(),
                                "无法获取车辆信息");
                    }

                    @Override
                    public void onFinish() {

                    }

                });
    }

    /**
     * 拼单派车：将选中的申请指派给所选司机和车辆
     */
    private void addPingDanPaiChe() {
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(PaiDanManager.this);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < SelectListVehicleBean.size(); i++) {
            int applyId = SelectListVehicleBean.get(i).getAcpplyId();
            // A single row yields just its id, the same as the last-element branch; every other
            // element gets a trailing comma.
            if (SelectListVehicleBean.size() == 1) {
                sb.append(applyId);
            } else {
                if (i == SelectListVehicleBean.size() - 1) {
                    sb.append(applyId);
                } else {
                    sb.append(applyId);
                    sb.append(",");
                }
            }
        }
        String url = Constants.URL_SERVER2 + "api/system/useCar/putTogether"
                + "/" + sb.toString() + "/" + userId + "/" + vehicleId;
        LogDog.i("url=" + url);
        mAbHttpUtil.get(url,
                new AbStringHttpResponseListener() {
                    @Override
                    public void onStart() {
                        showLoading();
                    }

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        LogDog.i("statusCode=" + statusCode);
                        LogDog.i("content=" + content);
                        dismissLoading();
                        try {
                            JSONObject jo = new JSONObject(content);
                            int code = jo.getInt("code");
                            if (code == 200) {
                                SelectListVehicleBean.clear();
                                page = 1;
                                getData();
                            }
                            AbToastUtil.showToast(PaiDanManager.this.getApplicationContext(),
                                    jo.getString("msg"));
                        } catch (JSONException e) {
                            LogDog.e(e.getLocalizedMessage());
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String content,
                                          Throwable error) {
                        LogDog.i("statusCode=" + statusCode);
                        LogDog.i("content=" + content);
                        dismissLoading();
                        AbToastUtil.showToast(PaiDanManager.this.getApplicationContext(),
                                "无法获取车辆信息");
                    }

                    @Override
                    public void onFinish() {

                    }

                });
    }

    /**
     * Rows checked for batch assignment, in the order they were checked. Cleared on refresh, tab
     * change, a successful cancel and a successful batch submit.
     */
    private List<VehicleDispatch> SelectListVehicleBean = new ArrayList<>();
    /**
     * Car tree nodes shared with SelectCarDialog; replaced by each fetch and by each search.
     */
    List<Approval> Approvals = new ArrayList<>();
    /**
     * Every car from the last fetch by vehicleId; the source for car search.
     */
    Map<Integer, CarBean> contextMap = new HashMap<>();
    /**
     * Driver tree nodes shared with SelectPersonDialog_Shu; replaced by each fetch and by each
     * search.
     */
    List<PaiDanBean> CarPaiDanBeanList = new ArrayList<>();
    //转换成map
    Map<Integer, PaiDanBean.PdDriverListBean> PdDriverListBeanMap = new HashMap<>();
    /**
     * Batch driver and vehicle ids; 0 means not chosen, and the OK button refuses to submit while
     * either is 0.
     */
    private int vehicleId, userId;
    /**
     * Created during construction of the activity on the main thread, so messages from the licence
     * check callback are handled there. Message 2 submits the batch when the check passed and
     * otherwise shows a toast about a licence class mismatch; other message codes are ignored.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 2:
                    if (isAddDriverAndCar){
                        addPingDanPaiChe();
                    }else {
                        ToastUtil.showShortToast(PaiDanManager.this, "车辆与司机准驾车型不符");
                    }
                    break;
            }
        }
    };

}
