/*
 * Lets the user pick an organization and a vehicle, then opens another activity with the chosen
 * vehicle. Tapping rl1 posts to the server for the department list, which is flattened into
 * mDeptList and shown as a tree dialog. Tapping a node walks its parent links into mDeptList2, and
 * rl2 sends that node's id to CarLocationCarSelectActivity, whose answer arrives in
 * onActivityResult as request 2. Separately, the search box and button post a plate number, fill
 * mCarList through the shared adapter, and btnCarSelectClick copies one marked car into
 * mSelectCarList. btnGotoClick needs mSelectCarList to be non-empty.
 */
package com.valtevio.car.car_manage;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbDialogUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.ioc.AbIocView;
import com.valtevio.car.BaseActivity;
import com.valtevio.car.R;
import com.valtevio.car.adapter.SimpleTreeAdapter;
import com.valtevio.car.data.FileBean;
import com.valtevio.car.data.UserBean;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.LogDog;
import com.valtevio.car.util.Utils;
import com.zhy.tree.bean.Node;
import com.zhy.tree.bean.TreeListViewAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Views are bound through AbIocView annotations after setAbContentView, and each click attribute
 * names a public method below that takes a View.
 */
public class CarLocationActivity extends BaseActivity {

    @AbIocView(id = R.id.rl1, click = "rl1Click")
    RelativeLayout rl1;
    @AbIocView(id = R.id.rl2, click = "rl2Click")
    RelativeLayout rl2;
    @AbIocView(id = R.id.tv1_2)
    TextView tv1;
    @AbIocView(id = R.id.tv2_2)
    TextView tv2;
    @AbIocView(id = R.id.ll_search1)
    LinearLayout ll1;
    @AbIocView(id = R.id.ll_search2)
    LinearLayout ll2;
    @AbIocView(id = R.id.ll_search3)
    LinearLayout ll3;
    @AbIocView(id = R.id.et_search)
    EditText etSearch;
    @AbIocView(id = R.id.btn_search, click = "btnSearchClick")
    Button btnSearch;
    @AbIocView(id = R.id.btn_back, click = "btnBackClick")
    Button btnBack;
    @AbIocView(id = R.id.btn_ok, click = "btnCarSelectClick")
    Button btnCarSelect;
    @AbIocView(id = R.id.lv)
    ListView mLv;
    @AbIocView(id = R.id.btn_goto, click = "btnGotoClick")
    Button btnGoto;

    /**
     * The adapter is built over the mCarList instance itself, so getCarData only has to change
     * that list and call notifyDataSetChanged to refresh the ListView.
     */
    private CarSingleSelectAdapter mAdapter;
    private DeptBean mDeptBean;


