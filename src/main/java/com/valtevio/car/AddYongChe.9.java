package com.valtevio.car;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbDialogUtil;
import com.ab.util.AbToastUtil;
import com.valtevio.car.adapter.AddYongCheShenPiAdapter;
import com.valtevio.car.adapter.TreeAdapter;
import com.valtevio.car.adapter.YongcheNameAllAdapter;
import com.valtevio.car.bean.TreeModel;
import com.valtevio.car.chat.util.ToastUtil;
import com.valtevio.car.data.FileBean;
import com.valtevio.car.data.UserBean;
import com.valtevio.car.paidanbean.Approval;
import com.valtevio.car.paidanbean.DriverDispatch;
import com.valtevio.car.paidanbean.WkFlowApply;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.KeyboardUtils;
import com.valtevio.car.util.LogDog;
import com.valtevio.car.util.TreeUtil;
import com.valtevio.car.util.Utils;
import com.valtevio.car.view.MyGridView;
import com.valtevio.jobmanage.library.dialog.CloseDialog;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用车申请
 */
public class AddYongChe extends BaseActivity implements View.OnClickListener {

    private MyGridView gridView;//审批人列表
    private List<WkFlowApply> wkFlowApplyList;
    private String msg;
    /**
     * 0 means the car is for the current user's own department.
     */
    private int yongchedeptId; //他人用车的部门ID
    // 派车类型linearLayout
    private LinearLayout ll_paiche;
    FileBean[] mDeptList3 = null;

    private TextView tv_zhiding_car;

    private TextView tv_zhiding_driver;

    private TextView tv_car_red;

    private TextView tv_paiche;

    private AbHttpUtil mAbHttpUtil;

    private List<DriverDispatch> list = new ArrayList<>();

    /**
     * Set from the data value of the isFlow response in getFlow.
     */
    boolean isFlaw;

