/*
 * Shows a paged list of video devices that can be filtered by organisation, by selected cars and
 * by online state, and opens live playback for an online device. Selecting an organisation
 * (selectOrg, selectDept, addDept) sets deptId and clears the car filter. Selecting cars
 * (getCarInfo, ShowSelectCarView) fills mCarList1. Tapping a status tile sets type. Each of these
 * resets page to 1 and calls loadData, which posts all filters at once and rebuilds the three
 * count tiles from the reply. The scroll listener appends further pages through the same loadData
 * while more is true. The fields are shared state between these callbacks, and every request reads
 * them at the time it runs.
 */
package com.valtevio.car;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbJsonParams;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbDialogUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.calendar.CalendarView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtevio.car.adapter.ApprovalAdapter;
import com.valtevio.car.adapter.SimpleTreeAdapter;
import com.valtevio.car.adapter.VideoListAdapter;
import com.valtevio.car.car_manage.CarMultiSelectAdapter;
import com.valtevio.car.chat.util.ToastUtil;
import com.valtevio.car.chat.view.CustomListView;
import com.valtevio.car.data.FileBean;
import com.valtevio.car.data.OilInfo;
import com.valtevio.car.data.UserBean;
import com.valtevio.car.data.VideBean;
import com.valtevio.car.data.VideoListBean;
import com.valtevio.car.data.VideoListBeanNumber;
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
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoListActivity extends BaseActivity implements View.OnClickListener {
    private Button btn_back;

    /**
     * Hint shown in place of the list when the first page comes back empty or a reply cannot be
     * parsed; loadData toggles it against list_oilInfo.
     */
    private TextView tv_points;
    /**
     * Device list whose adapter wraps the field list. Pull-to-refresh is turned off in findView,
     * so new pages come only from the scroll listener.
     */
    private CustomListView list_oilInfo;

    // 日历
    private CalendarView mCalendarView;
    private GridView gridView;
    private VideoListAdapter adapter; // 列表适配器

    private TextView textView1;

    private TextView monthText;
    /**
     * tv_pay shows the current car choice (one plate or a count of cars) and tv_time shows the
     * selected organisation path from root to leaf; both also open their pickers.
     */
    private TextView tv_pay, tv_time, tv_playback;
    private ImageView sp1, sp2;
    private ApprovalAdapter approvalAdapter;
    private boolean mSearchBoolean;
    private boolean mPayBoolean;

    /**
     * Backing list of the three status tiles (all, online, offline). Its index equals the value
     * stored in type, and initGridView refills the same list object so the grid adapter keeps
     * seeing it.
     */
    private List<VideBean> approvalBeanList = new ArrayList<>();


    private ArrayList<String> monthList = null;
    private String currentMonth = null;
    private int currentMonthIndex = 0;
    // 列表数据
    private List<VideoListBean> list = new ArrayList<VideoListBean>();

    private String beginTime;
    private String endTime;

    private int timeReturnIndex = 0;
    private UserBean user; // 用户

    private int mIndex;
    private List<OilInfo> mOilInfoList;
    private ByCarSelectDialog byCarSelectDialog;
    /**
     * Rows of the dialog opened by initCar. Filled with one Approval per department, then replaced
     * by flat search hits when the dialog's confirm callback runs.
     */
    List<Approval> ptApprovals = new ArrayList<>();
    /**
     * Every car from initCar keyed by vehicleId. A later car with the same id overwrites the
     * earlier one, so each id is searched only once.
     */
    Map<Integer, CarBean> contextMap = new HashMap<>();
    private int mPayIndex;
    private AbHttpUtil mAbHttpUtils;


    /**
     * Cars of the selected organisation as parsed by getCarInfo. The selection dialog reads and
     * sets their isSelect flags directly.
     */
    private List<com.valtevio.car.car_manage.CarBean> mList = new ArrayList<>();
    /**
     * Cars chosen in the selection dialog. Their ids form the vehicleIds filter in loadData. When
     * it is non-empty a car click reopens the dialog without refetching.
     */
    private ArrayList<com.valtevio.car.car_manage.CarBean> mCarList1 = new ArrayList<com.valtevio.car.car_manage.CarBean>();
    private CarMultiSelectAdapter carMultiSelectAdapter;
    /**
     * Flat organisation tree from the last selectOrg reply, each node holding id, parentId, name
     * and optionally car count and clickExpand.
     */
    List<FileBean> mDeptList = new ArrayList<>();
    /**
     * Selected organisation path. Index 0 is the chosen node, and the rest are its ancestors. Its
     * being empty blocks the car picker.
     */
    List<FileBean> mDeptList2 = new ArrayList<>();
    /**
     * deptId stays 0 until an organisation is chosen, and loadData omits the deptId key while it
     * is 0. vehicleId is written only by the initCar confirm callback.
     */
    private int deptId, vehicleId;
    /**
     * One-based page number sent as pageNum. Each filter change resets it to 1, and the scroll
     * listener increments it.
     */
    private int page = 1;
    /**
     * Set by onScroll when the last row is visible. onScrollStateChanged then loads the next page
     * on the next idle state.
     */
    private boolean isLoad;
    /**
     * False once the loaded rows equal the server total. That stops both the bottom check and
     * further page loads until a filter change sets it back to true.
     */
    private boolean more = true;
    /**
     * Status filter: 0 sends no online key, 1 sends online "true", 2 sends online "false". The
     * grid click sets it from the tile position.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Loads the stored login, binds the views, then requests page 1 with no organisation, no
        // cars and type 0, so the first list covers every device the server returns for the user.
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_videolist);
        user = Utils.readOAuth(VideoListActivity.this);
        findView();
        init();

        loadData();
    }

    /**
     * 初始化选项列表
     */
    private void initGridView(VideoListBeanNumber beanNumber) {

        // The tiles are rebuilt from scratch on every successful page load so that their labels
        // carry the latest counts from that reply.
        approvalBeanList.clear();

        VideBean videBean0 = new VideBean();
        videBean0.setName("设备数量：" + beanNumber.getAll());
        VideBean videBean1 = new VideBean();
        videBean1.setName("在线：" + beanNumber.getOnline());
        VideBean videBean2 = new VideBean();
        videBean2.setName("离线：" + beanNumber.getOffline());

        // Exactly one tile is marked checked, the one matching the current type. Any other type
        // value leaves all three unchecked.
        if (type == 0) {
            videBean0.setCheck(true);
        } else if (type == 1) {
            videBean1.setCheck(true);
        } else if (type == 2) {
            videBean2.setCheck(true);

        }

        approvalBeanList.add(videBean0);
        approvalBeanList.add(videBean1);
        approvalBeanList.add(videBean2);


        // The adapter is created and bound only once. Later calls reuse it and just notify, which
        // works because approvalBeanList is the same list object it was given.
        if (approvalAdapter == null) {
            approvalAdapter = new ApprovalAdapter(VideoListActivity.this, approvalBeanList);
            gridView.setAdapter(approvalAdapter);
        } else {
            approvalAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void findView() {
        tv_playback = (TextView) findViewById(R.id.tv_playback);
        gridView = (GridView) findViewById(R.id.gridview);//在线状态分类
        sp1 = (ImageView) findViewById(R.id.sp1);
        sp2 = (ImageView) findViewById(R.id.sp2);
        tv_pay = (TextView) findViewById(R.id.tv_pay);//车牌号
        tv_time = (TextView) findViewById(R.id.tv_time);//组织
        btn_back = (Button) findViewById(R.id.btn_back);//返回
        tv_points = (TextView) findViewById(R.id.tv_points);//提示
        list_oilInfo = (CustomListView) findViewById(R.id.list_oilInfo);//列表


        list_oilInfo.setCanRefresh(false);
        list_oilInfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked row position is reduced by one before the adapter lookup. A tap on a
                // device whose isVideoDeviceOnline is false shows a toast instead of opening
                // playback.
                VideoListBean videoListBean = (VideoListBean) adapter.getItem(position-1);
                boolean video_device_online = videoListBean.isVideoDeviceOnline();
                if (video_device_online){
                    // The whole VideoListBean goes to the playback screen as the "info" extra.
                    Intent intent = new Intent(VideoListActivity.this, VideoPlayActivity.class);
                    intent.putExtra("info", videoListBean);
                    startActivity(intent);
                }else {
                    ToastUtil.showShortToast(VideoListActivity.this, "当前设备已离线,请选择其他设备查看");
                }

            }
        });


        //点击视频回放按钮，跳转到视频回放列表界面
        tv_playback.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        tv_pay.setOnClickListener(this);//车牌号
        sp1.setOnClickListener(this);
        sp2.setOnClickListener(this);
        tv_time.setOnClickListener(this);

        list_oilInfo.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The next page is requested only after scrolling stops at the bottom and more
                // pages remain; page is incremented before loadData so the request asks for the
                // following page.
                if (isLoad && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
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
                //判断列表是否到底
                if (more) {
                    // Bottom check: with firstVisibleItem 5, visibleItemCount 6 and totalItemCount
                    // 11, 5 + 6 == 11, so isLoad becomes true. While more is false, isLoad keeps
                    // its last value.
                    isLoad = (firstVisibleItem + visibleItemCount == totalItemCount);
                }
            }
        });


        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the tile that is already checked does nothing. Any other tile resets
                // paging, moves the check mark, stores its position as type and reloads page 1.
                if (!approvalBeanList.get(position).isCheck()) {
                    more = true;
                    page = 1;

                    for (int i = 0; i < approvalBeanList.size(); i++) {
                        approvalBeanList.get(i).setCheck(false);
                    }
                    approvalBeanList.get(position).setCheck(true);
                    approvalAdapter.notifyDataSetChanged();
                    type = position;
                    loadData();
                }

            }
        });
    }


    @Override
    public void onClick(View v) {//button 调用此方法
        switch (v.getId()) {
            case R.id.btn_back://返回按钮
                finish();
                break;
            case R.id.sp1://选择组织
            case R.id.tv_time:
                // The organisation icon and its text both start the organisation picker, which
                // fetches the tree anew on every click.
                selectOrg();
                break;
            case R.id.sp2://选择车辆
            case R.id.tv_pay:
                // The car picker needs an organisation first, because getCarInfo sends the deptId
                // of mDeptList2 entry 0.
                if (mDeptList2.size() == 0) {
                    AbToastUtil.showToast(getApplicationContext(), "请选择组织信息");
                    return;
                }

                // A non-empty mCarList1 means mList was loaded for the current organisation, so
                // the dialog is reopened over the cached cars with their flags intact. selectDept
                // clears mCarList1, which forces a refetch after the organisation changes.
                if (mCarList1.size() != 0) {
                    ShowSelectCarView();
                } else {
                    getCarInfo();
                }
                break;
            case R.id.tv_playback:
                LogDog.e("视频回放");
                // The playback button opens VideoControlListActivity with no extras.
                startActivity(new Intent(this, VideoControlListActivity.class));
                break;

        }
    }

    private void initCar() {
        // Fetches the department tree with cars and builds ptApprovals and contextMap for
        // ByCarSelectDialog, then shows that dialog.
        showLoading();
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        String url = Constants.URL_SERVER2 + "api/tree/freedomCarDeptTree";
        LogDog.i(url);

        mAbHttpUtil.get(url, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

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
                LogDog.i("车辆信息content=" + content);
                // Both collections are emptied before parsing so that repeated calls do not stack
                // departments or keep cars from an earlier reply.
                ptApprovals.clear();
                contextMap.clear();
                dismissLoading();
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    JSONArray data = jsonObject.getJSONArray("data");
                    int length = data.length();
                    for (int i = 0; i < length; i++) {
                        JSONObject dept = data.getJSONObject(i);
                        List<CarBean> carBeanList = new ArrayList<>();
                        Approval ptApproval = new Approval();
                        ptApproval.setName(dept.getString("name"));
                        ptApproval.setId(dept.getString("id"));
                        // The clickExpand field is read twice, once as a string for the checked
                        // state and once as a boolean, so the key must be present or getString
                        // throws and the catch below ends the parse.
                        ptApproval.setChecked(dept.getString("clickExpand"));
                        ptApproval.setParentId(dept.getString("parentId"));
                        ptApproval.setTitle(dept.getString("title"));
                        ptApproval.setClickExpand(dept.getBoolean("clickExpand"));
                        ptApprovals.add(ptApproval);
                        // A department with no carList key, or a null one, keeps the car list it
                        // was created with and contributes nothing to contextMap.
                        if (dept.has("carList")&& !dept.isNull("carList")){
                            JSONArray carList = dept.getJSONArray("carList");
                            for (int j = 0; j < carList.length(); j++) {
                                JSONObject car0 = carList.getJSONObject(j);
                                CarBean car1 = new CarBean();
                                car1.setVehicleCard(car0.getString("vehicleCard"));
                                car1.setVehicleCardtTwo(car0.getString("alias"));
                                car1.setVehicleId(car0.getInt("vehicleId"));
                                contextMap.put(car1.getVehicleId(), car1);
                                carBeanList.add(car1);
                            }
                            ptApproval.setCarBeanList(carBeanList);
                        }

                    }
                    LogDog.i(ptApprovals.size());
                    // The dialog is built once with the department list and then only refreshed.
                    // The cancel and sure callbacks null it, so the next call builds a fresh one.
                    if (byCarSelectDialog == null) {
                        byCarSelectDialog = new ByCarSelectDialog(VideoListActivity.this, ptApprovals, tv_pay, tv_pay, 0, new Approval[ptApprovals.size()]);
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
                    byCarSelectDialog.setSureCallBack(new ByCarSelectDialog.sureCallBack() {
                        @Override
                        public void sure(Approval approval, String name) {
                            LogDog.i(approval.isSearch());
                            LogDog.i("点击确定了:" + approval.toString());
                            byCarSelectDialog.dismiss();
                            byCarSelectDialog = null;
                            tv_pay.setText(approval.getName());
                            // The chosen entry's vehicleId is stored and the plate shown in tv_pay
                            // before the list reloads.
                            vehicleId = approval.getVehicleId();
                            loadData();
                        }
                    });
                    byCarSelectDialog.setConfirmCallBack(new ByCarSelectDialog.confirmCallBack() {
                        @Override
                        public void confirm(String carCode) {
                            LogDog.e(carCode);
                            ptApprovals.clear();
                            for (Map.Entry<Integer, CarBean> entry : contextMap.entrySet()) {
                                CarBean carBean = entry.getValue();
                                LogDog.i("carBean=" + carBean);
                                String toLowerCase = carBean.getVehicleCard().toLowerCase();
                                List<CarBean> CarBeans = new ArrayList<CarBean>();
                                if (toLowerCase.contains(carCode.toLowerCase())) {
                                    LogDog.i(carBean.toString());
                                    search(carBean, CarBeans);
                                }
                            }
                            byCarSelectDialog.notifyAdapter(ptApprovals);
                        }

                        private void search(CarBean carBean, List<CarBean> CarBeans) {
                            // Each hit becomes a top-level search entry marked with parentId
                            // "-100" and search true, carrying the plate as name, the car's id and
                            // alias, and a one-car list.
                            Approval ptApproval = new Approval();
                            ptApproval.setSearch(true);
                            ptApproval.setChecked("false");
                            ptApproval.setParentId("-100");
                            ptApproval.setName(carBean.getVehicleCard());
                            ptApproval.setVehicleId(carBean.getVehicleId());
                            ptApproval.setAlias(carBean.getVehicleCardtTwo());
                            ptApprovals.add(ptApproval);
                            CarBeans.add(carBean);
                            ptApproval.setCarBeanList(CarBeans);
                        }
                    });
                } catch (Exception e) {
                    // Any parse failure, including a missing key, is only logged, and no dialog
                    // appears.
                    LogDog.i("content" + e.getLocalizedMessage());
                }
            }

        });
    }

    private void getCarInfo() {
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(VideoListActivity.this);
        AbRequestParams params1 = new AbRequestParams();
        UserBean user = Utils.readOAuth(this);
        // Only the chosen node (index 0 of mDeptList2) is sent as deptId together with the user's
        // company id.
        params1.put("deptId", String.valueOf(mDeptList2.get(0).get_id()));
        params1.put("companyId", user.companyId);
        mAbHttpUtil.get(Constants.URL_SERVER2 + "api/system/gps/getVehicleInfoForData/v27", params1, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                LogDog.i("statusCode=" + statusCode);
                LogDog.i("content=" + content);
                dismissLoading();
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i("statusCode=" + statusCode);
                LogDog.i("content=" + content);
                // mList is cleared before parsing so that the dialog never mixes cars of two
                // organisations.
                mList.clear();
                dismissLoading();
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    if (jsonObject.has("data") && !jsonObject.isNull("data")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        int length = jsonArray.length();
                        for (int i = 0; i < length; i++) {
                            JSONObject carObject = jsonArray.getJSONObject(i);
                            com.valtevio.car.car_manage.CarBean carBean = new com.valtevio.car.car_manage.CarBean();
                            // vehicleAka becomes the car code and vehicleName the car number shown
                            // in tv_pay. vehicleId and status are required, and a missing one
                            // throws into the JSONException branch.
                            carBean.setCarCode(carObject.getString("vehicleAka"));
                            carBean.setCarNumber(carObject.getString("vehicleName"));
                            carBean.setVehicleId(carObject.getInt("vehicleId"));
                            carBean.setStatus(carObject.getInt("status"));
                             // speed and offlineTime are optional and are set only when present
                             // and non-null.
                             if (carObject.has("speed") && !carObject.isNull("speed")) {
                                carBean.setSpeed(carObject.getString("speed"));
                            }
                             if (carObject.has("offlineTime") && !carObject.isNull("offlineTime")) {
                                carBean.setLastReceiveTime(carObject.getString("offlineTime"));
                            }
                            mList.add(carBean);
                        }

                        // An empty data array shows a toast. A missing or null data key shows
                        // nothing at all, and the loading indicator has already been dismissed.
                        if (mList.size() == 0) {
                            AbToastUtil.showToast(getApplicationContext(), "当前组织无车辆数据");
                        } else {

                            ShowSelectCarView();

                        }

                    }

                } catch (JSONException e) {
                    LogDog.e(e.getLocalizedMessage());
                    AbToastUtil.showToast(getApplicationContext(), "无法解析服务器返回的数据");
                }
            }
        });
    }

    private void ShowSelectCarView() {

        final View vDialog = LayoutInflater.from(this).inflate(R.layout.location_selected_car, null);

        final ListView listView = (ListView) vDialog.findViewById(R.id.lv_dept_select);
        Button confirmBtn = (Button) vDialog.findViewById(R.id.single_select_sure_btn);
        final CheckBox checkBox = (CheckBox) vDialog.findViewById(R.id.checkbox);
        ImageView close = (ImageView) vDialog.findViewById(R.id.single_select_close_btn);
        // A new adapter is built over mList on every opening, so selection flags set earlier
        // survive because they live on the car objects, not on the adapter.
        carMultiSelectAdapter = new CarMultiSelectAdapter(this, mList);
        // With no cars the select-all box is hidden.
        if (mList.size() == 0) {
            checkBox.setVisibility(View.GONE);
        }
        listView.setAdapter(carMultiSelectAdapter);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the dialog keeps the isSelect flags and mCarList1 unchanged.
                AbDialogUtil.removeDialog(VideoListActivity.this);
            }
        });

        // 全选、取消全选（状态为4或6的车辆不参与）
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                com.valtevio.car.car_manage.CarBean carBean;
                if (isChecked) {
                    for (int i = 0; i < mList.size(); i++) {
                        carBean = mList.get(i);
                        // Cars with status 4 or 6 are skipped, so select-all neither selects nor
                        // clears them and they keep whatever flag they had.
                        if (carBean.getStatus() == 4 || carBean.getStatus() == 6) {
                            continue;
                        }
                        carBean.setSelect(true);
                        // Select-all changes only the isSelect flags. The confirm button rebuilds
                        // mCarList1 from them, so the list it uses holds each selected car once.
                        checkBox.setText("取消全选");
                        checkBox.setTextColor(getResources().getColor(R.color.cFF266EFF));
                    }
                } else {
                    for (int i = 0; i < mList.size(); i++) {
                        carBean = mList.get(i);
                        if (carBean.getStatus() == 4 || carBean.getStatus() == 6) {
                            continue;
                        }
                        carBean.setSelect(false);
                        checkBox.setText("一键全选");
                        checkBox.setTextColor(getResources().getColor(R.color.c333));
                    }
                }
                carMultiSelectAdapter.notifyDataSetChanged();
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.valtevio.car.car_manage.CarBean carBean;
                // mCarList1 is rebuilt from the flags in mList order, so confirming the same
                // selection twice yields the same list.
                int size = mList.size();
                mCarList1.clear();
                for (int i = 0; i < size; i++) {
                    carBean = mList.get(i);
                    if (carBean.isSelect()) {
                        mCarList1.add(carBean);
                    }
                }
                if (mCarList1.size() == 0) {
                    AbToastUtil.showToast(getApplicationContext(), "请选择车辆");
                } else {
                    LogDog.e("已选" + mCarList1.size() + "辆车");
                    AbDialogUtil.removeDialog(VideoListActivity.this);
                    // With one car, the label shows that car's number. With three cars, for
                    // example, it shows the text "已选3辆车".
                    if (mCarList1.size() == 1) {
                        tv_pay.setText(mCarList1.get(0).getCarNumber());
                    } else {
                        tv_pay.setText("已选" + mCarList1.size() + "辆车");
                    }
                    // Paging restarts so that the new vehicleIds filter is applied from page 1,
                    // while the current deptId and type stay in place.
                    more = true;
                    page = 1;
                    loadData();
                }
            }
        });

        AbDialogUtil.showDialog(vDialog);
    }

    public void selectOrg() {

        showLoading();
        AbRequestParams params = new AbRequestParams();
        UserBean user = Utils.readOAuth(this);
        // The request carries the user's account and company id. The 10000 ms timeout is set on
        // the instance returned by AbHttpUtil.getInstance before the post.
        params.put("user_account", user.account);

        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        mAbHttpUtil.setTimeout(10000);
        params.put("companyId", user.companyId);
        mAbHttpUtil.post(Constants.URL_SERVER2 + "api/tree/getDeptsHasCars", params, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i("获取组织树信息:" + content);
                dismissLoading();
                mDeptList.clear();
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    if (jsonObject.has("data") && !jsonObject.isNull("data")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        int length = jsonArray.length();
                        for (int i = 0; i < length; i++) {
                            JSONObject deptObject = jsonArray.getJSONObject(i);
                            int id = deptObject.getInt("id");
                            int parentId = deptObject.getInt("parentId");
                            String name = deptObject.getString("name");
                            FileBean fileBean = new FileBean(id, parentId, name);
                            // carNum is stored as a string, and selectDept compares it with "0" to
                            // block departments without cars. clickExpand marks whether a node may
                            // be chosen.
                            if (deptObject.has("carNum")) {
                                fileBean.setCount(deptObject.getString("carNum"));
                            }
                            if (deptObject.has("clickExpand")) {
                                fileBean.setClickExpand(deptObject.getBoolean("clickExpand"));
                            }
                            mDeptList.add(fileBean);
                        }
                    }

                    // An empty tree means the user has no organisation rights, and no dialog is
                    // shown. Exceptions from selectDept also end up in the catch below and are
                    // only logged.
                    if (mDeptList.size() == 0) {
                        ToastUtil.showShortToast(VideoListActivity.this, "无数据权限,请联系管理员!");
                        return;
                    }
                    selectDept();

                } catch (Exception e) {
                    LogDog.e(e.getLocalizedMessage());
                }

            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                AbToastUtil.showToast(VideoListActivity.this, "无法获取组织信息");
                dismissLoading();
            }
        });
    }

    private void selectDept() throws IllegalArgumentException,
            IllegalAccessException {

        final View vDialog = LayoutInflater.from(this).inflate(R.layout.dept, null);

        LayoutInflater.from(this).inflate(R.layout.nothing, null);

        final ListView listView = (ListView) vDialog.findViewById(R.id.lv_dept_select);


        // The tree adapter is given the whole mDeptList. Node clicks are handled below, and the
        // dialog is shown only after the adapter is bound.
        final SimpleTreeAdapter adapter = new SimpleTreeAdapter<FileBean>(listView, this, mDeptList, 0);
        adapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {

            @Override
            public void onClick(Node node, int position) {

                // mDeptList2 is rebuilt when a selectable node is clicked. It holds the clicked
                // node first, then its ancestors added by addDept, ordered from child to root.
                FileBean bean2 = new FileBean(node.getId(), node.getpId(), node.getName());
                // A tree with a single node is treated as having no data rights, and any click on
                // it only shows a toast.
                if (mDeptList.size() == 1) {
                    ToastUtil.showShortToast(VideoListActivity.this, "无数据权限,请联系管理员!");
                } else {
                    // The car-count check matches nodes by name, so any department sharing the
                    // clicked name with a count of "0" blocks the choice.
                    for (int i = 0; i < mDeptList.size(); i++) {
                        if (node.getName().equals(mDeptList.get(i).getName())) {
                            if ("0".equals(mDeptList.get(i).getCount())) {
                                ToastUtil.showShortToast(VideoListActivity.this, "当前部门下没有车辆,请选择其它部门");
                                return;
                            }
                        }
                    }
                    // The node is found again by both id and parentId. A node whose clickExpand is
                    // false only prompts for a lower level, and a node whose clickExpand is true
                    // becomes the new start of mDeptList2.
                    for (int i = 0; i < mDeptList.size(); i++) {
                        FileBean bean1 = mDeptList.get(i);
                        if (bean1.get_id() == bean2.get_id() && bean1.getParentId() == bean2.getParentId()) {
                            if (!bean1.isClickExpand()) {
                                ToastUtil.showShortToast(VideoListActivity.this, "请选择下级组织");
                                return;
                            } else {
                                mDeptList2.clear();
                                mDeptList2.add(bean2);
                            }
                        }
                    }
                    addDept(bean2);

                    // 由上级到下级拼接组织路径
                    int size = mDeptList2.size();
                    StringBuilder stringBuilder = new StringBuilder();
                    // The path runs from the last entry (the root) down to index 0. For mDeptList2
                    // = [C, B, A] it builds "A>B>C".
                    int j = size - 1;
                    for (int i = j; i >= 0; i--) {
                        FileBean bean1 = mDeptList2.get(i);
                        String name = bean1.getName();
                        if (i == j) {
                            stringBuilder.append("" + name);
                        } else {
                            stringBuilder.append(">" + name);
                        }
                    }

                    tv_time.setText(stringBuilder.toString());

                    // The chosen node's id becomes the request filter. Clearing mCarList1 drops
                    // any car filter from the previous organisation and makes the next car click
                    // fetch that organisation's cars.
                    deptId = mDeptList2.get(0).get_id();
                    mCarList1.clear();

                    LogDog.e("选择的deptId = " + mDeptList2.get(0).get_id());

                    AbDialogUtil.removeDialog(VideoListActivity.this);

                    // Paging restarts so that the list is reloaded from page 1 for the new
                    // organisation with the current type.
                    more = true;
                    page = 1;
                    loadData();
                }

            }
        });
        listView.setAdapter(adapter);
        AbDialogUtil.showDialog(vDialog);
    }

    // 递归添加上级组织
    private void addDept(FileBean bean1) {
        // Finds the first node whose id equals the given node's parentId, appends it and recurses
        // from it. The walk ends when no node has that id, so each ancestor present in mDeptList
        // is added once, nearest first.
        int size = mDeptList.size();
        for (int i = 0; i < size; i++) {
            FileBean bean = mDeptList.get(i);
            int id = bean.get_id();
            if (id == bean1.getParentId()) {
                mDeptList2.add(bean);
                addDept(bean);
                break;
            }

        }
    }

    protected void loadData() {

        // Posts a JSON body built from the current filters and merges the reply into list. Page 1
        // replaces rows, and later pages append.
        showLoading();
        AbJsonParams params = new AbJsonParams() {
            @Override
            public String getJson() {
                // The body reads page, deptId, mCarList1 and type when getJson runs. The page size
                // is fixed at 10, so total 23 needs pages 1 to 3.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("pageNum", page);
                    jsonObject.put("pageSize", 10);
                    if (deptId != 0) {
                        jsonObject.put("deptId", deptId);

                    }
                    // Selected car ids are joined with commas. For ids 12 and 34 the body gets
                    // vehicleIds "12,34". The key is left out when no car is selected.
                    int size = mCarList1.size();
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int i = 0; i < size; i++) {
                        if (i == 0) {
                            stringBuilder.append(mCarList1.get(i).getVehicleId());
                        } else {
                            stringBuilder.append("," + mCarList1.get(i).getVehicleId());
                        }
                    }
                    if (size != 0) {
                        jsonObject.put("vehicleIds", stringBuilder.toString());
                    }

                    if (type == 1) {
                        jsonObject.put("online", "true");
                    } else if (type == 2) {
                        jsonObject.put("online", "false");
                    }
                    // countNumber is always "true", and the reply's data then carries the all,
                    // online and offline counts read below.
                    jsonObject.put("countNumber", "true");
                    LogDog.i("参数:" + jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogDog.e(e.getLocalizedMessage());
                }
                return jsonObject.toString();
            }
        };
        mAbHttpUtils = AbHttpUtil.getInstance(this);
        mAbHttpUtils.setTimeout(10000);
        mAbHttpUtils.postJson(Constants.URL_SERVER2 + "api/device/video/list", params, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                dismissLoading();
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i("视频记录:" + content);
                dismissLoading();
                try {
                    // On page 1 the list is emptied once the reply's code is 200. Later pages
                    // append to the same list the adapter holds.
                    JSONObject obj = new JSONObject(content);
                    // data is read before code, so a reply without a data object goes to the
                    // JSONException branch rather than showing its msg.
                    JSONObject data = obj.getJSONObject("data");
                    int code = obj.getInt("code");
                    if (code == 200) {
                        if (page == 1) {
                            list.clear();
                        }

                        JSONObject form = data.getJSONObject("form");
                        JSONArray rows = form.getJSONArray("rows");
                        int total = form.getInt("total");
                        VideoListBeanNumber beanNumber = new VideoListBeanNumber();
                        int length = rows.length();
                        // Counts are copied from data whether or not any row came back.
                        if (data.has("offline")) {
                            beanNumber.setOffline(data.getInt("offline"));
                        }
                        if (data.has("online")) {
                            beanNumber.setOnline(data.getInt("online"));
                        }
                        if (data.has("all")) {
                            beanNumber.setAll(data.getInt("all"));
                        }
                        if (length > 0) {
                            list_oilInfo.setVisibility(View.VISIBLE);
                            tv_points.setVisibility(View.GONE);
                            for (int i = 0; i < length; i++) {
                                JSONObject jsonObject1 = rows.getJSONObject(i);
                                VideoListBean videoListBean = new Gson().fromJson(jsonObject1.toString(), new TypeToken<VideoListBean>() {
                                }.getType());
                                list.add(videoListBean);
                            }
                            beanNumber.setListBeans(list);

                            LogDog.i("视频记录:" + list.size());
                            LogDog.i("视频记录:" + total);

                            // Paging stops when the rows held reach the server total. For example,
                            // with total 23, pages of 10, 10 and 3 give 23 rows and more becomes
                            // false.
                            if (list.size() == total) {
                                more = false;
                            }
                            LogDog.i("视频记录:" + more);

                            // The adapter is created once over list and afterwards only notified,
                            // since list is cleared and appended in place.
                            if (adapter == null) {
                                adapter = new VideoListAdapter(VideoListActivity.this, list);
                                list_oilInfo.setAdapter(adapter);
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                        } else if (page == 1) {
                            list_oilInfo.setVisibility(View.GONE);
                            tv_points.setVisibility(View.VISIBLE);
                        }
                        // The tiles are refreshed on every 200 reply, including one with no rows,
                        // so the counts always follow the latest filter.
                        initGridView(beanNumber);
                    } else {
                        ToastUtil.showShortToast(VideoListActivity.this, obj.getString("msg"));
                    }

                } catch (JSONException e) {
                    LogDog.e("视频记录:" + e.getLocalizedMessage());
                    AbToastUtil.showToast(VideoListActivity.this, "无法解析服务器返回数据!");
                    // A parse error hides the list even when earlier pages were shown.
                    list_oilInfo.setVisibility(View.GONE);
                    tv_points.setVisibility(View.VISIBLE);
                    e.printStackTrace();

                }
            }
        });
    }

    /**
     * GET variant of loadData that sends the same filters as form parameters, with the car ids
     * under the key vehicleId instead of vehicleIds.
     */
    protected void loadData2() {


        showLoading();
        AbRequestParams params = new AbRequestParams();
        params.put("pageNum", page);
        params.put("pageSize", 10);

        if (deptId != 0) {
            params.put("deptId", deptId);

        }
        int size = mCarList1.size();
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < size; i++) {
            if (i == 0) {
                stringBuilder.append(mCarList1.get(i).getVehicleId());
            } else {
                stringBuilder.append("," + mCarList1.get(i).getVehicleId());
            }
        }
        if (size != 0) {
            params.put("vehicleId", stringBuilder.toString());
        }

        if (type == 1) {
            params.put("online", "true");
        } else if (type == 2) {
            params.put("online", "false");
        }

        params.put("countNumber", "true");

            // Each parameter is logged as name=value. The cast assumes every entry of
            // getParamsList is a BasicNameValuePair.
            for (int i = 0; i < params.getParamsList().size(); i++) {
                LogDog.i(((BasicNameValuePair) params.getParamsList().get(i)).getName() + "=" + ((BasicNameValuePair) params.getParamsList().get(i)).getValue());
            }

        mAbHttpUtils = AbHttpUtil.getInstance(this);
        mAbHttpUtils.setTimeout(10000);
        mAbHttpUtils.get(Constants.URL_SERVER2 + "api/device/video/list", params, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                dismissLoading();
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i("视频记录:" + content);
                dismissLoading();
                try {
                    // Here list is cleared on page 1 before the reply is parsed, so even a failed
                    // or non-200 first page leaves the list empty.
                    if (page == 1) {
                        list.clear();
                    }
                    JSONObject obj = new JSONObject(content);
                    JSONObject data = obj.getJSONObject("data");
                    int code = obj.getInt("code");
                    if (code == 200) {

                        JSONObject form = data.getJSONObject("form");
                        JSONArray rows = form.getJSONArray("rows");
                        int total = form.getInt("total");
                        VideoListBeanNumber beanNumber = new VideoListBeanNumber();
                        int length = rows.length();
                        if (length > 0) {
                            list_oilInfo.setVisibility(View.VISIBLE);
                            tv_points.setVisibility(View.GONE);
                            for (int i = 0; i < length; i++) {
                                JSONObject jsonObject1 = rows.getJSONObject(i);
                                VideoListBean videoListBean = new Gson().fromJson(jsonObject1.toString(), new TypeToken<VideoListBean>() {
                                }.getType());
                                list.add(videoListBean);
                            }
                            beanNumber.setListBeans(list);

                            // In this variant the counts are read only when rows came back. With
                            // zero rows the tiles are rebuilt from a VideoListBeanNumber whose
                            // counts were never set.
                            if (data.has("offline")) {
                                beanNumber.setOffline(data.getInt("offline"));
                            }
                            if (data.has("online")) {
                                beanNumber.setOnline(data.getInt("online"));
                            }
                            if (data.has("all")) {
                                beanNumber.setAll(data.getInt("all"));
                            }

                            LogDog.i("视频记录:" + list.size());
                            LogDog.i("视频记录:" + total);

                            if (list.size() == total) {
                                more = false;
                            }
                            LogDog.i("视频记录:" + more);

                            if (adapter == null) {
                                adapter = new VideoListAdapter(VideoListActivity.this, list);
                                list_oilInfo.setAdapter(adapter);
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // Any empty page, including a later one, hides the list and shows the
                            // hint.
                            list_oilInfo.setVisibility(View.GONE);
                            tv_points.setVisibility(View.VISIBLE);
                        }
                        initGridView(beanNumber);
                    } else {
                        ToastUtil.showShortToast(VideoListActivity.this, obj.getString("msg"));
                    }

                } catch (JSONException e) {
                    LogDog.e("视频记录:" + e.getLocalizedMessage());
                    AbToastUtil.showToast(VideoListActivity.this, "无法解析服务器返回数据!");
                    list_oilInfo.setVisibility(View.GONE);
                    tv_points.setVisibility(View.VISIBLE);
                    e.printStackTrace();

                }
            }
        });
    }


    private void init() {


    }
}
