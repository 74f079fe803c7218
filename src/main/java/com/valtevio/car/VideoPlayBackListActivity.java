/*
 * Shows a paged list of records loaded from the server, plus pickers for a channel, a date and
 * time, an organization and a vehicle. onCreate reads the stored user, wires the views in findView
 * and requests page 1 through loadData. The scroll listener raises page and calls loadData again
 * whenever the last row is visible and scrolling stops. Each response is appended to the shared
 * list behind one adapter. selectOrg fetches a flat department list and hands it to selectDept's
 * tree dialog. initCar fetches an organization tree with vehicles and shows it in a reusable
 * ByCarSelectDialog, which can be narrowed by a plate search.
 */
package com.valtevio.car;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.addapp.pickers.common.LineConfig;
import cn.addapp.pickers.listeners.OnItemPickListener;
import cn.addapp.pickers.picker.DateTimePicker;
import cn.addapp.pickers.picker.SinglePicker;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbDialogUtil;
import com.ab.util.AbToastUtil;
import com.blankj.utilcode.util.ToastUtils;
import com.valtevio.car.adapter.SimpleTreeAdapter;
import com.valtevio.car.adapter.VideoPlayItemAdapter;
import com.valtevio.car.chat.util.ToastUtil;
import com.valtevio.car.chat.view.CustomListView;
import com.valtevio.car.data.FileBean;
import com.valtevio.car.data.OilInfo;
import com.valtevio.car.data.UserBean;
import com.valtevio.car.data.VideBean;
import com.valtevio.car.paidanbean.Approval;
import com.valtevio.car.paidanbean.CarBean;
import com.valtevio.car.util.ByCarSelectDialog;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.LogDog;
import com.valtevio.car.util.Utils;
import com.zhy.tree.bean.Node;
import com.zhy.tree.bean.TreeListViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoPlayBackListActivity extends BaseActivity implements View.OnClickListener {

    private ImageView sp1;
    private ImageView sp2;
    private TextView tv_pay;
    private Button btn_back;
    private TextView tv_time;
    private TextView tv_points;
    private TextView tv_selected_time;
    /**
     * 条件查询加油记录
     */
    private RelativeLayout rl_time;
    private RelativeLayout rl_access;
    private TextView tv_access;
    private AbHttpUtil mAbHttpUtils;
    private CustomListView list_oilInfo;// 加油记录
    private List<OilInfo> list = new ArrayList<OilInfo>();// 加油记录
    private int timeReturnIndex = 0;// 时间维度
    private VideoPlayItemAdapter adapter;// 加油记录
    /**
     * Sent as dateAcceptor.index on every page request; the value 4 also adds beginTime and
     * endTime to the request.
     */
    private int mIndex;// 索引值
    /**
     * When true, loadData adds the current text of tv_pay as the paymentMethod parameter.
     */
    private boolean mPayBoolean;// 支付方式
    private boolean mSearchBoolean;// 搜索状态
    private int mPayIndex;// 支付方式
    private List<VideBean> approvalBeanList = new ArrayList<VideBean>();

    List<String> carTypes = new ArrayList<String>();
    /**
     * Organization nodes parsed by initCar for the vehicle dialog; a plate search replaces them
     * with flat result nodes.
     */
    List<Approval> ptApprovals = new ArrayList<Approval>();
    /**
     * Every vehicle from the last initCar response, keyed by vehicleId; if two organizations list
     * the same id, the later one wins. The plate search scans this map.
     */
    Map<Integer, CarBean> contextMap = new HashMap<Integer, CarBean>();

    /**
     * Flat department list from the last selectOrg response; tree nodes are matched back to it by
     * id and parentId.
     */
    List<FileBean> mDeptList = new ArrayList<FileBean>();
    /**
     * Path of the department picked in the tree: index 0 is the picked node, followed by its
     * ancestors up to the first one with no parent in mDeptList.
     */
    List<FileBean> mDeptList2 = new ArrayList<FileBean>();
    /**
     * One-based page number. Page 1 clears the list before rows are added; higher pages append to
     * it.
     */
    private int page = 1;
    /**
     * beginTime and endTime are sent only when mIndex is 4.
     */
    private String beginTime;
    private String endTime;
    private UserBean user;
    /**
     * Kept between initCar calls so a later call only refreshes the adapter; the cancel and
     * confirm callbacks null it, so the next call builds a new dialog.
     */
    private ByCarSelectDialog byCarSelectDialog;
    /**
     * True while the last row is on screen, as computed in onScroll.
     */
    private boolean isLoad;
    /**
     * Cleared once the loaded row count equals the server's total; after that, scrolling requests
     * no more pages.
     */
    private boolean more = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_video_play_back);
        // Read before findView and loadData; the field is not read again in the code shown, since
        // selectOrg reads the user afresh.
        user = Utils.readOAuth(this);
        // Views must be bound before loadData, because its callback touches list_oilInfo and
        // tv_points.
        findView();
        init();
        loadData();
    }

    /**
     * Builds a date-time picker preset to a fixed date; the picked value is only shown in a toast
     * and is not stored.
     */
    public void onYearMonthDayTimePicker(View view) {
        DateTimePicker picker = new DateTimePicker(this, 3);
        picker.setActionButtonTop(false);
        picker.setDateRangeStart(2017, 1, 1);
        picker.setDateRangeEnd(2025, 11, 11);
        picker.setSelectedItem(2018, 6, 16, 0, 0);
        picker.setTimeRangeStart(9, 0);
        picker.setTimeRangeEnd(20, 30);
        picker.setCanLinkage(false);
        picker.setTitleText("请选择");
        picker.setWeightEnable(true);
        LineConfig config = new LineConfig();
        config.setColor(Color.BLUE);//线颜色
        config.setAlpha(120);//线透明度
        config.setVisible(true);//线可见
        picker.setLineConfig(config);
        picker.setOuterLabelEnable(true);
        picker.setOnDateTimePickListener(new DateTimePicker.OnYearMonthDayTimePickListener() {
            @Override
            public void onDateTimePicked(String year, String month, String day, String hour, String minute) {
                ToastUtils.showShort(year + "-" + month + "-" + day + " " + hour + ":" + minute);
            }
        });
        picker.show();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * 布局中控件的初始化
     */
    private void findView() {
        tv_access = (TextView) findViewById(R.id.tv_access);
        rl_access = (RelativeLayout) findViewById(R.id.rl_access);
        rl_time = (RelativeLayout) findViewById(R.id.rl_time);
        tv_selected_time = (TextView) findViewById(R.id.tv_selected_time);
        sp1 = (ImageView) findViewById(R.id.sp1);
        sp2 = (ImageView) findViewById(R.id.sp2);
        tv_pay = (TextView) findViewById(R.id.tv_pay);
        tv_time = (TextView) findViewById(R.id.tv_time);
        btn_back = (Button) findViewById(R.id.btn_back);
        tv_points = (TextView) findViewById(R.id.tv_points);
        list_oilInfo = (CustomListView) findViewById(R.id.list_oilInfo);
        // Pull-to-refresh is turned off; new pages come only from the scroll listener below.
        list_oilInfo.setCanRefresh(false);
        list_oilInfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // 列表带有头部，位置需减一
                OilInfo oilInfo = (OilInfo) adapter.getItem(position - 1);
                Intent intent = new Intent(VideoPlayBackListActivity.this, VideoPlayActivity.class);
                // The whole record goes to the playback screen as the "info" extra, so OilInfo
                // must be Serializable or Parcelable for putExtra to accept it.
                intent.putExtra("info", oilInfo);
                startActivity(intent);
            }
        });
        rl_time.setOnClickListener(this);
        rl_access.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        tv_pay.setOnClickListener(this);
        sp1.setOnClickListener(this);
        sp2.setOnClickListener(this);
        tv_time.setOnClickListener(this);
        list_oilInfo.setOnScrollListener(new AbsListView.OnScrollListener() {
            //当不滚动时
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Example with total 25 and pageSize 10: page 1 loads 10 rows. Reaching the bottom
                // and stopping loads page 2, giving 20 rows. The next stop at the bottom loads
                // page 3, giving 25, which equals total, so more becomes false and paging stops.
                if (isLoad && scrollState == SCROLL_STATE_IDLE) {
                    //如果加载完毕，且不滚动，加载更多数据
                    if (more) {
                        page++;
                        LogDog.i("当前页数:" + page);
                        loadData();
                        LogDog.i("加载下一页的数据");
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // isLoad stops updating once more is false. For example, with firstVisibleItem 5,
                // visibleItemCount 6 and totalItemCount 11, the sum reaches the total, so the end
                // of the list is in view.
                if (more) {
                    isLoad = (firstVisibleItem + visibleItemCount == totalItemCount);
                }
            }
        });
    }

    /**
     * 控件的单击时间
     */
    @Override
    public void onClick(View v) {
        // sp1 and tv_time both open organization selection; sp2 and tv_pay both open vehicle
        // selection.
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.rl_access:
                selectedOne(tv_access);
                break;
            case R.id.rl_time:
                onDateRangePicker(tv_selected_time);
                break;
            case R.id.sp1:
            case R.id.tv_time:
                selectOrg();
                break;
            case R.id.sp2:
            case R.id.tv_pay:
                initCar();
                break;
            case R.id.tv_playback:
                LogDog.e("视频回放");

                break;
            default:
                break;
        }
    }

    /**
     * 通道的选择
     *
     * @param textView
     */
    private void selectedOne(final TextView textView) {
        // Five fixed channel labels. Picking one only writes the label into the given text view;
        // loadData sends no channel parameter.
        ArrayList<String> data = new ArrayList<>();
        data.add("通道1");
        data.add("通道2");
        data.add("通道3");
        data.add("通道4");
        data.add("通道5");

        SinglePicker<String> picker = new SinglePicker<>(this, data);
        picker.setCanLoop(false);
        picker.setLineVisible(false);
        picker.setLineColor(getResources().getColor(R.color.gray));
        picker.setTextSize(18);
        picker.setSelectedIndex(0);
        picker.setGravity(Gravity.BOTTOM);
        picker.setItemWidth(500);
        picker.setSelectedTextColor(ContextCompat.getColor(this, R.color.c266eff));
        picker.setUnSelectedTextColor(ContextCompat.getColor(this, R.color.cFF999999));
        picker.setOnItemPickListener(new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                LogDog.e("index=" + index + ", item=" + item);
                textView.setText(item);
            }
        });
        picker.show();
    }

    // 时间选择器
    public void onDateRangePicker(final TextView view) {
        // Dates run from 2023 to 2099 and hours from 1:00 to 23:00. The picked value is written
        // into the given view as year-month-day hour:minute, and beginTime and endTime are left
        // unchanged.
        DateTimePicker picker = new DateTimePicker(this, 3);
        picker.setActionButtonTop(true);
        picker.setDateRangeStart(2023, 1, 1);
        picker.setDateRangeEnd(2099, 11, 11);
        picker.setTimeRangeStart(1, 0);
        picker.setTimeRangeEnd(23, 0);
        picker.setCanLinkage(false);
        picker.setTitleText("请选择");
        picker.setGravity(Gravity.BOTTOM);
        picker.setWeightEnable(true);
        LineConfig config = new LineConfig();
        config.setColor(Color.BLUE);//线颜色
        config.setAlpha(120);//线透明度
        config.setVisible(true);//线可见
        picker.setLineConfig(config);
        picker.setOuterLabelEnable(true);
        picker.setOnDateTimePickListener(new DateTimePicker.OnYearMonthDayTimePickListener() {
            @Override
            public void onDateTimePicked(String year, String month, String day, String hour, String minute) {
                view.setText(year + "-" + month + "-" + day + " " + hour + ":" + minute);
            }
        });
        picker.show();
    }

    private void initCar() {
        // The loading indicator is dismissed in both onFailure and onSuccess. An exception thrown
        // while parsing after that leaves no dialog shown.
        showLoading();
        final AbHttpUtil instance = AbHttpUtil.getInstance(this);
        String url = Constants.URL_SERVER2 + "api/tree/freedomCarDeptTree";
        LogDog.i(url);
        instance.get(url, new AbStringHttpResponseListener() {
            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                dismissLoading();
                LogDog.e(content);
                LogDog.e(error);
                AbToastUtil.showToast(getApplicationContext(), "无法连接服务器！");
            }

            @Override
            public void onSuccess(int i, String content) {
                LogDog.i("车辆信息content=" + content);
                // Both collections are cleared before parsing, so each call rebuilds the tree and
                // the search map from scratch.
                ptApprovals.clear();
                contextMap.clear();
                dismissLoading();
                try {
                    JSONObject jsonObject1 = new JSONObject(content);
                    JSONArray jsonArray = jsonObject1.getJSONArray("data");
                    int jsonArrayLength = jsonArray.length();
                    // Each element of data becomes one organization node. clickExpand is read
                    // twice: as a string into checked, and as a boolean into clickExpand.
                    for (int j = 0; j < jsonArrayLength; j++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(j);
                        List<CarBean> carBeanList = new ArrayList<CarBean>();
                        Approval ldrsPeopleBean = new Approval();
                        ldrsPeopleBean.setName(jsonObject.getString("name"));// 本组织的名字
                        ldrsPeopleBean.setId(jsonObject.getString("id"));// 本组织的id
                        ldrsPeopleBean.setChecked(jsonObject.getString("clickExpand"));// 是否可以点击本组织
                        ldrsPeopleBean.setParentId(jsonObject.getString("parentId"));// 父类组织的Id
                        ldrsPeopleBean.setTitle(jsonObject.getString("title"));
                        ldrsPeopleBean.setClickExpand(jsonObject.getBoolean("clickExpand"));
                        ptApprovals.add(ldrsPeopleBean);
                        // carList is optional. When it is absent or null, the node gets no car
                        // list at all rather than an empty one.
                        if (jsonObject.has("carList")) {
                            if (!jsonObject.isNull("carList")) {
                                JSONArray jsonArray2 = jsonObject
                                        .getJSONArray("carList");
                                for (int k = 0; k < jsonArray2.length(); k++) {
                                    JSONObject jsonObject2 = jsonArray2
                                            .getJSONObject(k);
                                    String car = jsonObject2.getString("vehicleCard");
                                    CarBean carBean = new CarBean();
                                    carBean.setVehicleCard(car);
                                    String vehicleCardtTwo = jsonObject2.getString("alias");
                                    carBean.setVehicleCardtTwo(vehicleCardtTwo);
                                    int vehicleId = jsonObject2.getInt("vehicleId");
                                    carBean.setVehicleId(vehicleId);
                                    // Registering the car in contextMap lets the search callback
                                    // find it without walking the tree.
                                    contextMap.put(carBean.getVehicleId(), carBean);
                                    carBeanList.add(carBean);
                                }
                                ldrsPeopleBean.setCarBeanList(carBeanList);
                            }
                        }
                    }
                    LogDog.i(ptApprovals.size());
                    // The first call creates the dialog with an array sized to the node count.
                    // Later calls while it still exists only swap in the new nodes.
                    if (null == byCarSelectDialog) {
                        byCarSelectDialog = new ByCarSelectDialog(VideoPlayBackListActivity.this, ptApprovals, tv_pay,
                                VideoPlayBackListActivity.this.tv_pay, 0,
                                new Approval[ptApprovals.size()]);
                    } else {
                        byCarSelectDialog.notifyAdapter(ptApprovals);
                    }
                    byCarSelectDialog.show();
                    // 取消
                    byCarSelectDialog
                            .setCancel(new ByCarSelectDialog.cancelCallBack() {

                                @Override
                                public void cancel() {
                                    // Nulling the field after dismissing makes the next initCar
                                    // create a fresh dialog instead of reusing this one.
                                    byCarSelectDialog.dismiss();
                                    byCarSelectDialog = null;
                                }
                            });
                    // 确定
                    byCarSelectDialog
                            .setSureCallBack(new ByCarSelectDialog.sureCallBack() {

                                @Override
                                public void sure(Approval approval, String carIds) {
                                    LogDog.i(approval.isSearch());
                                    LogDog.i("点击确定了:" + approval.toString());
                                    byCarSelectDialog.dismiss();
                                    byCarSelectDialog = null;
                                    // Only the chosen node's name is kept, shown in tv_pay; with
                                    // mPayBoolean true, loadData sends that text as paymentMethod.
                                    tv_pay.setText(approval.getName());
                                }
                            });
                    // 搜索回调监听
                    byCarSelectDialog.setConfirmCallBack(new ByCarSelectDialog.confirmCallBack() {
                        @Override
                        public void confirm(String cardName) {
                            LogDog.e(cardName);
                            ptApprovals.clear();
                            Iterator<Map.Entry<Integer, CarBean>> iterator = contextMap
                                    .entrySet().iterator();
                            while (iterator.hasNext()) {
                                CarBean carBean = iterator.next().getValue();
                                LogDog.i("carBean=" + carBean);
                                String toLowerCase = carBean.getVehicleCard().toLowerCase();
                                // A new list is made for each car, so each result node carries
                                // only its own vehicle.
                                List<CarBean> carBeanList = new ArrayList<>();
                                if (toLowerCase.contains(cardName.toLowerCase())) {
                                    LogDog.i(carBean.toString());
                                    search(carBean, carBeanList);
                                }
                            }
                            byCarSelectDialog.notifyAdapter(ptApprovals);
                        }

                        // Builds one search-result node with parentId "-100", the search flag set
                        // and checked as "false", carrying the car's plate, id and alias.
                        private void search(CarBean carBean, List<CarBean> carBeanList) {
                            final Approval ldrsPeopleBean = new Approval();
                            ldrsPeopleBean.setSearch(true);
                            ldrsPeopleBean.setChecked("false");// 是否可以点击本组织
                            ldrsPeopleBean.setParentId("-100");
                            ldrsPeopleBean.setName(carBean.getVehicleCard());
                            ldrsPeopleBean.setVehicleId(carBean.getVehicleId());
                            ldrsPeopleBean.setAlias(carBean.getVehicleCardtTwo());
                            ptApprovals.add(ldrsPeopleBean);
                            // 车辆信息
                            carBeanList.add(carBean);
                            ldrsPeopleBean.setCarBeanList(carBeanList);
                        }
                    });
                } catch (Exception e) {
                    // Any parse error is only logged; the dialog is neither created nor refreshed
                    // for this response.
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

    // 选择公司的弹窗
    public void selectOrg() {
        // Posts the account and companyId with a 10-second timeout; the loading indicator is
        // dismissed on success and on failure.
        showLoading();
        AbRequestParams params = new AbRequestParams();
        UserBean user = Utils.readOAuth(this);
        String account = user.account;
        params.put("user_account", account);
        AbHttpUtil instance = AbHttpUtil.getInstance(this);
        instance.setTimeout(10000);
        params.put("companyId", user.companyId);
        instance.post(Constants.URL_SERVER2 + "api/tree/getDeptsHasCars",
                params, new AbStringHttpResponseListener() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        LogDog.i("获取组织树信息:" + content);
                        dismissLoading();
                        // The list is cleared first, so a failed or empty parse leaves it empty
                        // instead of holding the previous response.
                        mDeptList.clear();
                        try {
                            JSONObject json = new JSONObject(content);
                            JSONArray array;
                            JSONObject jo;
                            if (json.has("data")) {
                                if (!json.isNull("data")) {
                                    array = json.getJSONArray("data");
                                    for (int i = 0, length = array.length(); i < length; i++) {
                                        jo = array.getJSONObject(i);
                                        int deptId = jo.getInt("id");
                                        int parentId = jo.getInt("parentId");
                                        String name = jo.getString("name");
                                        FileBean ch = new FileBean(deptId, parentId,
                                                name);
                                        // carNum and clickExpand are optional; when one is
                                        // missing, its FileBean setter is not called.
                                        if (jo.has("carNum")) {
                                            String count = jo.getString("carNum");
                                            ch.setCount(count);
                                        }
                                        if (jo.has("clickExpand")) {
                                            boolean flag = jo.getBoolean("clickExpand");
                                            ch.setClickExpand(flag);
                                        }
                                        mDeptList.add(ch);
                                    }
                                }
                            }
                            // An empty department list means nothing to choose from, so a toast is
                            // shown instead of the dialog.
                            if (mDeptList.size() == 0) {
                                ToastUtil.showShortToast(VideoPlayBackListActivity.this, "无数据权限,请联系管理员!");
                            } else {
                                selectDept();
                            }
                        } catch (Exception e) {
                            // This also catches exceptions thrown by selectDept while it builds
                            // the dialog.
                            LogDog.e(e.getLocalizedMessage());
                        }
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onFailure(int statusCode, String content,
                                          Throwable error) {
                        AbToastUtil.showToast(VideoPlayBackListActivity.this,
                                "无法获取组织信息");
                        dismissLoading();
                    }
                });
    }

    /**
     * 选择部门的弹窗
     */
    private void selectDept() throws IllegalArgumentException,
            IllegalAccessException {
        // Shows mDeptList as a tree in a dialog. Clicking a node builds its path, writes it into
        // tv_time and closes the dialog, unless one of the checks below rejects the click.
        View carSelectDialog = LayoutInflater.from(this).inflate(
                R.layout.dept, null);
        View dialog_ondline = LayoutInflater.from(this).inflate(
                R.layout.nothing, null);
        ListView carSelectList = (ListView) carSelectDialog
                .findViewById(R.id.lv_dept_select);

        final SimpleTreeAdapter<FileBean> carSelectAdapter = new SimpleTreeAdapter<FileBean>(
                carSelectList, this, mDeptList, 0);
        carSelectAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {

            @Override
            public void onClick(Node node, int position) {
                // The path is rebuilt for every click, so an earlier pick leaves nothing behind.
                mDeptList2.clear();
                FileBean ch = new FileBean(node.getId(), node.getpId(),
                        node.getName());
                // With only one department there is nothing below it to pick, so any click just
                // shows the no-permission toast.
                if (mDeptList.size() == 1) {
                    ToastUtil.showShortToast(VideoPlayBackListActivity.this, "无数据权限,请联系管理员!");
                    return;
                } else {
                    for (int j = 0; j < mDeptList.size(); j++) {
                        FileBean ch2 = mDeptList.get(j);
                        // A node matches its mDeptList entry by both id and parentId. When that
                        // entry's clickExpand is false, the click is refused and the user is asked
                        // to pick a lower level.
                        if (ch2.get_id() == ch.get_id()
                                && ch2.getParentId() == ch.getParentId()) {
                            if (ch2.isClickExpand()) {
                                mDeptList2.add(ch);
                            } else {
                                ToastUtil.showShortToast(VideoPlayBackListActivity.this, "请选择下级组织");
                                return;
                            }

                        }
                    }
                    // Appends the ancestors after the picked node, giving, for example, [Team,
                    // Branch, HQ].
                    addDept(ch);
                }
                StringBuilder title = new StringBuilder();
                // The title is built from the last entry back to the first, so [Team, Branch, HQ]
                // becomes "HQ>Branch>Team".
                int ss = mDeptList2.size() - 1;
                for (int i = ss; i >= 0; i--) {
                    FileBean ch2 = mDeptList2.get(i);
                    if (i == ss) {
                        title.append("" + ch2.getName());
                    } else {
                        title.append(">" + ch2.getName());
                    }
                }
                for (int i = 0; i < mDeptList.size(); i++) {
                    FileBean ch3 = mDeptList.get(i);
                    String string = ch3.getCount();
                    // The match here is by name only. Any department with the clicked name and a
                    // carNum of "0" blocks the pick with a no-vehicles toast.
                    if (node.getName().equals(ch3.getName()) && string.equals("0")) {
                        ToastUtil.showShortToast(VideoPlayBackListActivity.this, "当前部门下没有车辆,请选择其它部门");
                        return;
                    }
                }
                tv_time.setText(title.toString());
                // Index 0 is the clicked department itself; the rest of the path are its
                // ancestors.
                LogDog.e("选择的deptId = " + mDeptList2.get(0).get_id());
                AbDialogUtil.removeDialog(VideoPlayBackListActivity.this);
            }
        });
        carSelectList.setAdapter(carSelectAdapter);
        AbDialogUtil.showDialog(carSelectDialog);
    }

    /**
     * 将组织添加到mDeptList2中
     */
    private void addDept(FileBean fileBean) {
        // Recursive walk toward the root. It appends the first entry whose id equals the given
        // node's parentId, then repeats from that entry. Example: Team(id 3, parent 2), Branch(2,
        // parent 1), HQ(1, parent 0) appends Branch, then HQ, and stops because no entry has id 0.
        int size = mDeptList.size();
        for (int i = 0; i < size; i++) {
            FileBean fBean = mDeptList.get(i);
            if (fBean.get_id() == fileBean.getParentId()) {
                mDeptList2.add(fBean);
                addDept(fBean);
                break;
            }
        }

    }


    /**
     * 加载数据
     */
    protected void loadData() {
        // Requests one page of 10 rows for the current page, mIndex and filters. The callback
        // either resets or extends the shared list, depending on page.
        showLoading();
        AbRequestParams params = new AbRequestParams();
        //当前第几页
        params.put("pageNum", page);
        //每页显示条数
        params.put("pageSize", 10);
        //日期受体
        params.put("dateAcceptor.index", mIndex);
        LogDog.i(mIndex);
        //如果是自定义时间
        if (mIndex == 4) {
            LogDog.i("自定义时间");
            //开始时间
            params.put("dateAcceptor.beginTime", beginTime);
            // 结束时间
            params.put("dateAcceptor.endTime", endTime);
        }
        //如果支付方式已经改变
        if (mPayBoolean) {
            //支付方式
            params.put("paymentMethod", tv_pay.getText().toString());
        }
        // The shared client instance gets a 10-second timeout before the post.
        mAbHttpUtils = AbHttpUtil.getInstance(this);
        mAbHttpUtils.setTimeout(10000);
        //请求访问的方式
        mAbHttpUtils.post(Constants.URL_SERVER2 + Constants.URL_OILL_QUERY2, params, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int i, String content) {
                LogDog.i("加油记录:" + content);
                dismissLoading();
                try {
                    if (page == 1) {
                        //如果是第一页就清空数据
                        list.clear();
                    }
                    JSONObject jsonObject = new JSONObject(content);
                    // rows and total are required. If either is missing, the JSONException branch
                    // below hides the list and shows the tip text.
                    JSONArray jsonArray = jsonObject.getJSONArray("rows");
                    int total = jsonObject.getInt("total");
                    int jsonArrayLength = jsonArray.length();
                    // An empty rows array hides the list and shows tv_points, whatever the page
                    // number.
                    if (jsonArrayLength > 0) {
                        list_oilInfo.setVisibility(View.VISIBLE);
                        tv_points.setVisibility(View.GONE);
                        for (int j = 0; j < jsonArrayLength; j++) {
                            JSONObject jsonObject2 = jsonArray.getJSONObject(j);
                            OilInfo bean = new OilInfo();
                            //司机名字
                            bean.setAccount(jsonObject2.getString("userName"));
                            //加油日期
                            bean.setOilDate(jsonObject2.getString("createTime"));
                            //车牌号
                            bean.setCarCode(jsonObject2.getString("vehicleAlias"));
                            // oilSite, picture and remark are optional and skipped when absent or
                            // null. The other fields are read with getString, so a missing one
                            // fails the whole response.
                            if (jsonObject2.has("oilSite")) {
                                if (!jsonObject2.isNull("oilSite")) {
                                    bean.setAddr(jsonObject2.getString("oilSite"));
                                }
                            }
                            if (jsonObject2.has("picture")) {
                                if (!jsonObject2.isNull("picture")) {
                                    //图片
                                    bean.setImgPath(jsonObject2.getString("picture"));
                                }
                            }
                            //经纬度
                            bean.setLatitude(jsonObject2.getString("latitude"));
                            bean.setLongitude(jsonObject2.getString("longitude"));
                            // 加油类型
                            bean.setOiltye2(jsonObject2.getString("oilType"));
                            // 支付方式
                            bean.setPayType2(jsonObject2.getString("payment"));
                            if (jsonObject2.has("remark")) {
                                if (!jsonObject2.isNull("remark")) {
                                    //备注
                                    bean.setRemark(jsonObject2.getString("remark"));
                                }
                            }
                            bean.setLicensePlateNumber(jsonObject2.getString("vehicleName"));
                            //加油的油的单价
                            bean.setOilUnitPrice(jsonObject2.getString("oilPrice"));
                            //加油金额
                            bean.setOilPrice(jsonObject2.getString("oilAmount"));
                            list.add(bean);
                        }
                        LogDog.i("加油记录数量:" + list.size());
                        LogDog.i("加油记录总总数量:" + total);
                        // Example: with total 25, this becomes true after the third page of 10, 10
                        // and 5 rows.
                        if (list.size() == total) {
                            more = false;
                        }
                        LogDog.i("加油记录数量:" + more);
                        // The adapter is created once on the shared list and attached to the view;
                        // later pages only notify it of the change.
                        if (adapter == null) {
                            //显示和动态适配器
                            adapter = new VideoPlayItemAdapter(VideoPlayBackListActivity.this, list);
                            list_oilInfo.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        //当服务器返回的数据是空的时候
                        list_oilInfo.setVisibility(View.GONE);
                        tv_points.setVisibility(View.VISIBLE);
                    }

                } catch (JSONException e) {
                    LogDog.e("加油记录:" + e.getLocalizedMessage());
                    AbToastUtil.showToast(VideoPlayBackListActivity.this,
                            "无法解析服务器返回数据!");
                    list_oilInfo.setVisibility(View.GONE);
                    tv_points.setVisibility(View.VISIBLE);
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
            public void onFailure(int statusCode, String errorMsg, Throwable error) {
                // A failed request only hides the loading indicator; the page counter keeps any
                // increment made by the scroll listener.
                dismissLoading();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1001 with RESULT_OK triggers a reload, using the current page and
        // filters.
        switch (requestCode) {
            case 1001:
                if (resultCode == RESULT_OK) {
                    loadData();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 初始化数据
     */
    private void init() {
    }
}