    /**
     * Asks the server whether flow type 1 has a flow and keeps the answer in isFlaw.
     */
    private void getFlow() {
        showLoading();
        mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams abRequestParams = new AbRequestParams();
        String url = Constants.URL_SERVER2 + "activiti/wk/flow/isFlow";
        abRequestParams.put("flowTypeId", 1);
        LogDog.i(url);
        for (int i = 0; i < abRequestParams.getParamsList().size(); i++) {
            LogDog.i(abRequestParams.getParamsList().get(i).getName() + "=" + abRequestParams.getParamsList().get(i).getValue());
        }
        mAbHttpUtil.setTimeout(10000);
        mAbHttpUtil.get(url, abRequestParams, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                dismissLoading();
                LogDog.i(content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // The code is compared as a string; any parse failure, including a missing or
                    // non-boolean data value, is only logged and no approver loading starts.
                    String code = jsonObject.getString("code");
                    if (code.equals("200")) {
                        isFlaw = jsonObject.getBoolean("data");
                        // Approvers are loaded here only when the server reports false for
                        // flowTypeId 1.
                        if (!isFlaw) {
                            initshenpi();
                        }
                    } else {
                        ToastUtil.showShortToast(AddYongChe.this, jsonObject.getString("msg"));
                    }

                } catch (Exception e) {
                    LogDog.e("e:" + e.getLocalizedMessage());
                    LogDog.e("e:" + e);
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                dismissLoading();
                LogDog.e(content);
                LogDog.e(error);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 0 means no driver has been chosen.
     */
    private int userId; // 指定司机
    // 是否显示派车类型
    private boolean isAddCarBoolean;
    List<String> paiDangTypes = new ArrayList<String>();
    private TextView tv_driver_red;
    private LinearLayout ll_zhiding_car, ll_zhiding_driver;
    private String useCarType;

    /**
     * 0 means the current user is the applicant.
     */
    private int applyUserId;

    private UserBean bean;

    /**
     * Asks which car-use fields the chosen department shows, then shows or hides the dispatch
     * type, car and driver rows to match.
     */
    private void initAddCarIsVisibility() {
        showLoading();
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams abRequestParams = new AbRequestParams();
        String url;
        // A zero yongchedeptId means the applicant's own department, bean.deptId, is queried.
        if (yongchedeptId == 0) {
            url = Constants.URL_SERVER2 + "api/system/useCar/getUseCarFieldVisibility/"
                    + bean.deptId;
        } else {
            url = Constants.URL_SERVER2 + "api/system/useCar/getUseCarFieldVisibility/" + yongchedeptId;
        }
        LogDog.i(url);
        mAbHttpUtil.get(url, abRequestParams, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i("派车类型是否可见=" + content);
                // Cleared first so repeated calls do not add the three dispatch types twice; the
                // list stays empty when the response has no entries or a non-200 code.
                paiDangTypes.clear();
                dismissLoading();
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    if (jsonObject.getInt("code") == 200 && !jsonObject.isNull("data")) {
                        // A non-empty data array means this department uses dispatch types; the
                        // three options are offered and the car and driver rows are shown again to
                        // match the type already chosen.
                        if (jsonObject.getJSONArray("data").length() > 0) {
                            isAddCarBoolean = true;
                            paiDangTypes.add("分配人指定司机和车辆");
                            paiDangTypes.add("自驾用车");
                            paiDangTypes.add("自选司机和车辆");
                            ll_paiche.setVisibility(View.VISIBLE);
                            LogDog.e("派车类型:" + tv_paiche.getText().toString());
                            // For 分配人指定司机和车辆 neither row is made visible here.
                            if (tv_paiche.getText().toString().equals("自选司机和车辆")) {
                                tv_car_red.setVisibility(View.VISIBLE);
                                tv_driver_red.setVisibility(View.VISIBLE);
                                ll_zhiding_car.setVisibility(View.VISIBLE);
                                ll_zhiding_driver.setVisibility(View.VISIBLE);
                            } else if (tv_paiche.getText().toString().equals("自驾用车")) {
                                tv_car_red.setVisibility(View.VISIBLE);
                                ll_zhiding_car.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // Without dispatch types the rows are hidden, the chosen car and
                            // driver texts are emptied and userId goes back to 0.
                            isAddCarBoolean = false;
                            ll_paiche.setVisibility(View.GONE);
                            ll_zhiding_car.setVisibility(View.GONE);
                            ll_zhiding_driver.setVisibility(View.GONE);
                            tv_zhiding_car.setText("");
                            tv_zhiding_driver.setText("");
                            userId = 0;
                        }
                        // Message 2 is posted 500 ms later only when the code is 200 and data is
                        // present; a failed or unparsable response posts nothing.
                        mHandler.sendEmptyMessageDelayed(2, 500);
                    }
                } catch (Exception e) {
                    LogDog.i("content" + e.getLocalizedMessage());
                }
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
            public void onFinish() {
            }
        });
    }

    /**
     * Loads the approval nodes and their default approvers for flow typeId 1 and wires the add,
     * remove and view-all actions of each node.
     */
    private void initNewShenPi() {
        showLoading();
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams abRequestParams = new AbRequestParams();
        UserBean oAuth = Utils.readOAuth(this);
        // A zero department or applicant id means the request uses the logged-in user's own
        // department or own id.
        if (yongchedeptId == 0) {
            abRequestParams.put("deptId", oAuth.deptId);
        } else {
            abRequestParams.put("deptId", yongchedeptId);
        }
        abRequestParams.put("typeId", 1);
        if (applyUserId == 0) {
            abRequestParams.put("applyUserId", oAuth.userId);
        } else {
            abRequestParams.put("applyUserId", applyUserId);
        }
        // useCarType is sent only when it is set, so before a type is chosen the request carries
        // no such parameter.
        if (!TextUtils.isEmpty(useCarType)) {
            abRequestParams.put("useCarType", useCarType);
        }
        String url = Constants.URL_SERVER2 + "api/activiti/wk/flow/task/getWkFlowApplyInfo";
        LogDog.i(url);
        // 20000 ms, twice the timeout used in getFlow.
        mAbHttpUtil.setTimeout(20000);
        for (int i = 0; i < abRequestParams.getParamsList().size(); i++) {
            LogDog.i(abRequestParams.getParamsList().get(i).getName() + "=" + abRequestParams.getParamsList().get(i).getValue());
        }
        mAbHttpUtil.get(url, abRequestParams, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i("审批人信息content=" + content);
                dismissLoading();
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // msg is read before the code check so the failure branch can toast it; a
                    // response without msg throws into the catch and shows nothing.
                    msg = jsonObject.getString("msg").trim();
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        gridView.setVisibility(View.VISIBLE);
                        JSONObject jsonObject1;
                        // With code 200 but no data the grid has already been made visible and
                        // keeps whatever adapter it had.
                        if (!jsonObject.has("data") || jsonObject.isNull("data")) {
                            return;
                        } else {
                            jsonObject1 = jsonObject.getJSONObject("data");
                        }
                        wkFlowApplyList = new ArrayList<WkFlowApply>();
                        JSONArray jsonArray = jsonObject1.getJSONArray("wkFlowApplyNodeList");
                        int len = jsonArray.length();
                        for (int i = 0; i < len; i++) {
                            JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                            WkFlowApply wkFlowApply = new WkFlowApply();
                            // A node without userList keeps null approvals, which addShenPiRen
                            // allows for.
                            if (jsonObject2.has("userList")) {
                                JSONArray userList = jsonObject2.getJSONArray("userList");
                                List<Approval> approvalList = new ArrayList<Approval>();
                                int len2 = userList.length();
                                for (int k = 0; k < len2; k++) {
                                    JSONObject jsonObject3 = userList.getJSONObject(k);
                                    Approval approval = new Approval();
                                    approval.setName(jsonObject3.getString("nickName"));
                                    approval.setId(jsonObject3.getString("userId"));
                                    approvalList.add(approval);
                                }
                                wkFlowApply.setApprovals(approvalList);
                                //最初状态存入
                                wkFlowApply.setApprovalList(approvalList);
                            }
                            if (jsonObject2.has("nodeName") && !jsonObject2.isNull("nodeName")) {
                                wkFlowApply.setNodeName(jsonObject2.getString("nodeName"));
                            }
                            // nodeType and countersignFlag are read without a has check, so a node
                            // missing either one throws, the catch only logs, and no adapter is
                            // set for this response.
                            wkFlowApply.setNodeType(jsonObject2.getInt("nodeType"));
                            if (jsonObject2.has("ccFlag") && !jsonObject2.isNull("ccFlag")) {
                                wkFlowApply.setCcFlag(jsonObject2.getInt("ccFlag"));
                            }
                            if (jsonObject2.has("userIds") && !jsonObject2.isNull("userIds")) {
                                wkFlowApply.setUserIds(jsonObject2.getString("userIds"));
                            }
                            wkFlowApply.setCountersignFlag(jsonObject2.getInt("countersignFlag"));
                            wkFlowApplyList.add(wkFlowApply);
                        }
                        LogDog.i(wkFlowApplyList.size());
                        // One slot per approval node; removing a node's pick sets its slot back to
                        // null.
                        mDeptList3 = new FileBean[wkFlowApplyList.size()];
                        AddYongCheShenPiAdapter addYongCheShenPiAdapter = new AddYongCheShenPiAdapter(wkFlowApplyList, AddYongChe.this, 0);
                        gridView.setAdapter(addYongCheShenPiAdapter);
                        addYongCheShenPiAdapter.setOnItemAddClick(new AddYongCheShenPiAdapter.onItemAddClick() {

                            @Override
                            public void onItemAddClick(int position, TextView tv_approval, TextView tv_num) {
                                //每个添加栏的选择器
                                List<TreeModel> itemSelects = treemdMap.get(position);
                                if (itemSelects == null) {
                                    itemSelects = initDatas();
                                    treemdMap.put(position, itemSelects);
                                    TreeUtil.getInstance().toTree(itemSelects);
                                    addShenPiRen(position, addYongCheShenPiAdapter, itemSelects);
                                } else {
                                    addShenPiRen(position, addYongCheShenPiAdapter, itemSelects);
                                }
                            }
                        });

                        addYongCheShenPiAdapter.setOnItemRemoveClick(new AddYongCheShenPiAdapter.OnItemRemoveClick() {

                            @Override
                            public void OnItemRemoveClick(int position, TextView tv, TextView tv_num) {
                                mDeptList3[position] = null;
                                addYongCheShenPiAdapter.notifyDataSetChanged();
                            }
                        });

                        addYongCheShenPiAdapter.setOnItemLookAllClick(new AddYongCheShenPiAdapter.onItemLookAllClick() {

                            @Override
                            public void onItemLookAllClick(int position, List<Approval> approvalList) {
                                showAllDialog(position, approvalList);
                            }
                        });

                    } else {
                        AbToastUtil.showToast(getApplicationContext(), msg);
                        // On a non-200 code an earlier node list is emptied and shown empty; if
                        // none was ever loaded the grid is left as it is.
                        if (wkFlowApplyList != null) {
                            wkFlowApplyList.clear();
                            AddYongCheShenPiAdapter shenPiAdapter = new AddYongCheShenPiAdapter(wkFlowApplyList, AddYongChe.this, 0);
                            gridView.setAdapter(shenPiAdapter);
                        }
                    }
                } catch (Exception e) {
                    LogDog.i("content" + e.getLocalizedMessage());
                }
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
            public void onFinish() {
            }
        });
    }

    /**
     * Lists every approver name of one node in a closable dialog.
     */
    private void showAllDialog(int position, List<Approval> approvalList) {
        final CloseDialog dialog = new CloseDialog(this);
        dialog.setContentView(R.layout.addyong_look_all_dialog);
        ImageView close = (ImageView) dialog.findViewById(R.id.close);
        GridView gridView_name = (GridView) dialog.findViewById(R.id.gridView_name);
        List<String> strings = new ArrayList<>();
        for (int i = 0; i < approvalList.size(); i++) {
            String name = approvalList.get(i).getName();
            strings.add(name);
        }
        YongcheNameAllAdapter adapter = new YongcheNameAllAdapter(this, strings);
        gridView_name.setAdapter(adapter);

        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private Map<Integer, List<TreeModel>> treemdMap = new HashMap<>();

    /**
     * Opens the approver picker for one node, with a search tab and a tree tab, preselects that
     * node's server approvers and writes the picked users back on OK.
     */
    private void addShenPiRen(int position, AddYongCheShenPiAdapter addYongCheShenPiAdapter, List<TreeModel> itemSelects) {
        LogDog.i("点击了第" + position);
        View view = LayoutInflater.from(this).inflate(R.layout.addyong_all_list_dept, null);
        final ListView listView = (ListView) view.findViewById(R.id.lv_dept_select);
        ListView lv_dept_select_search = (ListView) view.findViewById(R.id.lv_dept_select_search);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        TextView tv_1 = (TextView) view.findViewById(R.id.tv_1);
        TextView tv_2 = (TextView) view.findViewById(R.id.tv_2);
        RelativeLayout rl_search = (RelativeLayout) view.findViewById(R.id.rl_search);
        ImageView iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
        TextView single_select_close_btn = (TextView) view.findViewById(R.id.single_select_close_btn);
        final EditText et = (EditText) view.findViewById(R.id.et);
        TextView btn_search = (TextView) view.findViewById(R.id.btn_search);
        single_select_close_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AbDialogUtil.removeDialog(AddYongChe.this);
            }
        });

        //清空搜索框
        iv_delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                et.setText("");
            }
        });
        et.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                // The clear icon shows only while the search box holds text.
                if (s.toString().isEmpty()) {
                    iv_delete.setVisibility(View.GONE);
                } else {
                    iv_delete.setVisibility(View.VISIBLE);
                }
            }
        });

        //搜索监听
        et.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Runs the search on the keyboard search action and consumes it; other actions
                // fall through to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtils.hideSoftInputView(AddYongChe.this);
                    searchCopy(et, lv_dept_select_search, itemSelects);
                    return true;
                }
                return false;
            }
        });


        tv_1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                rl_search.setVisibility(View.VISIBLE);
                tv_1.setTextColor(getResources().getColor(R.color.cFF1890FF));
                tv_2.setTextColor(getResources().getColor(R.color.cFF1A1A1A));
                listView.setVisibility(View.GONE);
            }
        });

        tv_2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listView.setVisibility(View.VISIBLE);
                showTree(listView, itemSelects, position);
                rl_search.setVisibility(View.GONE);
                tv_1.setTextColor(getResources().getColor(R.color.cFF1A1A1A));
                tv_2.setTextColor(getResources().getColor(R.color.cFF1890FF));
                lv_dept_select_search.setVisibility(View.GONE);
            }
        });

        btn_search.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                //搜索
                searchCopy(et, lv_dept_select_search, itemSelects);

            }
        });

        List<Approval> approvalList1 = wkFlowApplyList.get(position).getApprovals();
        Set set = new HashSet<String>();
        if (approvalList1 != null) {
            for (Approval approval : approvalList1) {
                set.add(approval.getId());
                approval.setClickExpand(true);
            }
        }
        // This only sets flags and never clears them, and the tree list is cached per position, so
        // selections from an earlier opening stay set.
        int size = itemSelects.size();
        for (int i = 0; i < size; i++) {
            TreeModel treeModel = itemSelects.get(i);
            // Tree ids are compared as strings because Approval ids are stored as strings.
            if (set.contains("" + treeModel.getId())) {
                LogDog.e(treeModel.getId());
                LogDog.e(treeModel.getTitle());
                treeModel.setClickExpand(true);
                treeModel.setSelect(true);
            }
        }
        AbDialogUtil.showDialog(view);
        tv_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                List<Approval> approvalList = new ArrayList<>();
                int size = itemSelects.size();
                for (int i = 0; i < size; i++) {
                    TreeModel itemSelect = itemSelects.get(i);
                    // Only selected nodes whose suffix is "user" become approvers, so a checked
                    // department adds nobody; Objects.equals keeps a null suffix from throwing.
                    if (itemSelect.isSelect() && Objects.equals(itemSelect.getSuffix(), "user")) {
                        Approval approval = new Approval();
                        approval.setId("" + itemSelect.getId());
                        approval.setName(itemSelect.getTitle());
                        approvalList.add(approval);
                    }
                }
                WkFlowApply wkFlowApply = wkFlowApplyList.get(position);
                // Only approvalList is replaced; approvals keeps the list the server sent, and
                // that list is what preselects the tree the next time this node is opened.
                wkFlowApply.setApprovalList(approvalList);
                addYongCheShenPiAdapter.notifyDataSetChanged();
                // Joins the chosen ids with commas and no trailing comma, e.g. ids 12, 34 and 56
                // give "12,34,56", one id gives "12", and an empty selection gives an empty
                // string.
                StringBuffer userIds = new StringBuffer();
                for (int j = 0; j < approvalList.size(); j++) {
                    String id = approvalList.get(j).getId();
                    if (approvalList.size() == 1) {
                        userIds.append(id);
                    } else if (j == approvalList.size() - 1) {
                        userIds.append(id);
                    } else {
                        userIds.append(id);
                        userIds.append(",");
                    }
                }
                LogDog.i("userIds=" + userIds.toString());
                wkFlowApply.setUserIds(userIds.toString());
                AbDialogUtil.removeDialog(AddYongChe.this);
            }
        });
    }

    private TreeAdapter adapter;

}
