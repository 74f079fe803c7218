/*
 * Lets the user pick an organization, one vehicle and a time window, then opens the track screen
 * or the burst screen for them. The organization tree arrives by POST into mDeptList; a click in
 * the tree dialog walks parent ids to fill mDeptList2, whose first element is the clicked
 * organization and whose ancestors follow it. A vehicle comes either from
 * CarTrackCarSelectActivity, which needs an organization first, or from the search list, where at
 * most one row is marked. Start and end times are the texts of tv3 and tv4; they are checked
 * against the current time, each other and a three-day span, or filled as whole days by the quick
 * picker. The two launch buttons read mSelectCarList, tv3 and tv4, so the organization must be
 * chosen before the vehicle and the start time before the end time.
 */
package com.valtevio.car.car_manage;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.addapp.pickers.listeners.OnItemPickListener;
import cn.addapp.pickers.picker.SinglePicker;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbDialogUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.ioc.AbIocView;
import com.bigkoo.pickerview.TimePickerView;
import com.valtevio.car.BaseActivity;
import com.valtevio.car.R;
import com.valtevio.car.adapter.SimpleTreeAdapter;
import com.valtevio.car.chat.util.ToastUtil;
import com.valtevio.car.data.FileBean;
import com.valtevio.car.data.UserBean;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.LogDog;
import com.valtevio.car.util.Utils;
import com.zhy.tree.bean.Node;
import com.zhy.tree.bean.TreeListViewAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each click attribute below names a public method of this class that takes a View and handles
 * taps on that view.
 */
public class CarTrackActivity extends BaseActivity
{
    /**
     * Shows the search results in mCarList through mAdapter; its item listener keeps at most one
     * row marked.
     */
    @AbIocView(id = R.id.lv)
    ListView mLv;
    @AbIocView(id = R.id.btn_search, click = "btnSearchClick")
    Button btnSearch;

    @AbIocView(id = R.id.rl1, click = "rl1Click")
    RelativeLayout rl1;

    /**
     * Its text is the vehicleName query of getCarData, and MyTextWatcher switches ll2 and ll3 as
     * it changes.
     */
    @AbIocView(id = R.id.et_search)
    EditText etSearch;

    @AbIocView(id = R.id.ll_search1)
    LinearLayout ll1;

    @AbIocView(id = R.id.ll_search2)
    LinearLayout ll2;

    @AbIocView(id = R.id.ll_search3)
    LinearLayout ll3;

    /**
     * Built over the mCarList instance itself, so changes to that list only show after
     * notifyDataSetChanged.
     */
    private CarSingleSelectAdapter mAdapter;

    private ProgressDialog mProgressDialog;

    /**
     * Shows the chosen organization path, root first, such as "A>B>C".
     */
    @AbIocView(id = R.id.tv1_2)
    TextView tv1;

    // 选择车辆
    @AbIocView(id = R.id.rl2, click = "rl2Click")
    RelativeLayout rl2;

    /**
     * Shows the car number of the first vehicle in mSelectCarList, or nothing.
     */
    @AbIocView(id = R.id.tv2_2)
    TextView tv2;

    @AbIocView(id = R.id.rl3, click = "rl3Click")
    RelativeLayout rl3;

    /**
     * Holds the start time as "yyyy-MM-dd HH:mm:ss" text; this text is what is passed to the next
     * screen.
     */
    @AbIocView(id = R.id.tv3_2)
    TextView tv3;

    @AbIocView(id = R.id.rl4, click = "rl4Click")
    RelativeLayout rl4;

    /**
     * Holds the end time in the same text form as tv3.
     */
    @AbIocView(id = R.id.tv4_2)
    TextView tv4;

    @AbIocView(id = R.id.btn_goto, click = "btnGotoClick")
    Button btnGoto;

    // 快速获取最近几天的轨迹
    @AbIocView(id = R.id.rl5, click = "rl5Click")
    RelativeLayout rl5;

    /**
     * Shows the quick-range label chosen in showTimePickerDialog or showDialog.
     */
    @AbIocView(id = R.id.tv5_2)
    TextView tv5;

    @AbIocView(id = R.id.btn_ok, click = "btnCarSelectClick")
    Button btnCarSelect;

    @AbIocView(id = R.id.btn_back, click = "btnBackClick")
    Button btnBack;

    @AbIocView(id = R.id.btn_burst, click = "btnBurstClick")
    Button btnBurst;

