/*
 * Shows a paged list of fuel-consumption records loaded from the server, with filters for
 * department, vehicle name and sort order. getdata1 builds each request from shared fields (page,
 * more, id, mSearchBoolean, mOrderByBoolean, mCarTypeBoolean) and appends the returned rows to
 * list, which the adapter displays. Every filter action sets page back to 1 and more back to true
 * before calling getdata1, so the list is cleared and refilled. Scrolling to the bottom fetches
 * the next page. The department filter comes from selectOrg, which loads a flat department list;
 * selectDept shows it as a tree, and addDept walks parent links to build the breadcrumb label.
 */
package com.valtevio.car;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.addapp.pickers.listeners.OnItemPickListener;
import cn.addapp.pickers.picker.SinglePicker;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbDialogUtil;
import com.ab.util.AbToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtevio.car.adapter.OilWearListAdapter;
import com.valtevio.car.adapter.SimpleTreeAdapter;
import com.valtevio.car.chat.util.ToastUtil;
import com.valtevio.car.data.FileBean;
import com.valtevio.car.data.UserBean;
import com.valtevio.car.paidanbean.OilWearBean;
import com.valtevio.car.paidanbean.VehicleDispatch;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.KeyboardUtils;
import com.valtevio.car.util.LogDog;
import com.valtevio.car.util.Utils;
import com.zhy.tree.bean.Node;
import com.zhy.tree.bean.TreeListViewAdapter;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class OilWearActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    private ImageView iv_delete;
    private EditText editText;
    private ImageView sp1, sp2;
    private TextView tv_time, tv_car_type;
    private ListView listView;
    private VehicleDispatch bean1;
    private List<OilWearBean> list = new ArrayList<OilWearBean>();
    private OilWearListAdapter adapter;
    private AbHttpUtil mAbHttpUtil;
    /**
     * Set by onScroll when the last row is visible and read by onScrollStateChanged; cleared once
     * the server returns an empty page.
     */
    private boolean isLoad; //是否为底部
    /**
     * One-based page number sent as pageNum; it is decremented again when a later page fails to
     * load, so the same page is retried on the next scroll.
     */
    private int page = 1;//显示多少页
    private boolean more = true;//是否还有更多数据
    List<String> carTypes = new ArrayList<>();//出车类型
    private boolean mCarTypeBoolean;
    private boolean mSearchBoolean;// 是否搜索
    /**
     * 0 means no sort has been chosen and no orderBy is sent; after the first tap it only
     * alternates between 1 and 2.
     */
    private int mOrderByBoolean;// 排序 1 正序,2倒叙
    private TextView tv_blank;
    /**
     * Department id used as the deptId filter; 0 means no department filter is sent.
     */
    private int id;
    private final int REQUESTCODE = 1001;
    /**
     * Flat department list from the last selectOrg response, used to build the tree and to look up
     * parents.
     */
    List<FileBean> mDeptList = new ArrayList<>();
    /**
     * Breadcrumb chain for the clicked department: the clicked node first, then its ancestors up
     * to the root.
     */
    List<FileBean> mDeptList2 = new ArrayList<>();


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_oilwear);
        findview(); // 找控件
        // Loads the first page with no filters, since every filter flag still has its default
        // value.
        getdata1();
        // Fills carTypes asynchronously; the picker in selectedOne reads whatever has arrived by
        // the time it is opened.
        initSpinnerPayType("usecarType");
    }

    protected void onStart() {
        super.onStart();
    }

    private void findview() {
        iv_delete = (ImageView) findViewById(R.id.iv_delete);
        editText = (EditText) findViewById(R.id.et);
        sp1 = (ImageView) findViewById(R.id.sp1);
        sp2 = (ImageView) findViewById(R.id.sp2);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_car_type = (TextView) findViewById(R.id.tv_car_type);
        tv_blank = (TextView) findViewById(R.id.tv_blank);
        listView = (ListView) findViewById(R.id.listview);
        findViewById(R.id.btn_search).setOnClickListener(this::onClick);
        tv_time.setOnClickListener(this::onClick);
        tv_car_type.setOnClickListener(this::onClick);
        sp1.setOnClickListener(this::onClick);
        sp2.setOnClickListener(this::onClick);
        iv_delete.setOnClickListener(this::onClick);
        findViewById(R.id.btn_back).setOnClickListener(this::onClick);
        findViewById(R.id.iv_image).setOnClickListener(this::onClick);
        adapter = new OilWearListAdapter(list, this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The next page is requested only after scrolling stops at the bottom, so a single
                // fling triggers at most one request.
                if (isLoad && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {

                    if (more) {
                        page++;
                        LogDog.i("当前页数:" + page);
                        getdata1();
                        LogDog.i("加载下一页的数据");
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 是否已滑到底部
                if (more) {
                    // Example: firstVisibleItem 5 plus visibleItemCount 5 equals totalItemCount
                    // 10, so the last row is on screen and isLoad becomes true.
                    isLoad = firstVisibleItem + visibleItemCount == totalItemCount;
                }
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent arg2) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtils.hideSoftInputView(OilWearActivity.this);
                    Search();  //搜索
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
                String content = s.toString();
                // The clear icon appears only while the field has text.
                if (content.isEmpty()) {
                    iv_delete.setVisibility(View.GONE);
                } else {
                    iv_delete.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    private void selectedOne() {
        // The picker lists carTypes; index 0 is the entry that initSpinnerPayType adds first.
        SinglePicker picker = new SinglePicker<>(this, carTypes);
        picker.setCanLoop(false);
        picker.setLineVisible(true);
        picker.setLineColor(getResources().getColor(R.color.gray));
        picker.setTextSize(15);
        picker.setSelectedIndex(0);
        picker.setGravity(Gravity.BOTTOM);
        picker.setItemWidth(100);
        picker.setSelectedTextColor(0xFF0000FF);
        picker.setUnSelectedTextColor(0xFF000000);
        picker.setOnItemPickListener(new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                // Picking index 0 turns the vehicle-type filter off and restores the hint text.
                // Any other pick puts the type name into tv_car_type, and getdata1 later reads
                // that text back as vehicleType.
                if (index == 0) {
                    mCarTypeBoolean = false;
                    tv_car_type.setText(R.string.yong_che_tpye_hint);
                } else {
                    mCarTypeBoolean = true;
                    tv_car_type.setText(item);
                }
                // Reloads at the current page value without resetting page or more.
                getdata1();
            }
        });
        picker.show();
    }

    @SuppressWarnings("deprecation")
    private void initSpinnerPayType(String method) {
        showLoading();
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        params.put("key", method);
        String url = Constants.URL_SERVER2 + "system/data/getTypeByKey";
        LogDog.i(url);
        mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {
            }

            public void onSuccess(int statusCode, String content) {
                LogDog.i("出车类型content=" + content);
                // Cleared before filling, so a repeated load does not duplicate entries.
                carTypes.clear();
                dismissLoading();
                try {
                    // The catch-all entry is added before parsing, so it stays at index 0 even if
                    // the JSON fails to parse.
                    carTypes.add("全部");
                    JSONObject ob = new JSONObject(content);
                    JSONArray jsonArray = ob.getJSONArray("data");
                    int length = jsonArray.length();
                    for (int i = 0; i < length; i++) {
                        carTypes.add(jsonArray.get(i).toString());
                    }
                } catch (Exception e) {
                    LogDog.i("content" + e.getLocalizedMessage());
                }
            }


            //加载失败
            public void onFailure(int statusCode, String content, Throwable error) {
                dismissLoading();
                LogDog.e(content);
                LogDog.e(error);
                AbToastUtil.showToast(getApplicationContext(), "无法连接服务器！");

            }

            @Override
            public void onFinish() {
            }
        });
    }

    private void getdata1() {
        // When page is 1 the list is emptied first, so the response replaces the rows instead of
        // being appended to them.
        if (page == 1) {
            list.clear();
            adapter.notifyDataSetChanged();
        }
        showLoading();
        mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        // Fixed page size of 10; together with pageNum this selects rows (page-1)*10 onwards.
        params.put("pageNum", page);
        params.put("pageSize", 10);
        // The vehicle type is sent only after a non-zero pick in selectedOne set the flag.
        if (mCarTypeBoolean) {
            String carypes = tv_car_type.getText().toString();
            if (!TextUtils.isEmpty(carypes)) {
                params.put("vehicleType", carypes);
            }
        }
        LogDog.i("mOrderByBoolean=" + mOrderByBoolean);
        // With 1 the request sends orderBy=asc, with 2 it sends orderBy=desc, and with 0 it sends
        // no orderBy.
        if (mOrderByBoolean == 1) {
            params.put("orderBy", "asc");
        } else if (mOrderByBoolean == 2) {
            params.put("orderBy", "desc");
        }

        if (id != 0) {
            LogDog.i("按部门筛选" + id);
            params.put("deptId", id);
        }

        // The name filter applies only after Search accepted the text; it sends the field's
        // current text as typed, even if the user has edited it since searching.
        if (mSearchBoolean) {
            String trim = editText.getText().toString();
            if (!TextUtils.isEmpty(trim)) {
                params.put("vehicleName", trim);
            }
        }
        // Logs each request parameter as name=value.
        for (int i = 0; i < params.getParamsList().size(); i++) {
            LogDog.i(((BasicNameValuePair) params.getParamsList().get(i)).getName() + "="
                    + ((BasicNameValuePair) params.getParamsList().get(i)).getValue());
        }
        String url = Constants.URL_SERVER2 + "api/data/center/measure/list";

        LogDog.i(url);
        mAbHttpUtil.setTimeout(10000);
        mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @SuppressWarnings("deprecation")
            public void onSuccess(int statusCode, String content) {
                dismissLoading();
                // Row count before this response, checked in the catch block to tell whether any
                // rows were added.
                int sizeBefore = list.size();
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // Only code "200" is handled; any other code leaves the list and flags
                    // unchanged.
                    if (jsonObject.getString("code").equals("200")) {
                        String rows = jsonObject.optString("rows");
                        if (jsonObject.has("rows") && rows != "rows") {
                            JSONArray jsonArray = jsonObject.getJSONArray("rows");
                            // An empty page means the end of the data: paging stops, and on the
                            // first page the empty-state text is shown.
                            if (jsonArray.length() == 0) {//判断是否加载完
                                if (page == 1) {
                                    tv_blank.setVisibility(View.VISIBLE);
                                }
                                more = false;
                                isLoad = false;
                            } else {
                                tv_blank.setVisibility(View.GONE);
                            }
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                // Each row object is converted into an OilWearBean and appended
                                // after the rows already loaded.
                                OilWearBean bean = new Gson().fromJson(object.toString(), new TypeToken<OilWearBean>() {
                                }.getType());
                                list.add(bean);
                            }
                        } else {
                            tv_blank.setVisibility(View.VISIBLE);
                            LogDog.i(rows);
                        }
                        adapter.notifyDataSetChanged();
                        // Paging also stops once the loaded count equals the server's total, for
                        // example 10 rows with a total of 10.
                        if (list.size() == jsonObject.getInt("total")) {
                            more = false;
                        }
                    }
                    LogDog.i("list:" + list.size());
                } catch (Exception e) {
                    LogDog.e("e:" + e.getLocalizedMessage());
                    LogDog.e("e:" + e);
                    // If parsing failed before any row was added to a later page, page goes back
                    // so the next scroll asks for the same page again.
                    if (page > 1 && list.size() == sizeBefore) {
                        page--;
                    }


                }
            }


            //加载失败
            public void onFailure(int statusCode, String content, Throwable error) {
                dismissLoading();
                LogDog.e(content);
                LogDog.e(error);
                // A failed later page is rolled back the same way; a failed first page leaves page
                // at 1.
                if (page > 1) {
                    page--;
                }
            }

            @Override
            public void onFinish() {

            }


        });
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        // The row's vehicle id is passed to the details screen under the extra key tripID.
        int tripID = list.get(position).getVehicleId();
        Intent intent = new Intent(OilWearActivity.this, OilWearDetailsActivity.class);
        intent.putExtra("tripID", tripID);
        startActivityForResult(intent, REQUESTCODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogDog.i(resultCode);
        LogDog.i(requestCode);
        // Result code 1002 from the details screen reloads from the first page with the current
        // filters.
        if (resultCode == 1002) {
            page = 1;
            more = true;
            getdata1();
        }

    }

    @Override
    public void onClick(View v) {
        // Both close controls finish the screen. The department label and its arrow open the
        // department picker. The vehicle-type label and its arrow toggle the sort order.
        switch (v.getId()) {
            case R.id.iv_image:
            case R.id.btn_back:
                finish();
                break;

            case R.id.btn_search:
                Search();//搜索
                break;

            case R.id.tv_time:
            case R.id.sp1:
                LogDog.i("按部门筛选");
                selectOrg();
                break;
            case R.id.tv_car_type:
            case R.id.sp2:
                LogDog.i("排序" + mOrderByBoolean);
                page = 1;
                more = true;
                // The sort cycle is 0 to 1, then 1 to 2, then 2 back to 1; the arrow icon shows
                // the current direction.
                if (mOrderByBoolean == 0) {
                    mOrderByBoolean = 1;
                    sp2.setImageResource(R.mipmap.oiil_asc);
                } else if (mOrderByBoolean == 1) {
                    mOrderByBoolean = 2;
                    sp2.setImageResource(R.mipmap.oiil_desc);
                } else if (mOrderByBoolean == 2) {
                    mOrderByBoolean = 1;
                    sp2.setImageResource(R.mipmap.oiil_asc);
                }
                getdata1();
                break;
            // Clearing the field also turns the name filter off and reloads the first page.
            case R.id.iv_delete:
                editText.setText("");
                page = 1;
                more = true;
                mSearchBoolean = false;
                getdata1();
                break;
            default:
                break;
        }
    }

    private void Search() {
        LogDog.i("搜索:");
        // Text that is empty after trimming only shows a hint, and the current filters stay as
        // they are.
        if (TextUtils.isEmpty(editText.getText().toString().trim())) {
            ToastUtil.showShortToast(this, getResources().getString(R.string.add_oil_hint));
            return;
        }
        page = 1;
        more = true;
        mSearchBoolean = true;
        getdata1();
    }

    public void selectOrg() {
        showLoading();
        AbRequestParams params = new AbRequestParams();
        // The stored login supplies the account and company used to load the departments the user
        // may see.
        UserBean oAuth = Utils.readOAuth(this);
        params.put("user_account", oAuth.account);
        AbHttpUtil httpUtil = AbHttpUtil.getInstance(this);
        httpUtil.setTimeout(10 * 1000);
        params.put("companyId", oAuth.companyId);
        httpUtil.post(Constants.URL_SERVER2 + "api/tree/getDeptsHasCars", params, new AbStringHttpResponseListener() {

            @Override
            public void onFailure(int arg0, String arg1, Throwable arg2) {
                AbToastUtil.showToast(OilWearActivity.this, "无法获取组织信息");
                dismissLoading();
            }

            // 获取数据成功会调用这里
            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i("获取组织树信息:" + content);
                dismissLoading();
                mDeptList.clear();
                try {
                    JSONObject ob = new JSONObject(content);
                    // A missing or null data array leaves mDeptList empty, which shows the
                    // no-permission message instead of the tree.
                    if (ob.has("data") && !ob.isNull("data")) {
                        JSONArray jsonArray = ob.getJSONArray("data");
                        int length = jsonArray.length();
                        for (int i = 0; i < length; i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            int id = jsonObject.getInt("id");
                            int parentId = jsonObject.getInt("parentId");
                            String text = jsonObject.getString("name");
                            FileBean fileBean = new FileBean(id, parentId, text);
                            // carNum and clickExpand are optional per department and are copied
                            // only when present.
                            if (jsonObject.has("carNum")) {
                                fileBean.setCount(jsonObject.getString("carNum"));
                            }
                            if (jsonObject.has("clickExpand")) {
                                fileBean.setClickExpand(jsonObject.getBoolean("clickExpand"));
                            }
                            mDeptList.add(fileBean);
                        }
                    }
                    if (mDeptList.size() == 0) {
                        ToastUtil.showShortToast(OilWearActivity.this, "无数据权限,请联系管理员!");
                    } else {
                        // The tree dialog is built only after mDeptList has been filled.
                        selectDept();
                    }
                } catch (Exception e) {
                    LogDog.e(e.getLocalizedMessage());
                }
            }


            // 完成后调用，失败，成功
            @Override
            public void onFinish() {

            }

            // 开始执行前
            @Override
            public void onStart() {

            }

        });
    }

    private void selectDept() throws IllegalArgumentException, IllegalAccessException {
        View view = LayoutInflater.from(this).inflate(R.layout.dept, null);
        LayoutInflater.from(this).inflate(R.layout.nothing, null);
        ListView deptListView = (ListView) view.findViewById(R.id.lv_dept_select);
        // The adapter builds the tree from mDeptList by id and parentId.
        SimpleTreeAdapter<FileBean> beanSimpleTreeAdapter = new SimpleTreeAdapter<FileBean>(deptListView, this, mDeptList, 0);
        beanSimpleTreeAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
            @Override
            public void onClick(Node node, int position) {
                // The chain is rebuilt from scratch on every node click.
                mDeptList2.clear();
                int id = node.getId();
                int pId = node.getpId();
                String name = node.getName();
                FileBean fileBean = new FileBean(id, pId, name);
                // A list with a single department is treated as having no selectable data, and
                // nothing is selected.
                if (mDeptList.size() == 1) {
                    ToastUtil.showShortToast(OilWearActivity.this, "无数据权限,请联系管理员!");
                } else {
                    for (int i = 0; i < mDeptList.size(); i++) {
                        FileBean fileBean1 = mDeptList.get(i);
                        // Finds the clicked node in mDeptList by id and parentId. If that
                        // department's clickExpand flag is false, the user is asked to pick a
                        // sub-department and the click is ignored.
                        if (fileBean1.get_id() == fileBean.get_id() && fileBean1.getParentId() == fileBean.getParentId()) {
                            if (!fileBean1.isClickExpand()) {
                                ToastUtil.showShortToast(OilWearActivity.this, "请选择下级组织");
                                return;
                            }
                            mDeptList2.add(fileBean);
                        }
                    }
                    // Appends the ancestors after the clicked node, so mDeptList2 runs from the
                    // clicked node up to the root.
                    addDept(fileBean);
                    int size = mDeptList2.size();
                    int size1 = size - 1;
                    StringBuilder s = new StringBuilder();
                    // Walks the chain backwards to build the label from root to leaf. Example:
                    // chain [C, B, A] gives "A>B>C".
                    for (int i = size1; i >= 0; i--) {
                        FileBean fileBean1 = mDeptList2.get(i);
                        if (i == size1) {
                            s.append("" + fileBean1.getName());
                        } else {
                            s.append(">" + fileBean1.getName());
                        }
                    }
                    tv_time.setText(s.toString());
                    // Index 0 is the clicked department, and its id becomes the deptId filter for
                    // the reload.
                    FileBean fileBean1 = mDeptList2.get(0);
                    OilWearActivity.this.id = fileBean1.get_id();
                    page = 1;
                    more = true;
                    LogDog.i(fileBean1.toString());
                    getdata1();
                    // The dialog closes only after a valid selection; an ignored click leaves it
                    // open.
                    AbDialogUtil.removeDialog(OilWearActivity.this);
                }
            }
        });
        deptListView.setAdapter(beanSimpleTreeAdapter);
        AbDialogUtil.showDialog(view);
    }

    /**
     * Recursively finds the first entry whose id equals the given node's parentId, appends it and
     * continues from that entry. It stops when no entry matches the parentId, which is the root.
     * Example: C with parent 5, B with id 5 and parent 2, A with id 2 and parent 0 appends B and
     * then A.
     */
    private void addDept(FileBean fileBean) {
        for (int i = 0, length = mDeptList.size(); i < length; i++) {
            FileBean abBean = mDeptList.get(i);
            if (abBean.get_id() == fileBean.getParentId()) {
                mDeptList2.add(abBean);
                addDept(abBean);
                break;
            }
        }
    }
}
