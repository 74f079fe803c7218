/*
 * Lists the current user's vehicle-use applications on an Android screen, fetching them from the
 * server ten rows per page, with filters for time range, vehicle type, approval status and
 * keyword. Each filter, tab, search or refresh action sets the shared fields (page, more, mIndex,
 * the filter flags), and then calls getdata1, which turns those fields into query parameters and
 * appends the parsed VehicleBean rows to `list`, the same list the adapter displays. Row callbacks
 * open confirmation dialogs that revoke (removeApply) or cancel (cancelCarApply) an application,
 * then reload page 1. The detail, edit and add screens are opened for a result, and a returned
 * result code of 1002 also reloads page 1. The vehicle-type choices come from a separate request
 * made once in onCreate and are stored in carTypes.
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
import com.valtevio.car.adapter.YongCheListAdapter;
import com.valtevio.car.chat.util.ToastUtil;
import com.valtevio.car.chat.view.CustomListView;
import com.valtevio.car.chat.view.YPKTabLayoutView;
import com.valtevio.car.data.UserBean;
import com.valtevio.car.paidanbean.VehicleBean;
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
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用车申请
 */
public class YongCheList extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Pull-to-refresh list that also reports load-more; its item positions are one higher than
     * indices into `list` (see onItemClick).
     */
    private CustomListView listView;
    /**
     * Shared backing list: the adapter is built on this same instance, so rows added or cleared
     * here show after notifyDataSetChanged.
     */
    private List<VehicleBean> list = new ArrayList<>();
    private YongCheListAdapter adapter;
    private TextView xinzen;
    private FrameLayout fl_title;
    private ImageView sp1, sp2, sp3, iv_delete;
    private YPKTabLayoutView ypkTabLayoutView;
    /**
     * Tab-driven state (1 for the first tab, 2 for the second, 3 from switchtab case 2); it is
     * pushed to the adapter on each successful load and passed to the detail screen, while the
     * list request itself sends a fixed status of 3.
     */
    private int status = 1;
    /**
     * Read from the launching intent's "type" extra (default 1) and forwarded unchanged to the
     * detail screen.
     */
    private int type = 1;
    private VehicleDispatch bean1;
    private TextView tv1, tv2;
    /**
     * 1-based page number sent with "rows"=10; every filter change and reload resets it to 1
     * before calling getdata1.
     */
    private int page = 1;
    /**
     * Set to false when a page comes back empty, which stops load-more from issuing further
     * requests until a reset sets it true again.
     */
    private boolean more = true;
    private EditText editText;
    private TextView tv_blank;
    private TextView tv_type, tv_state, tv_car_type, tv_time;
    private boolean isLoad;
    /**
     * Date-only strings ("year-month-day") from the range picker, sent as startDate/endDate only
     * while mIndex is 3.
     */
    private String beginTime, endTime;

    /**
     * 可输入关键字搜索
     */
    private boolean mSearchBoolean;
    /**
     * 车辆类型搜索
     */
    private boolean mCarTypeBoolean;
    /**
     * 审批状态搜索
     */
    private boolean mApprovalBoolean;

    /**
     * 时间筛选下标（0全部 1近7日 2近30日 3自定义）与审批状态下标
     */
    private int mIndex, mApprovalIndex;

    private AbHttpUtil mAbHttpUtil;

    /**
     * Posts {"applyId": id} as JSON to the cancel endpoint. On success it parses the reply,
     * reloads from page 1 only when code is 200, and shows the server's msg whatever the code; on
     * a transport failure it shows a connection toast instead.
     */
    private void cancelCarApply(final int id) {
        showLoading();
        AbHttpUtil instance = AbHttpUtil.getInstance(this);
        String string = Constants.URL_SERVER2 + "api/userCar/order/cancelUseCar";
        LogDog.i(string);
        instance.postJson(string, new AbJsonParams() {

            @Override
            public String getJson() {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("applyId", id);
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
            public void onFinish() {

            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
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
                    // A reply missing "code" or "msg" throws here and is only printed, so neither
                    // the reload nor the toast happens.
                    JSONObject jsonObject = new JSONObject(content);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    if (code == 200) {
                        page = 1;
                        getdata1();
                    }
                    ToastUtil.showShortToast(YongCheList.this, msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Confirmation dialog for cancelling a car; `position` is an index into `list`, and the bean
     * is looked up only when OK is pressed, then its id is passed to cancelCarApply.
     */
    protected void showCancelDialog(String message, final int position) {
        final CustomDialog customDialog = new CustomDialog(this, R.style.customDialog, R.layout.paidan_content_dialog);
        customDialog.show();
        TextView tv_cancel = (TextView) customDialog.findViewById(R.id.cancel);
        tv_cancel.setText("取消");
        tv_cancel.setVisibility(View.VISIBLE);
        TextView tv_message = (TextView) customDialog.findViewById(R.id.tv_message);
        tv_message.setText(message);
        TextView ok = (TextView) customDialog.findViewById(R.id.ok);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                customDialog.dismiss();
                VehicleBean vehicleBean = list.get(position);
                LogDog.e("vehicleDispatch=" + vehicleBean.toString());
                cancelCarApply(vehicleBean.getId());
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                customDialog.dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_yongchelist);
        findview();
        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getIntExtra("type", 1);
        }
        LogDog.i("type=" + type);
        initSpinnerPayType("usecarType");
        getdata1();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Single request code shared by the add, edit and detail screens; onActivityResult does not
     * distinguish them and only checks for result code 1002.
     */
    private final int REQUESTCODE = 1001;

    private void findview() {

        iv_delete = (ImageView) findViewById(R.id.iv_delete);
        tv_state = (TextView) findViewById(R.id.tv_state);
        tv_car_type = (TextView) findViewById(R.id.tv_car_type);
        // The title bar is hidden on this screen; tv_type then shows the screen name instead.
        findViewById(R.id.fl_title).setVisibility(View.GONE);
        editText = (EditText) findViewById(R.id.et);
        tv_blank = (TextView) findViewById(R.id.tv_blank);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_type.setText("用车申请");
        listView = (CustomListView) findViewById(R.id.listview);
        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.iv_image).setOnClickListener(this);
        xinzen = (TextView) findViewById(R.id.xinzen);
        xinzen.setVisibility(View.VISIBLE);
        tv_time = (TextView) findViewById(R.id.tv_time);
        xinzen.setText("新增申请");
        sp1 = (ImageView) findViewById(R.id.sp1);
        sp2 = (ImageView) findViewById(R.id.sp2);
        sp3 = (ImageView) findViewById(R.id.sp3);
        xinzen.setOnClickListener(this);
        sp1.setOnClickListener(this);
        sp2.setOnClickListener(this);
        sp3.setOnClickListener(this);
        tv_state.setOnClickListener(this);
        tv_car_type.setOnClickListener(this);
        tv_time.setOnClickListener(this);
        iv_delete.setOnClickListener(this);
        findViewById(R.id.btn_search).setOnClickListener(this);

        ypkTabLayoutView = (YPKTabLayoutView) findViewById(R.id.mYPKTabLayoutView);
        List<String> tabList = new ArrayList<String>();
        tabList.add("待审批");
        tabList.add("已审批");
        ypkTabLayoutView.setTabTextList(tabList);
        // Tab position 0 ("待审批") maps to status 1 and position 1 ("已审批") to status 2 through
        // switchtab, which also resets paging and reloads.
        ypkTabLayoutView.addTabSelectedListener(new OnTabClickListener() {

            @Override
            public void tabSelectedListener(int position) {

                switchtab(position);
            }
        });

        // Adapter starts with status 1, matching the default tab; later loads update it through
        // setState.
        adapter = new YongCheListAdapter(list, status, this);
        listView.setAdapter(adapter);

        //点击事件回调
        adapter.setClickCallBack(new YongCheListAdapter.clickCallBack() {
            @Override
            public void clickType(int type, int position) {

                // Callback type 0 asks to revoke the row; any other type opens AddYongChe for
                // editing with the row's id and receipt code, adding isPass=true when the row's
                // status is 2.
                if (type == 0) {
                    showDialog("是否确定撤销此次用车申请", position);
                } else {
                    VehicleBean bean = list.get(position);
                    int id = bean.getId();

                    Intent intent = new Intent(YongCheList.this, AddYongChe.class);
                    if (bean.getStatus() == 2) {
                        intent.putExtra("isPass", true);
                    }
                    intent.putExtra("tripID", id);
                    intent.putExtra("receiptCode", bean.getReceiptCode());
                    startActivityForResult(intent, REQUESTCODE);
                }

            }
        });

        //作废事件回调
        adapter.setCancelCallBack(new YongCheListAdapter.cancelCallBack() {
            @Override
            public void clickCancel(final int position) {
                // The cancel-car callback passes the row position straight through to the
                // confirmation dialog.
                showCancelDialog("确定是否取消用车?取消后，将无法派单或派单失效!", position);
            }
        });

        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(new CustomListView.OnRefreshListener() {
            public void onRefresh() {
                LogDog.i("下拉刷新");
                // Refresh restarts from page 1 (getdata1 clears the list first). onRefreshComplete
                // is called right after the asynchronous request starts, so the header closes
                // before the data arrives.
                page = 1;
                getdata1();
                listView.onRefreshComplete();
            }
        });

        listView.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
            public void onLoadMore() {
                // Do the work to load more items at the end of list
                // here
                LogDog.e("onLoadMore" + page);
                // page is incremented before `more` is checked, so once a page has come back
                // empty, further scrolls keep raising page without fetching; for example, an empty
                // page 3 followed by one more scroll leaves page at 4 until a reset.
                page = page + 1;
                if (more) {
                    getdata1();

                    listView.setCanLoadMore(true);
                } else {
                    listView.setCanLoadMore(false);
                }
                listView.onLoadMoreComplete();
            }
        });

        // The keyboard's search action hides the soft keyboard and runs the same keyword search as
        // the search button, consuming the event; other actions fall through.
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //自定义搜索方法
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏软键盘
                    KeyboardUtils.hideSoftInputView(YongCheList.this);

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
                // The clear icon is shown only while the box holds text; setting the text to "" in
                // onClick hides it again through this watcher.
                String string = s.toString();
                if (string.isEmpty()) {
                    iv_delete.setVisibility(View.GONE);
                } else {
                    iv_delete.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    /**
     * Builds the list request from the shared filter state and appends the results to `list`;
     * callers set page (and usually `more`) first. On page 1 the old rows are cleared and the view
     * is notified before the request, so stale rows disappear even if the request fails.
     */
    private void getdata1() {
        if (page == 1) {
            listView.setCanLoadMore(true);
            list.clear();
            adapter.notifyDataSetChanged();
        }

        showLoading();
        mAbHttpUtil = AbHttpUtil.getInstance(this);

        AbRequestParams params = new AbRequestParams();
        UserBean userBean = Utils.readOAuth(this);
        params.put("userId", userBean.userId);
        params.put("companyId", userBean.companyId);
        // The status value here is the constant 3, not the tab's `status` field.
        params.put("status", 3);
        params.put("page", page);
        params.put("rows", 10);
        params.put("dateType", mIndex);  //筛选时间
        // Only the custom range (mIndex 3) carries explicit dates; dateType 0, 1 and 2 stand for
        // all, last 7 days and last 30 days.
        if (mIndex == 3) {//自定义时间
            LogDog.i("自定义时间");
            params.put("startDate", beginTime);
            params.put("endDate", endTime);
        }
        // The vehicle type filter sends the label text of tv_car_type itself, so the text shown is
        // the value queried; it is skipped when the flag is off or the label is empty.
        if (mCarTypeBoolean) {//车辆类型
            String string1 = tv_car_type.getText().toString();
            if (!TextUtils.isEmpty(string1)) {
                params.put("vehicleType", string1);
            }
        }
        if (mSearchBoolean) {//搜索
            // The keyword is sent as typed, untrimmed; Search only checks that its trimmed form is
            // non-empty.
            String string2 = editText.getText().toString();
            if (!TextUtils.isEmpty(string2)) {
                params.put("keywords", string2);
            }
        }
        // applyStatus is the picker index from selectedTwo, 1 to 5 when active (for example "已撤销"
        // at index 4 sends 4); index 0 turns the flag off, so 0 is never sent.
        if (mApprovalBoolean) {//审批状态
            LogDog.i(tv_state.getText().toString());
            params.put("applyStatus", mApprovalIndex);
        }
        for (int i = 0; i < params.getParamsList().size(); i++) {
            LogDog.i(params.getParamsList().get(i).getName() + "=" + params.getParamsList().get(i).getValue());
        }
        String url = Constants.URL_SERVER2 + "api/system/useCar/getApplyListData";
        LogDog.i(url);
        // Ten-second timeout set on the instance returned by getInstance before the GET.
        mAbHttpUtil.setTimeout(10000);
        mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {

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
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                dismissLoading();
                // The adapter's state is refreshed from `status` before parsing, even if the reply
                // turns out not to be code 200.
                adapter.setState(status);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // getString also accepts a numeric code and returns it as text, so both 200
                    // and "200" pass the check.
                    String string = jsonObject.getString("code");
                    if (string.equals("200")) {
                        if (jsonObject.has("data") && (!jsonObject.isNull("data"))) {
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            // An empty page turns off load-more and sets more=false; the blank
                            // hint is shown only when it is page 1, meaning there are no results
                            // at all. A non-empty page re-enables `more` and hides the hint.
                            if (jsonArray.length() == 0) {
                                if (page == 1)
                                    tv_blank.setVisibility(View.VISIBLE);
                                more = false;
                                listView.setCanLoadMore(false);
                                listView.setMoreState(false);
                            } else {
                                more = true;
                                tv_blank.setVisibility(View.GONE);
                            }
                            // Each array element is converted back to JSON text and mapped onto a
                            // VehicleBean with Gson, then appended in server order after the rows
                            // of earlier pages.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                                Gson gson = new Gson();
                                VehicleBean vehicleBean = gson.fromJson(jsonObject2.toString(), new TypeToken<VehicleBean>() {
                                }.getType());
                                list.add(vehicleBean);
                            }
                        }
                        // Runs for any code-200 reply, including one with missing or null data, in
                        // which case the list is left as it was.
                        adapter.notifyDataSetChanged();
                    }
                    LogDog.i("list:" + list.size());
                } catch (Exception e) {
                    LogDog.e("e:" + e.getLocalizedMessage());
                    LogDog.e("e:" + e);
                }
            }
        });
    }

    /**
     * Clears the list, stores the parsed VehicleDispatch in bean1, then switches to the first tab,
     * which reloads page 1 with status 1.
     */
    private void parsejson(String string) {
        list.clear();
        Gson gson = new Gson();
        bean1 = gson.fromJson(string, new TypeToken<VehicleDispatch>() {
        }.getType());
        switchtab(0);
    }

    /**
     * Each case sets status (1, 2 or 3), resets paging and `more`, then reloads; getdata1 clears
     * the list again on page 1 and notifies the adapter. An unknown position only clears the list
     * without notifying.
     */
    private void switchtab(int position_in) {
        list.clear();
        switch (position_in) {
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


    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        // Subtracts one from the list-view position to index `list`, so position 1 opens
        // list.get(0).
        VehicleBean bean = list.get(position - 1);
        int id = bean.getId();
        Intent intent = new Intent(this, YongCheXiangQing.class);
        intent.putExtra("tripID", id);
        intent.putExtra("type", type);
        intent.putExtra("status", status);
        intent.putExtra("list", true);
        intent.putExtra("applyNum", bean.getReceiptCode());
        intent.putExtra("yongcheType", 0); // 0 从用车列表
        startActivityForResult(intent, REQUESTCODE);
    }


    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogDog.i(resultCode);
        LogDog.i(requestCode);
        // Any screen returning result code 1002 triggers a reload from page 1, whatever the
        // request code.
        if (resultCode == 1002) {
            page = 1;
            getdata1();

        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
            case R.id.iv_image:
                finish();
                break;

            case R.id.iv_delete:
                // Clearing the box turns off only the keyword filter; the time, vehicle type and
                // approval filters stay in effect for the reload.
                editText.setText("");
                more = true;
                page = 1;
                mSearchBoolean = false;
                getdata1();
                break;
            case R.id.tv_time:
            case R.id.sp1:
                LogDog.i("R.id.sp1");
                showTimePickerDialog(tv_time);
                break;
            case R.id.btn_search:
                Search();

                break;
            case R.id.xinzen:
                // New applications open AddYongChe without extras, under the shared request code,
                // so a 1002 result refreshes the list.
                startActivityForResult(new Intent(this, AddYongChe.class), REQUESTCODE);
                break;
            case R.id.sp2:
            case R.id.tv_car_type:
                selectedOne();
                break;
            case R.id.sp3:
            case R.id.tv_state:
                selectedTwo();
                break;
            default:
                break;

        }
    }

    /**
     * page is reset to 1 before the check, but the list is reloaded only when the trimmed text is
     * non-empty; empty input shows a hint toast and turns on no filter.
     */
    private void Search() {
        LogDog.i("搜索:");
        page = 1;
        if (!TextUtils.isEmpty(editText.getText().toString().trim())) {
            mSearchBoolean = true;
            getdata1();
        } else {
            ToastUtil.showShortToast(this, getResources().getString(R.string.add_oil_hint));
        }
    }

    /**
     * 显示选择时间
     */
    private void showTimePickerDialog(final TextView textView) {

        // Picker indices 0 to 3 line up with the dateType values getdata1 sends, so mIndex can
        // take the index directly.
        ArrayList<String> Types = new ArrayList<>();
        Types.add("全部");
        Types.add("近7日");
        Types.add("近30日");
        Types.add("自定义区间");

        final SinglePicker<String> picker = new SinglePicker<>(this, Types);
        picker.setCanLoop(false);
        picker.setLineVisible(true);
        picker.setLineColor(getResources().getColor(R.color.gray));
        picker.setTextSize(18);
        picker.setSelectedIndex(0);
        picker.setGravity(Gravity.BOTTOM);
        picker.setItemWidth(500);
        picker.setSelectedTextColor(0xFF0000FF);//蓝色
        picker.setUnSelectedTextColor(0xFF000000);//黑色
        picker.setOnItemPickListener(new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                // Choosing a time option also switches off the vehicle type and keyword filters
                // for the next request, while the approval filter is kept.
                more = true;
                page = 1;
                mCarTypeBoolean = false;
                mSearchBoolean = false;
                // mIndex becomes 3 only once a range is picked in the range picker.
                if (index == 3) {
                    // This picker closes before the range picker opens; mIndex keeps its previous
                    // value if the range is never confirmed.
                    picker.dismiss();
                    onDateRangePicker(textView);
                } else {
                    mIndex = index;
                    if (index == 0) {
                        // Index 0 restores the hint text instead of showing "全部".
                        textView.setText(R.string.yong_che_hint);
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
     * 显示时间选择
     */
    public void onDateRangePicker(final TextView textView) {
        // Lets the user pick a month/day range within one year; a confirmed range sets mIndex to
        // 3, stores the begin and end dates and reloads page 1 (already reset by the caller).
        final DateRangePicker picker = new DateRangePicker(this);
        picker.setTopLineVisible(false);
        LineConfig config = new LineConfig();
        config.setColor(ContextCompat.getColor(this, R.color.line_graycd));//线颜色
        config.setDividerType(LineConfig.DividerType.FILL);
        picker.setLineConfig(config);
        picker.setGravity(Gravity.BOTTOM);
        picker.setOuterLabelEnable(false);
        picker.setSelectedTextColor(ContextCompat.getColor(this, R.color.btn_orange));//橙色
        picker.setUnSelectedTextColor(ContextCompat.getColor(this, R.color.material_gray));//灰色
        Calendar calendar = Calendar.getInstance();
        int y = calendar.get(Calendar.YEAR);
        int m = calendar.get(Calendar.MONTH) + 1;
        int d = calendar.get(Calendar.DAY_OF_MONTH);
        if (m == 2 && (d == 28 || d == 29)) d = d - 1;    //二月28、29日时默认日期退一天
        picker.setSelectedItem(y, m, d);
        picker.setOnDateTimePickListener(new DateRangePicker.OnYearMonthDayRangePickListener() {
            @Override
            public void onDateTimePicked(String year, String monthBegin, String dayBegin, String monthEnd, String dayEnd) {

                // The picker returns a single year, so both ends share it and a range cannot cross
                // a year boundary.
                String yearBegin = year;
                String yearEnd = year;

                // The start is taken at 00:00:00 and the end at 23:59:59, so a one-day range such
                // as 3-5 to 3-5 passes the check below.
                String beginDate = yearBegin + "-" + monthBegin + "-" + dayBegin + " 00:00:00";
                String endDate = yearEnd + "-" + monthEnd + "-" + dayEnd + " 23:59:59";
                long beginTime = TimeUtils.string2Date(beginDate, DateDeal.YYYY_MM_dd_HH_MM_SS).getTime();
                long endTime = TimeUtils.string2Date(endDate, DateDeal.YYYY_MM_dd_HH_MM_SS).getTime();

                // A reversed range only shows a toast and leaves the previous filter and dates
                // unchanged; the picker is dismissed in both branches.
                if (endTime < beginTime) {
                    ToastUtils.showShort("结束日期不能小于开始日期");
                } else {
                    // The local longs shadow the fields, so the outer instance is named
                    // explicitly; only the date part is stored for the request.
                    YongCheList.this.beginTime = yearBegin + "-" + monthBegin + "-" + dayBegin;
                    YongCheList.this.endTime = yearEnd + "-" + monthEnd + "-" + dayEnd;
                    mIndex = 3;

                    // The label shows month/day for both ends, joined by a full-width dash, and
                    // omits the year.
                    textView.setText(monthBegin + "/" + dayBegin + "－" + monthEnd + "/" + dayEnd);
                    LogDog.i(yearBegin + monthBegin + dayBegin + "－" + monthEnd + dayEnd);
                    getdata1();
                }
                picker.dismiss();
            }
        });
        picker.show();
    }

    /**
     * 查询下拉框
     *
     * @param key
     */
    private void initSpinnerPayType(String key) {
        showLoading();

        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();

        params.put("key", key);

        String url = Constants.URL_SERVER2 + "system/data/getTypeByKey";
        LogDog.i(url);
        mAbHttpUtil.get(url, params,
                new AbStringHttpResponseListener() {

                    // 获取数据成功会调用这里
                    @Override
                    public void onSuccess(int statusCode, String content) {
                        LogDog.i("出车类型content=" + content);
                        carTypes.clear();
                        dismissLoading();
                        try {
                            // "全部" is added before parsing, so it is always index 0 in the picker
                            // and stays as the only entry if parsing fails.
                            carTypes.add("全部");
                            JSONObject jsonObject = new JSONObject(content);
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            int length = jsonArray.length();
                            for (int i = 0; i < length; i++) {
                                // Each element is stored through toString, so non-string entries
                                // become their JSON text.
                                String type = jsonArray.get(i).toString();
                                carTypes.add(type);
                            }

                        } catch (Exception e) {
                            LogDog.i("content" + e.getLocalizedMessage());
                        }

                    }

                    // 开始执行前
                    @Override
                    public void onStart() {

                    }

                    // 失败，调用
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
                    public void onFinish() {

                    }

                });
    }

    /**
     * Filled asynchronously by initSpinnerPayType; it is empty until that reply arrives, and
     * selectedOne reads it directly.
     */
    List<String> carTypes = new ArrayList<>();

    /**
     * Vehicle-type picker built on carTypes. Index 0 ("全部") switches the filter off and restores
     * the hint, and any other choice puts the picked text into tv_car_type, which getdata1 then
     * sends as vehicleType. Both cases turn off the keyword filter and reload page 1.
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
        picker.setSelectedTextColor(0xFF0000FF);//蓝色
        picker.setUnSelectedTextColor(0xFF000000);//黑色
        picker.setOnItemPickListener(new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                LogDog.i(index);
                more = true;
                page = 1;
                mSearchBoolean = false;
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

    /**
     * Approval-status picker: the index of the chosen entry is stored in mApprovalIndex and sent
     * as applyStatus, while index 0 switches the filter off. Each choice also turns off the
     * keyword filter and reloads page 1.
     */
    private void selectedTwo() {
        ArrayList<String> Types = new ArrayList<>();
        Types.add("全部");
        Types.add("审批中");
        Types.add("审批通过");
        Types.add("审批不通过");
        Types.add("已撤销");
        Types.add("已作废");
        final SinglePicker<String> picker = new SinglePicker<>(this, Types);
        picker.setCanLoop(false);
        picker.setLineVisible(true);
        picker.setLineColor(getResources().getColor(R.color.gray));
        picker.setTextSize(18);
        picker.setSelectedIndex(0);
        picker.setGravity(Gravity.BOTTOM);
        picker.setItemWidth(500);
        picker.setSelectedTextColor(0xFF0000FF);//蓝色
        picker.setUnSelectedTextColor(0xFF000000);//黑色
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
                // Stored even for index 0, but it is only sent while mApprovalBoolean is true.
                mApprovalIndex = index;
                getdata1();
            }
        });
        picker.show();
    }


    /**
     * Confirmation dialog for revoking an application; OK starts removeApply for the row position
     * and then closes the dialog, and close only dismisses it.
     */
    private void showDialog(String message, final int position) {
        final CloseDialog customDialog = new CloseDialog(this);
        customDialog.setContentView(R.layout.content_weibao_dialog);
        TextView tv_content = (TextView) customDialog.findViewById(R.id.tv_content);
        TextView close = (TextView) customDialog.findViewById(R.id.close);
        TextView ok = (TextView) customDialog.findViewById(R.id.tv_ok);
        tv_content.setText(message);

        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                customDialog.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogDog.i("ok");
                removeApply(position);
                customDialog.dismiss();
            }
        });
        customDialog.show();
    }

    /**
     * Posts the row's id as {"applyId": …} to the revoke endpoint. The reply is handled like
     * cancelCarApply: code 200 reloads page 1, and the server's msg is shown.
     */
    private void removeApply(final int position) {
        showLoading();

        AbHttpUtil instance = AbHttpUtil.getInstance(this);
        String string = Constants.URL_SERVER2 + "api/system/useCar/revokeApply";
        LogDog.i(string);
        instance.postJson(string, new AbJsonParams() {

            @Override
            public String getJson() {

                JSONObject jsonObject = new JSONObject();
                try {
                    // The id is read from `list` when the request body is built, so the position
                    // must still index the same row at that moment.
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
            public void onFinish() {

            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                dismissLoading();
                LogDog.e(content);
                LogDog.e(error);
                AbToastUtil.showToast(getApplicationContext(), "无法连接服务器！");
            }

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
                    ToastUtil.showShortToast(YongCheList.this, msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