    private Button btnTrackBurst;

    /**
     * Read by both launch buttons; when filled by btnCarSelectClick it holds at most one car, and
     * it is replaced by the list returned from the car selection screen.
     */
    private ArrayList<CarBean> mSelectCarList = new ArrayList<>();

    /**
     * Search results; emptied at the start of each successful search response.
     */
    private ArrayList<CarBean> mCarList = new ArrayList<>();

    private DeptBean mDeptBean;

    /**
     * Flat list of every organization from the last fetch; the tree dialog and addDept both search
     * it.
     */
    List<FileBean> mDeptList = new ArrayList<>();

    /**
     * Chosen organization at index 0, then its parent, grandparent and so on; rl2Click sends the
     * id at index 0.
     */
    List<FileBean> mDeptList2 = new ArrayList<>();

    private AlertDialog alertDialog;

    /**
     * Items of showDialog; its click handler matches them by text.
     */
    String[] single_list = {"今天", "昨天", "前天"};

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The content view is set before initLv and initEt because both use the bound views.
        setAbContentView(R.layout.activity_car_track);
        initLv();
        initEt();
    }

    private void initLv()
    {
        btnTrackBurst = findViewById(R.id.btn_burst);
        mAdapter = new CarSingleSelectAdapter(this, mCarList);
        mLv.setAdapter(mAdapter);
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Tapping a marked row unmarks it and leaves nothing marked; tapping another row
                // marks it and unmarks the rest. With rows 0 to 2 and row 1 marked, tapping row 2
                // sets row 0 false, row 1 false and row 2 true.
                CarBean carBean = mCarList.get(position);

                if (carBean.isSelect())
                {
                    carBean.setSelect(false);
                }
                else
                {
                    int size = mCarList.size();
                    for (int i = 0; i < size; i++)
                    {
                        if (i != position)
                        {
                            mCarList.get(i).setSelect(false);
                        }
                        else
                        {
                            mCarList.get(i).setSelect(true);
                        }
                    }

                }

                mAdapter.notifyDataSetChanged();

            }
        });

    }

    private void initEt()
    {
        etSearch.addTextChangedListener(new MyTextWatcher());
    }

    // 打开组织
    public void rl1Click(View v)
    {
        // The loading view is hidden in onFailure and in onSuccess, not in onFinish.
        showProgressDialog(CarTrackActivity.this, "", false);

        AbRequestParams params = new AbRequestParams();
        UserBean userBean = Utils.readOAuth(CarTrackActivity.this);
        params.put("user_account", userBean.account);
        AbHttpUtil abHttpUtil = AbHttpUtil.getInstance(CarTrackActivity.this);
        // Requests give up after 10000 ms and then go to onFailure.
        abHttpUtil.setTimeout(10000);
        params.put("companyId", userBean.companyId);
        String url = Constants.URL_SERVER2;
        abHttpUtil.post(url+"api/tree/getDeptsHasCars", params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                //TODO 起始回调

            }

            @Override
            public void onFinish() {
                //TODO 完成后调用，失败，成功，
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                AbToastUtil.showToast(CarTrackActivity.this, "无法获取组织信息");
                cancelProgressDialog();
            }

            @Override
            public void onSuccess(int statusCode, String content) {

                // Hidden before parsing so it is gone even if the JSON below throws.
                cancelProgressDialog();

                // Cleared before parsing, so a failed parse leaves the list empty or partly
                // filled. A toast then reports the error.
                mDeptList.clear();
                try{
                    JSONObject objJson= null;
                    objJson = new JSONObject(content);
                    // A missing or null data field leaves mDeptList empty, which leads to the
                    // no-permission toast below.
                    if(objJson.has("data")){
                        if(!objJson.isNull("data")){
                            JSONArray arr = objJson.getJSONArray("data");
                            int len = arr.length();
                            for(int i=0;i<len;i++){
                                JSONObject obj = arr.getJSONObject(i);
                                int deptId = obj.getInt("id");
                                int pId = obj.getInt("parentId");
                                String deptName = obj.getString("name");
                                FileBean fileBean = new FileBean(deptId,pId,deptName);
                                // The car count is kept as text because the tree click compares it
                                // with "0".
                                String carnum = obj.getString("carNum");
                                fileBean.setCount(carnum);
                                // clickExpand is set only when the key is present; it decides
                                // later whether an organization may be chosen.
                                if (obj.has("clickExpand")) {
                                    fileBean.setClickExpand(obj.getBoolean("clickExpand"));
                                }

                                mDeptList.add(fileBean);
                            }
                        }
                    }
                    // An empty result shows the toast and opens no dialog.
                    if (mDeptList.size() == 0) {
                        ToastUtil.showShortToast(CarTrackActivity.this,"无数据权限,请联系管理员!");
                        return;
                    }
                    // 构造Dialog
                    selectDept();
                }catch (Exception e){
                    AbToastUtil.showToast(CarTrackActivity.this, "无法获取组织信息");
                }
            }
        });
    }

    // 打开组织对话框，选择组织
    private void selectDept() throws IllegalArgumentException, IllegalAccessException {
        // 获取对话框视图
        View contentView = LayoutInflater.from(this).inflate(R.layout.dept,
                null);
        LayoutInflater.from(this).inflate(R.layout.nothing, null);

        // The dialog layout supplies the tree list.
        ListView mTree = (ListView) contentView.findViewById(
                R.id.lv_dept_select);

        // The adapter is fed the flat mDeptList with the parent ids; the click handler below
        // checks the node and builds the path.
        SimpleTreeAdapter adapter = new SimpleTreeAdapter<FileBean>(mTree, this, mDeptList, 0);   //0表示收缩显示
        adapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {

            @Override
            public void onClick(Node node, int position) {

                //判断组织车辆数为0 结束且不允许选
                for (int i = 0; i < mDeptList.size(); i++) {
                    FileBean dept = mDeptList.get(i);
                    // Matching is by name, so a node is ignored without a message if any
                    // organization with the same name has a count of "0"; mDeptList2 and tv1 stay
                    // as they were.
                    if (node.getName().equals(dept.getName()) && dept.getCount().equals("0")) {
                        return;
                    }
                }

                // Cleared before the checks below, so a refused pick still leaves mDeptList2
                // empty.
                mDeptList2.clear();
                FileBean item = new FileBean(node.getId(), node.getpId(),node.getName());
                // With just one organization returned, every click is refused with the
                // no-permission toast.
                if(mDeptList.size() == 1) {
                    ToastUtil.showShortToast(CarTrackActivity.this, "无数据权限,请联系管理员!");
                } else {
                    boolean flag = true;
                    for (int i = 0; i < mDeptList.size(); i++) {
                        FileBean dept = mDeptList.get(i);
                        // The node is found by both id and parent id; if clickExpand is false, the
                        // pick is refused, otherwise the node becomes element 0 of mDeptList2.
                        if (dept.get_id() == item.get_id() && dept.getParentId() == item.getParentId()) {
                            if (!dept.isClickExpand()) {
                                ToastUtil.showShortToast(CarTrackActivity.this, "请选择下级组织");
                                flag = false;
                                break;
                            } else {
                                mDeptList2.add(item);
                            }
                        }
                    }
                    if (flag) {
                        // Appends the parent chain after element 0.
                        addDept(item);

                        StringBuilder sb = new StringBuilder();
                        int size = mDeptList2.size();
                        // Walks mDeptList2 from the end, so the top ancestor is printed first: for
                        // [C, B, A], where A is the parent of B and B the parent of C, the text is
                        // "A>B>C".
                        for (int i = (size - 1); i >= 0; i--) {
                            FileBean yt = mDeptList2.get(i);
                            if (i == (size - 1)) {
                                sb.append("" + yt.getName());
                            } else {
                                sb.append(">" + yt.getName());
                            }
                        }

                        tv1.setText(sb.toString());
                        // A new organization drops the earlier vehicle choice; the list is
                        // replaced, not cleared.
                        tv2.setText("");
                        mSelectCarList = new ArrayList<>();
                        // Closes the tree dialog only on an accepted pick; refused picks keep it
                        // open.
                        AbDialogUtil.removeDialog(CarTrackActivity.this);
                    }
                }
            }
        });
        mTree.setAdapter(adapter);

        // 弹出对话框
        AbDialogUtil.showDialog(contentView);
    }

    /**
     * Finds the first organization whose id equals the item's parent id, appends it and repeats
     * from that organization; the walk stops when no id matches the parent id. For C with parent B
     * and B with parent A, it appends B and then A.
     */
    private void addDept(FileBean item) {
        int size2 = mDeptList.size();
        int parentId = item.getParentId();
        for (int k = 0; k < size2; k++) {
            FileBean dept = mDeptList.get(k);
            // 与上级父亲ID相同表示，为父亲
            if (dept.get_id() == parentId) {
                mDeptList2.add(dept);
                addDept(dept);
                break;
            }
        }
    }

    // 车牌号
    public void rl2Click(View v)
    {
        // The car selection screen needs an organization id, so a pick in the tree dialog must
        // come first.
        if (mDeptList2.size() == 0)
        {
            AbToastUtil.showToast(getApplicationContext(), "请选择组织信息");
            return;

        }

        Intent intent = new Intent(this, CarTrackCarSelectActivity.class);
        // Sends the id of the clicked organization as a string; the result comes back in
        // onActivityResult under request code 2.
        intent.putExtra("deptId", String.valueOf(mDeptList2.get(0).get_id()));
        startActivityForResult(intent, 2);

    }

    // 开始时间
    public void rl3Click(View v)
    {
        showDateDialog2();
    }

    // 结束时间
    public void rl4Click(View v)
    {
        // The end picker compares against tv3, so the start time must exist first.
        if (TextUtils.isEmpty(tv3.getText().toString()))
        {
            AbToastUtil.showToast(getApplicationContext(), "请选择开始时间");
            return;
        }

        showDateDialog();

    }

    // 快速搜索轨迹
    public void rl5Click(View v)
    {
        // The quick picker fills tv3 and tv4 directly and writes its label into tv5.
        showTimePickerDialog(tv5);
    }

    // 搜索车辆
    public void btnSearchClick(View v)
    {
        // Empty text sends no request.
        if (TextUtils.isEmpty(etSearch.getText().toString())) {
            ToastUtil.showShortToast(CarTrackActivity.this,"请输入车牌号,再搜索!");
            return;
        }
        getCarData();
    }

    // 查询车辆
    private void getCarData()
    {
        // Sends a GET with the typed plate text and the company id; the loading view appears in
        // onStart and is hidden in onFailure and onSuccess.
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);

        AbRequestParams params = new AbRequestParams();
        params.put("vehicleName", etSearch.getText().toString());
        UserBean bean = Utils.readOAuth(this);
        params.put("companyId", bean.companyId);

        String url = Constants.URL_SERVER2;
        mAbHttpUtil.get(url + "api/vehicle/getVehicleInfoForData", params,
                new AbStringHttpResponseListener()
                {
                    // 开始执行前
                    @Override
                    public void onStart()
                    {
                        showProgressDialog(CarTrackActivity.this, "正在检索", false);
                    }

                    // 失败，调用
                    @Override
                    public void onFailure(int statusCode, String content,
                                          Throwable error)
                    {
                        cancelProgressDialog();
                        AbToastUtil.showToast(getApplicationContext(), "无法获取车辆信息");

                    }

                    @Override
                    public void onSuccess(int statusCode, String content)
                    {
                        LogDog.i(content);
                        cancelProgressDialog();

                        // Old rows and their marks are removed and redrawn before parsing, so a
                        // failed parse never shows stale results.
                        if (mCarList != null && mCarList.size() > 0)
                        {
                            mCarList.clear();
                            mAdapter.notifyDataSetChanged();
                        }
                        try
                        {
                            JSONObject objJson = null;
                            objJson = new JSONObject(content);
                            if (objJson.has("data"))
                            {
                                if (!objJson.isNull("data"))
                                {
                                    JSONArray arr = objJson
                                            .getJSONArray("data");
                                    int len = arr.length();
                                    CarBean item;

                                    for (int i = 0; i < len; i++)
                                    {
                                        JSONObject obj = arr.getJSONObject(i);

                                        // vehicleAka, vehicleName and vehicleId are required; if
                                        // the third row lacks one, the first two stay in mCarList
                                        // and are shown by the catch block.
                                        String vehicleAka = obj
                                                .getString("vehicleAka");
                                        String vehicleName = obj
                                                .getString("vehicleName");
                                        int vehicleId = obj
                                                .getInt("vehicleId");
                                        item = new CarBean();
                                        item.setCarCode(vehicleAka);
                                        item.setCarNumber(vehicleName);
                                        item.setVehicleId(vehicleId);


                                        // brand is optional and is set only when present.
                                        if (obj.has("brand")) {
                                            String mBrand = obj.getString("brand");
                                            item.setBrand(mBrand);
                                        }

                                        mCarList.add(item);

                                    }

                                    // The adapter is also refreshed right after the list is
                                    // cleared, so an empty result is redrawn too.
                                    mAdapter.notifyDataSetChanged();

                                }
                            }

                        }
                        catch (Exception e)
                        {
                            // Shows whatever rows were added before the exception.
                            mAdapter.notifyDataSetChanged();
                            AbToastUtil.showToast(getApplicationContext(), "无法获取车辆信息");
                        }
                    }

                    @Override
                    public void onFinish()
                    {
                    }

                });
    }
    // 将所选车辆加入
    public void btnCarSelectClick(View v)
    {
        // Takes the first marked row; the item listener allows no more than one.
        mSelectCarList.clear();
        int size = mCarList.size();
        for (int i = 0; i < size; i++)
        {
            CarBean carBean = mCarList.get(i);

            if (carBean.isSelect())
            {
                mSelectCarList.add(carBean);
                break;
            }

        }

        if (mSelectCarList != null && mSelectCarList.size() > 0)
        {
            tv2.setText(mSelectCarList.get(0).getCarNumber());
        }
        else
        {
            tv2.setText("");
        }

        // Clearing the text runs MyTextWatcher, which shows ll2 and hides ll3 again.
        etSearch.setText("");

    }

    // 前往轨迹
    public void btnGotoClick(View v)
    {
        // Checks the vehicle, then the start time, then the end time; the first check that fails
        // shows its toast and stops.
        if (mSelectCarList.size() == 0)
        {
            AbToastUtil.showToast(getApplicationContext(), "未选择车辆");
            return;
        }

        if (TextUtils.isEmpty(tv3.getText().toString()))
        {
            AbToastUtil.showToast(getApplicationContext(), "未选择开始时间");
            return;
        }
        if (TextUtils.isEmpty(tv4.getText().toString()))
        {
            AbToastUtil.showToast(getApplicationContext(), "未选择结束时间");
            return;
        }

        Intent intent = new Intent(this, CarTrackActivity2.class);
        Bundle bundle = new Bundle();
        // The vehicle list goes under "info" and the times go as their text; isAll is always true
        // here.
        bundle.putSerializable("info", mSelectCarList);
        intent.putExtras(bundle);
        intent.putExtra("sTime", tv3.getText().toString());
        intent.putExtra("eTime", tv4.getText().toString());
        intent.putExtra("isAll", true);
        startActivity(intent);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data)
    {
        // If data is null, the getExtras call throws, the empty catch below swallows the
        // exception, and all state stays as it was.
        super.onActivityResult(requestCode, resultCode, data);
        try
        {

            if (requestCode == 1)
            {

                // Request code 1 is handled here, but no request with that code is started in this
                // class.
                ArrayList<DeptBean> info = (ArrayList<DeptBean>) data
                        .getExtras().getSerializable("info");
                if (info != null && info.size() > 0)
                {
                    mDeptBean = info.get(0);
                    tv1.setText(
                            mDeptBean.getpName() + ">" + mDeptBean.getDeptName());
                }
                else
                {
                    mDeptBean = null;
                    tv1.setText("");
                }

            }
            else if (requestCode == 2)
            {
                // Replaces the whole selection with the returned list; a null or empty list clears
                // tv2.
                mSelectCarList = (ArrayList<CarBean>) data.getExtras()
                        .getSerializable("info");
                if (mSelectCarList != null && mSelectCarList.size() > 0)
                {
                    String s = mSelectCarList.get(0).getCarNumber();
                    LogDog.e("选择的车辆:" + mSelectCarList.get(0).toString());
                    tv2.setText(s);

                    // A status of 1 only shows the expiry toast; the vehicle stays selected.
                    if (mSelectCarList.get(0).getObdStatus() == 1) {
                        AbToastUtil.showToast(getApplicationContext(), s + "绑定的设备已到期,请联系客服续费");
                    }
                }
                else
                {
                    tv2.setText("");
                }
            }

        }
        catch (Exception e)
        {

        }

    }

    /**
     * Runs the same three checks as btnGotoClick but opens the burst screen, passes the list under
     * "burstInfo" and sends no isAll flag.
     */
    public void btnBurstClick(View v)
    {
        if (mSelectCarList.size() == 0)
        {
            AbToastUtil.showToast(getApplicationContext(), "未选择车辆");
            return;
        }

        if (TextUtils.isEmpty(tv3.getText().toString()))
        {
            AbToastUtil.showToast(getApplicationContext(), "未选择开始时间");
            return;
        }
        if (TextUtils.isEmpty(tv4.getText().toString()))
        {
            AbToastUtil.showToast(getApplicationContext(), "未选择结束时间");
            return;
        }

        Intent intent = new Intent(this, CarTrackBurstActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("burstInfo", mSelectCarList);
        intent.putExtras(bundle);
        intent.putExtra("sTime", tv3.getText().toString());
        intent.putExtra("eTime", tv4.getText().toString());
        startActivity(intent);

    }

    /**
     * Choice 0 clears both times and the label; choices 1 to 3 set tv3 to midnight of today,
     * yesterday or the day before and tv4 to the following midnight, using getToday. For yesterday
     * the range is getToday(-1) to getToday(0). These values do not pass through the checks in the
     * date pickers.
     */
    @SuppressLint("WrongConstant")
    private void showTimePickerDialog(TextView textView){
        List<String> dataList = new ArrayList<>();
        dataList.add("清除");
        dataList.add("今天");
        dataList.add("昨天");
        dataList.add("前天");

        SinglePicker<String> picker = new SinglePicker<>(this, dataList);
        picker.setCanLoop(false);//禁用循环
        picker.setLineVisible(true);
        picker.setLineColor(getResources().getColor(R.color.gray));
        picker.setTextSize(18);
        // The picker opens on the clear choice.
        picker.setSelectedIndex(0);
        picker.setGravity(Gravity.BOTTOM);
        //设置显示格式
        picker.setItemWidth(500);
        picker.setSelectedTextColor(Color.BLUE);
        picker.setUnSelectedTextColor(Color.BLACK);
        picker.setOnItemPickListener(new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int position, String item) {
                if(position == 0){
                    tv3.setText("");
                    tv4.setText("");
                    textView.setText("");
                }else if(position == 1){
                    LogDog.i("今天");
                    String t1 = getToday(0);
                    String t2 = getToday(1);
                    tv3.setText(t1);
                    tv4.setText(t2);
                }else if(position == 2){
                    LogDog.i("昨天");
                    String t1 = getToday(-1);
                    String t2 = getToday(0);
                    tv3.setText(t1);
                    tv4.setText(t2);
                }else if(position == 3){
                    LogDog.i("前天");
                    String t1 = getToday(-2);
                    String t2 = getToday(-1);
                    tv3.setText(t1);
                    tv4.setText(t2);
                }
                // The label is written only for a range choice; the clear choice has already
                // emptied it.
                if(position != 0){
                    textView.setText(item);
                }
                picker.dismiss();
            }
        });
        picker.show();
    }

    /**
     * Only onTextChanged acts: empty text shows ll2 and hides ll3, and any text does the opposite.
     */
    class MyTextWatcher implements TextWatcher
    {
        @Override
        public void afterTextChanged(Editable arg0)
        {

        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3)
        {
        }

        @Override
        public void onTextChanged(CharSequence s, int arg1, int arg2,
                                  int arg3)
        {
            if (TextUtils.isEmpty(s))
            {
                ll2.setVisibility(View.VISIBLE);
                ll3.setVisibility(View.GONE);
            }
            else
            {
                ll2.setVisibility(View.GONE);
                ll3.setVisibility(View.VISIBLE);
            }
        }
    }

    private void showDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(CarTrackActivity.this);
        builder.setTitle("请选择时间");
        // Starts with item 0 checked; a tap applies the same day ranges as the quick picker,
        // writes tv5 and closes the dialog.
        builder.setSingleChoiceItems(single_list, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String name = single_list[which];
                if(name.equals("今天")){
                    LogDog.i("今天");
                    String t1 = getToday(0);
                    String t2 = getToday(1);
                    tv3.setText(t1);
                    tv4.setText(t2);
                    tv5.setText("今天");
                }else if(name.equals("昨天")){
                    LogDog.i("昨天");
                    String t1 = getToday(-1);
                    String t2 = getToday(0);
                    tv3.setText(t1);
                    tv4.setText(t2);
                    tv5.setText("昨天");
                }else if(name.equals("前天")){
                    LogDog.i("前天");
                    String t1 = getToday(-2);
                    String t2 = getToday(-1);
                    tv3.setText(t1);
                    tv4.setText(t2);
                    tv5.setText("前天");
                }
                dialog.dismiss();
            }
        });
        // The dialog is kept in alertDialog, which nothing else in this class reads.
        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Sets the current time to 00:00:00 and then moves it by index days; Calendar.add carries
     * across month and year ends. For index 1 the result is midnight tomorrow. Milliseconds are
     * not reset, but the pattern does not print them.
     */
    public String getToday(int index){
        Calendar calendar = Calendar.getInstance();

        //获取当前系统时间
        Date date = new Date();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        //加一个天数
        calendar.add(Calendar.DATE, index);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String ret = sdf.format(calendar.getTime());
        return ret;
    }

    public void btnBackClick(View v) {
        finish();
    }

    /**
     * 显示进度框
     *
     * @param msg 信息
     */
    public void showProgressDialog(final Context context, String msg, boolean cancel)
    {
        // context, msg and cancel are not used; every call simply shows the loading view.
        showLoading();
    }

    /**
     * 隐藏进度框
     *
     */
    public void cancelProgressDialog()
    {
        dismissLoading();
    }

    /**
     * Chooses the end time; each failed check shows a toast and clears only tv4, and an accepted
     * time is written into tv4 with the et_bg color.
     */
    public void showDateDialog() {
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String time = sdf.format(date);

                // The current time and the start text use the same pattern as the pick, so Utils
                // compares all three with that one pattern.
                String now = sdf.format(new Date());
                String countTime = tv3.getText().toString();

                //当前时间大于选择时间
                if (Utils.isAfter(now, time, "yyyy-MM-dd HH:mm:ss")) {
                    //选择时间大于开始时间
                    if (Utils.isAfter(time, countTime, "yyyy-MM-dd HH:mm:ss")) {
                        //相差天数不超过三天
                        if (Utils.differentDaysByMillisecond(countTime,time, "yyyy-MM-dd HH:mm:ss") <= 3) {
                            tv4.setText("" + time);
                            tv4.setTextColor(getResources().getColor(R.color.et_bg));
                        } else {
                            AbToastUtil.showToast(CarTrackActivity.this,"最大允许时间跨度是3天!");
                            tv4.setText("");
                        }
                    } else {
                        AbToastUtil.showToast(CarTrackActivity.this,"结束时间不能小于开始时间!");
                        tv4.setText("");
                    }
                } else {
                    AbToastUtil.showToast(CarTrackActivity.this,"选择时间不能大于当前时间!");
                    tv4.setText("");
                }

            }
        }).build();
        // The picker opens on the current date and time.
        Calendar calendar = Calendar.getInstance();
        pvTime.setDate(calendar);
        pvTime.show();
    }

    /**
     * Chooses the start time; without an end time, any pick the first check accepts is used. With
     * an end time, a wrong order clears only tv3, while a span over three days clears both fields.
     */
    public void showDateDialog2() {
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String time = sdf.format(date);

                String now = sdf.format(new Date());
                String countTime = tv4.getText().toString();

                //当前时间大于选择时间
                if (Utils.isAfter(now, time, "yyyy-MM-dd HH:mm:ss")) {

                    if (TextUtils.isEmpty(tv4.getText().toString())) {
                        tv3.setText("" + time);
                        tv3.setTextColor(getResources().getColor(R.color.et_bg));
                    } else {
                        //结束时间大于选择时间
                        if (Utils.isAfter(countTime, time, "yyyy-MM-dd HH:mm:ss")) {
                            //相差天数不超过三天

                            if (!TextUtils.isEmpty(tv4.getText().toString())) {
                                if (Utils.differentDaysByMillisecond(time, countTime, "yyyy-MM-dd HH:mm:ss") <= 3) {
                                    tv3.setText("" + time);
                                    tv3.setTextColor(getResources().getColor(R.color.et_bg));

                                } else {
                                    AbToastUtil.showToast(CarTrackActivity.this,"最大允许时间跨度是3天!");

                                    tv3.setText("");
                                    tv4.setText("");
                                }
                            } else {
                                tv3.setText("" + time);
                                tv3.setTextColor(getResources().getColor(R.color.et_bg));
                            }
                        } else {
                            AbToastUtil.showToast(CarTrackActivity.this,"结束时间不能小于开始时间!");
                            tv3.setText("");
                        }
                    }

                } else {
                    AbToastUtil.showToast(CarTrackActivity.this,"选择时间不能大于当前时间!");
                    tv3.setText("");
                }

            }
        }).build();
        // Like the end picker, this one opens on the current date and time.
        Calendar calendar = Calendar.getInstance();
        pvTime.setDate(calendar);
        pvTime.show();
    }

}