    /**
     * Cars chosen for the goto step: btnCarSelectClick puts at most one car here, and the result
     * of request 2 replaces the whole list.
     */
    private ArrayList<CarBean> mSelectCarList = new ArrayList<>();
    private ArrayList<CarBean> mCarList = new ArrayList<>();
    /**
     * Flat list of every department from the last fetch, each with id, parent id, name and its
     * vehicle count kept as a string.
     */
    List<FileBean> mDeptList = new ArrayList<>();
    /**
     * Ancestor chain of the last tapped tree node: index 0 is the tapped department, then its
     * parent, grandparent and so on upward.
     */
    List<FileBean> mDeptList2 = new ArrayList<>();
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_car_location);

        // The adapter is attached before the search box gets its watcher, so a search can only
        // fill a list that is already shown.
        initLv();
        initEt();
    }

    private void initLv() {
        mAdapter = new CarSingleSelectAdapter(this, mCarList);
        mLv.setAdapter(mAdapter);
    }

    private void initEt() {
        etSearch.addTextChangedListener(new MyTextWatcher());
    }

    public void rl1Click(View view) {

        // Both onFailure and onSuccess close this indicator.
        showProgressDialog(this, "", false);

        AbRequestParams params = new AbRequestParams();
        UserBean userBean = Utils.readOAuth(this);
        params.put("user_account", userBean.account);
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        // The 10-second timeout is set only on this request path; getCarData posts without setting
        // one.
        mAbHttpUtil.setTimeout(10000);
        params.put("companyid", userBean.companyId);

        mAbHttpUtil.post(Constants.URL_SERVER2
                        + "/AndroidFaceController/getDeptsHasCars",
                params, new AbStringHttpResponseListener() {

                    // 获取数据失败
                    @Override
                    public void onFailure(int statusCode, String content,
                                          Throwable error) {
                        AbToastUtil.showToast(CarLocationActivity.this, "无法获取组织信息");
                        cancelProgressDialog();
                    }

                    // 获取数据成功会调用这里
                    @Override
                    public void onSuccess(int statusCode, String content) {
                        // Closing the indicator before parsing keeps it from staying open if
                        // parsing throws into the empty catch below.
                        cancelProgressDialog();
                        // Clearing first keeps repeated taps from stacking duplicates; a TKMSG
                        // reply therefore leaves the list empty.
                        mDeptList.clear();
                        List<FileBean> cars = new ArrayList<>();
                        try {
                            // The server returns either a JSON object carrying a TKMSG message or
                            // a JSON array of data, and this substring test picks which parser to
                            // use.
                            if (content.contains("TKMSG")) {
                                JSONObject jsonObject = new JSONObject(content);
                                String tkmsg = jsonObject.getString("TKMSG");
                                showSaveDialog(tkmsg);
                            } else {
                                // The reply is an array of arrays; all inner objects are flattened
                                // into mDeptList in order, with orgid, superiorid and orgname
                                // giving the tree links.
                                JSONArray jsonArray1 = new JSONArray(content);
                                int length1 = jsonArray1.length();
                                for (int i = 0; i < length1; i++) {
                                    JSONArray jsonArray2 = jsonArray1.getJSONArray(i);
                                    int length2 = jsonArray2.length();
                                    for (int j = 0; j < length2; j++) {
                                        JSONObject jsonObject = jsonArray2.getJSONObject(j);
                                        int id = jsonObject.getInt("orgid");
                                        int parentId = jsonObject.getInt(
                                                "superiorid");
                                        String name = jsonObject.getString(
                                                "orgname");
                                        Log.e("onSuccess3: ", jsonObject.getString("carNum"));
                                        FileBean f = (new FileBean(id, parentId,
                                                name));
                                        f.setCount(jsonObject.getString("carNum"));
                                        mDeptList.add(f);
                                    }
                                }
                                // The dialog opens only after every entry parses; any JSON error
                                // skips it entirely.
                                selectDept();
                            }
                        } catch (Exception e) {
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

    private void selectDept() throws IllegalArgumentException,
            IllegalAccessException {
        // The dept layout holds the ListView that the tree adapter draws into; the view is shown
        // as a dialog at the end.
        View view = LayoutInflater.from(CarLocationActivity.this).inflate(
                R.layout.dept, null);
        LayoutInflater.from(CarLocationActivity.this)
                .inflate(R.layout.nothing, null);

        ListView lv = (ListView) view.findViewById(R.id.lv_dept_select);
        SimpleTreeAdapter<FileBean> adapter = null;
        adapter = new SimpleTreeAdapter<>(lv, this, mDeptList, 0);
        adapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
            @Override
            public void onClick(Node node, int position) {
                // Each tap rebuilds the chain from scratch, so only the latest node's ancestry is
                // kept.
                mDeptList2.clear();
                FileBean fileBean = new FileBean(node.getId(), node.getpId(), node.getName());
                mDeptList2.add(fileBean);
                addDept(fileBean);
                int deptSize = mDeptList2.size();
                StringBuilder dept = new StringBuilder();
                // Walks the chain backwards so the top-level name comes first: a chain [Team,
                // Branch, HQ] gives "HQ>Branch>Team".
                for (int i = deptSize - 1; i >= 0; i--) {

                    FileBean f = mDeptList2.get(i);
                    if (i == deptSize - 1) {
                        dept.append(f.getName() + "");
                    } else {

                        dept.append(">" + f.getName());
                    }
                }

                // A tapped node whose name matches a department with count "0" returns here,
                // leaving the dialog open and tv1 unchanged; names are compared, not ids, so the
                // first entry with that name decides.
                for (int j = 0; j < mDeptList.size(); j++) {
                    FileBean file = mDeptList.get(j);
                    if (node.getName().equals(file.getName()) && file.getCount().equals("0")) {
                        return;
                    }
                }

                // A new department clears the vehicle summary text in tv2 and closes the tree
                // dialog.
                tv1.setText(dept.toString());
                tv2.setText("");
                AbDialogUtil.removeDialog(CarLocationActivity.this);
            }

        });
        lv.setAdapter(adapter);

        AbDialogUtil.showDialog(view);
    }

    /**
     * Finds the first department whose id equals f's parent id, appends it and recurses from it,
     * stopping when no parent is found. Example: tapped 7 with parent 3, 3 with parent 1, 1 with
     * parent 0 and no id 0 gives a chain 7, 3, 1. Parent links must not form a cycle, or the
     * recursion never ends.
     */
    private void addDept(FileBean f) {
        int length = mDeptList.size();
        for (int j = 0; j < length; j++) {
            FileBean fileBean = mDeptList.get(j);
            int fileId = fileBean.get_id();
            if (fileId == f.getParentId()) {
                mDeptList2.add(fileBean);
                addDept(fileBean);
                break;
            }
        }
    }

    public void rl2Click(View view) {
        // A department has to be picked through rl1 before vehicles can be listed.
        if (mDeptList2.size() == 0) {
            AbToastUtil.showToast(getApplicationContext(), "请选择组织信息");
            return;
        }
        Intent intent = new Intent(this, CarLocationCarSelectActivity.class);
        // Sends the tapped department's id (index 0) as a string; request code 2 matches the
        // branch in onActivityResult that fills mSelectCarList.
        intent.putExtra("deptId", String.valueOf(mDeptList2.get(0).get_id()));
        startActivityForResult(intent, 2);
    }

    public void btnSearchClick(View view) {
        getCarData();
    }

    private void getCarData() {
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        // The typed text is sent as carNum as it stands, even when empty.
        params.put("carNum", etSearch.getText().toString());
        UserBean userBean = Utils.readOAuth(this);
        params.put("user_account", userBean.account);
        params.put("companyid", userBean.companyId);
        mAbHttpUtil.post(Constants.URL_SERVER2
                        + "/AndroidFaceController/getvehicleInfoForParamFace", params,
                new AbStringHttpResponseListener() {

                    @Override
                    public void onStart() {
                        // The indicator is shown in onStart here, unlike rl1Click, which shows it
                        // before posting.
                        showProgressDialog(CarLocationActivity.this, "正在检索",
                                false);
                    }

                    // 获取数据失败
                    @Override
                    public void onFailure(int statusCode, String content,
                                          Throwable error) {
                        LogDog.i("搜索车辆:" + statusCode);
                        LogDog.i("搜索车辆:" + content);
                        cancelProgressDialog();
                        AbToastUtil.showToast(getApplicationContext(), "无法获取车辆信息");
                    }

                    // 获取数据成功会调用这里
                    @Override
                    public void onSuccess(int statusCode, String content) {
                        LogDog.i("搜索车辆:" + statusCode);
                        LogDog.i("搜索车辆:" + content);
                        cancelProgressDialog();
                        // Earlier results are cleared before parsing, so a TKMSG reply or a parse
                        // error leaves the list empty rather than stale.
                        if (mCarList != null && mCarList.size() > 0) {
                            mCarList.clear();
                            mAdapter.notifyDataSetChanged();
                        }

                        try {
                            if (content.contains("TKMSG")) {
                                JSONObject jsonObject = new JSONObject(content);
                                String tkmsg = jsonObject.getString("TKMSG");
                                showSaveDialog(tkmsg);
                            } else {
                                // The reply is a flat array of objects; each yields a CarBean
                                // holding carCode and carNum.
                                JSONArray jsonArray = new JSONArray(content);
                                int length = jsonArray.length();

                                for (int i = 0; i < length; i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    String carCode = jsonObject.getString("carCode");
                                    String carNumber = jsonObject.getString("carNum");
                                    CarBean carBean = new CarBean();
                                    carBean.setCarCode(carCode);
                                    carBean.setCarNumber(carNumber);

                                    mCarList.add(carBean);
                                }

                                mAdapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            Log.e("car", "onSuccess: ", e);
                        }

                    }

                    @Override
                    public void onFinish() {
                    }

                });
    }

    /**
     * Copies only the first car whose isSelect is true, because of the break, so mSelectCarList
     * ends with zero or one entry.
     */
    public void btnCarSelectClick(View view) {
        mSelectCarList.clear();
        for (int i = 0, size = mCarList.size(); i < size; i++) {
            CarBean bean = mCarList.get(i);
            if (bean.isSelect()) {
                mSelectCarList.add(bean);
                break;
            }
        }

        // tv2 shows the count, e.g. "已选1辆车" for one car, or is blanked when nothing was marked.
        if (mSelectCarList != null && mSelectCarList.size() > 0) {
            tv2.setText("已选" + mSelectCarList.size() + "辆车");
        } else {
            tv2.setText("");
        }
        // Clears the results and the search text; the empty text makes the watcher show ll2 and
        // hide ll3 again.
        mCarList.clear();
        etSearch.setText("");
    }

    /**
     * At least one car must be chosen by search or by request 2 before moving on.
     */
    public void btnGotoClick(View view) {
        if (mSelectCarList.size() == 0) {
            AbToastUtil.showToast(getApplicationContext(), "未选择车辆");
            return;
        }
        Intent intent = new Intent(this, CarLocationActivity2.class);
        Bundle bundle = new Bundle();
        // The whole ArrayList travels as one Serializable extra under "info", the same key the
        // request results are read from.
        bundle.putSerializable("info", mSelectCarList);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data intent, as when the started activity returns nothing, throws inside this try
        // and leaves every field unchanged.
        try {
            // Request 1 stores the first returned department and shows it as "parent>name" in tv1,
            // or clears both when the list is empty.
            if (requestCode == 1) {
                Bundle bundle = data.getExtras();
                @SuppressWarnings("unchecked")
                List<DeptBean> list = (ArrayList<DeptBean>) bundle
                        .getSerializable("info");

                if (list != null && list.size() > 0) {
                    mDeptBean = list.get(0);
                    tv1.setText(mDeptBean.getpName() + ">" + mDeptBean.getDeptName());
                } else {
                    mDeptBean = null;
                    tv1.setText("");
                }
            } else if (requestCode == 2) {
                Bundle bundle = data.getExtras();
                @SuppressWarnings("unchecked")
                List<CarBean> list = (List<CarBean>) bundle
                        .getSerializable("info");
                // Request 2 replaces the selection wholesale with the returned list, which may be
                // empty.
                mSelectCarList = (ArrayList<CarBean>) list;
                if (mSelectCarList != null && mSelectCarList.size() > 0) {
                    tv2.setText("已选" + mSelectCarList.size() + "辆车");
                } else {
                    tv2.setText("");
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Switches between the two search panels: empty text shows ll2 and hides ll3, any text does
     * the reverse.
     */
    class MyTextWatcher implements TextWatcher {
        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            if (TextUtils.isEmpty(s)) {
                ll2.setVisibility(View.VISIBLE);
                ll3.setVisibility(View.GONE);
            } else {
                ll2.setVisibility(View.GONE);
                ll3.setVisibility(View.VISIBLE);
            }
        }
    }

    public void btnBackClick(View view) {
        finish();
    }

    /**
     * Delegates to the base class showLoading, the same indicator that cancelProgressDialog
     * closes.
     */
    public void showProgressDialog(Context context, String msg,
                                   boolean isCancel) {
        showLoading();
    }

    /**
     * Closes the indicator opened by showProgressDialog through the base class dismissLoading.
     */
    public void cancelProgressDialog() {
        dismissLoading();
    }
}
