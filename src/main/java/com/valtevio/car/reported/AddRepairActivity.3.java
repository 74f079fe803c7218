package com.valtevio.car.reported;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbDialogUtil;
import com.ab.util.AbToastUtil;
import com.valtevio.car.BaseActivity;
import com.valtevio.car.R;
import com.valtevio.car.adapter.AddYongCheShenPiAdapter;
import com.valtevio.car.adapter.AllYongCheSimpleTreeAdapter;
import com.valtevio.car.adapter.TreeAdapter;
import com.valtevio.car.adapter.TreeBaseAdapter;
import com.valtevio.car.adapter.YongcheNameAllAdapter;
import com.valtevio.car.bean.TreeModel;
import com.valtevio.car.car.StartCarBean;
import com.valtevio.car.chat.util.ToastUtil;
import com.valtevio.car.data.FileBean;
import com.valtevio.car.data.UserBean;
import com.valtevio.car.paidanbean.Approval;
import com.valtevio.car.paidanbean.WkFlowApply;
import com.valtevio.car.paidanbean.WkFlowApplyBean;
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

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 添加报修界面
 *
 */
public class AddRepairActivity extends BaseActivity {

    private TreeAdapter treeAdapter;

    private WkFlowApplyBean wkFlowApplyBean;
    private List<WkFlowApply> wkFlowApplyList;
    private StartCarBean startCarBean;
    private String msg;
    private boolean isApproval;

    private MyGridView gridView;

    /**
     * Sized to the node count when the flow loads and null until then.
     */
    FileBean[] mDeptList3 = null;

    /**
     * Keyed by grid position, so each approval node has its own tree and selection state.
     */
    private Map<Integer, List<TreeModel>> treemdMap = new HashMap<>();

    /**
     * Requests the approval flow for this form and the current user. It fills the approver grid
     * and wires its add, remove and view-all actions.
     */
    private void initNewShenpi() {
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        UserBean ub = Utils.readOAuth(AddRepairActivity.this);
        params.put("typeId", 6);
        params.put("applyUserId", ub.userId);
        String url = Constants.URL_SERVER2 + "api/activiti/wk/flow/task/getWkFlowApplyInfo";
        LogDog.i(url);
        // Requests time out after 20 seconds and then go to onFailure.
        mAbHttpUtil.setTimeout(20000);
        // Logs each request parameter as name=value.
        for (int i = 0; i < params.getParamsList().size(); i++) {
            LogDog.i(((BasicNameValuePair) params.getParamsList().get(i)).getName() + "="
                    + ((BasicNameValuePair) params.getParamsList().get(i)).getValue());
        }
        mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // The loading indicator is dismissed on both failure and success.
                dismissLoading();
                LogDog.e(content);
                LogDog.e(error);
                AbToastUtil.showToast(getApplicationContext(), "无法连接服务器！");
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i("审批人信息content=" + content);
                dismissLoading();
                try {
                    JSONObject jobj = new JSONObject(content);
                    // msg is read before the code check because it is the toast text when the code
                    // is not 200.
                    msg = jobj.getString("msg").trim();
                    // A code of 200 means the approval flow loaded. Any other code sets isApproval
                    // and, if a list was loaded earlier, empties the grid.
                    if (jobj.getInt("code") == 200) {
                        gridView.setVisibility(View.VISIBLE);
                        if (jobj.has("data") && !jobj.isNull("data")) {

                            // A new list is built on every successful response, replacing any
                            // earlier one.
                            wkFlowApplyList = new ArrayList<WkFlowApply>();
                            JSONObject dataObj = jobj.getJSONObject("data");
                            JSONArray objarray = dataObj.getJSONArray("wkFlowApplyNodeList");

                            int length = objarray.length();
                            wkFlowApplyBean = new WkFlowApplyBean();
                            WkFlowApplyBean.DataBean dataBean = new WkFlowApplyBean.DataBean();

                            // These getters throw if a key is absent. The catch below then ends
                            // parsing, so no adapter is set for this response.
                            dataBean.setFlowId(dataObj.getInt("flowId"));
                            dataBean.setHideParams(dataObj.getBoolean("hideParams"));

                            List<WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean> wkFlowApplyNodeList = new ArrayList<>();

                            for (int i = 0; i < length; i++) {

                                WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean wkFlowApplyNodeListBean = new WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean();

                                JSONObject obj = objarray.getJSONObject(i);

                                wkFlowApplyNodeListBean.setApproverType(obj.getInt("approverType"));
                                wkFlowApplyNodeListBean.setCountersignFlag(obj.getInt("countersignFlag"));
                                wkFlowApplyNodeListBean.setDelFlag(obj.getInt("delFlag"));
                                wkFlowApplyNodeListBean.setHideParams(obj.getBoolean("hideParams"));
                                wkFlowApplyNodeListBean.setNodeName(obj.getString("nodeName"));
                                wkFlowApplyNodeListBean.setNodeSort(obj.getInt("nodeSort"));
                                wkFlowApplyNodeListBean.setNodeType(obj.getInt("nodeType"));
                                wkFlowApplyNodeListBean.setRoleIds(obj.getString("roleIds"));
                                wkFlowApplyNodeListBean.setUserIds(obj.getString("userIds"));
                                // Nodes with no userList get an empty list in the bean rather than
                                // none.
                                if (obj.has("userList")) {
                                    JSONArray userListarray = obj.getJSONArray("userList");
                                    List<WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean.UserListBean> userList = new ArrayList<>();

                                    int userListarraylen = userListarray.length();
                                    for (int j = 0; j < userListarraylen; j++) {
                                        JSONObject useritmobj = userListarray.getJSONObject(j);
                                        WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean.UserListBean userListBean = new WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean.UserListBean();
                                        userListBean.setNickName(useritmobj.getString("nickName"));
                                        userListBean.setUserId(useritmobj.getInt("userId"));

                                        userList.add(userListBean);
                                    }
                                    wkFlowApplyNodeListBean.setUserList(userList);
                                } else {
                                    wkFlowApplyNodeListBean.setUserList(new ArrayList<WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean.UserListBean>());
                                }

                                wkFlowApplyNodeList.add(wkFlowApplyNodeListBean);

                            }
                            dataBean.setWkFlowApplyNodeList(wkFlowApplyNodeList);
                            wkFlowApplyBean.setDataBean(dataBean);

                            // A second pass over the same JSON array builds the WkFlowApply list
                            // the grid shows. Nodes without userList get no approvals here, so
                            // getApprovals can be null; the check before keepList allows for that.
                            for (int i = 0; i < length; i++) {
                                JSONObject obj = objarray.getJSONObject(i);
                                WkFlowApply wkFlowApply = new WkFlowApply();
                                if (obj.has("userList")) {
                                    JSONArray array = obj.getJSONArray("userList");
                                    List<Approval> approvals = new ArrayList<>();
                                    int arraylen = array.length();
                                    for (int j = 0; j < arraylen; j++) {
                                        JSONObject jo = array.getJSONObject(j);
                                        Approval approval = new Approval();
                                        approval.setName(jo.getString("nickName"));
                                        approval.setId(jo.getString("userId"));
                                        approvals.add(approval);
                                    }
                                    // Both fields start as the same list from the server. On
                                    // confirm, approvalList is replaced and approvals is left as
                                    // it was.
                                    wkFlowApply.setApprovals(approvals);

                                    wkFlowApply.setApprovalList(approvals);

                                }

                                // nodeName, ccFlag and userIds are optional and read only when
                                // present and non-null. nodeType and countersignFlag are required.
                                if (obj.has("nodeName") && !obj.isNull("nodeName")) {
                                    wkFlowApply.setNodeName(obj.getString("nodeName"));
                                }

                                wkFlowApply.setNodeType(obj.getInt("nodeType"));

                                if (obj.has("ccFlag") && !obj.isNull("ccFlag")) {
                                    wkFlowApply.setCcFlag(obj.getInt("ccFlag"));
                                }
                                if (obj.has("userIds") && !obj.isNull("userIds")) {
                                    wkFlowApply.setUserIds(obj.getString("userIds"));
                                }

                                wkFlowApply.setCountersignFlag(obj.getInt("countersignFlag"));

                                wkFlowApplyList.add(wkFlowApply);
                            }

                            LogDog.i(wkFlowApplyList.size());

                            // One slot per approval node, so grid positions index it directly.
                            mDeptList3 = new FileBean[wkFlowApplyList.size()];
                            LogDog.e("startCarBean=" + startCarBean);
                            startCarBean.setWkFlowApplyList(wkFlowApplyList);
                            final AddYongCheShenPiAdapter shenPiAdapter = new AddYongCheShenPiAdapter(wkFlowApplyList, AddRepairActivity.this, 0);
                            gridView.setAdapter(shenPiAdapter);


                            shenPiAdapter.setOnItemAddClick(new AddYongCheShenPiAdapter.onItemAddClick() {
                                @Override
                                public void onItemAddClick(int position, TextView tv2, TextView tv3) {

                                    // The tree for each approval node is built once, on the first
                                    // tap of that node's add button, and cached by grid position.
                                    // Reopening the picker reuses the same TreeModel objects, so
                                    // earlier selections are still ticked.
                                    List<TreeModel> tMdlist = treemdMap.get(position);

                                    if (tMdlist == null) {
                                        List<TreeModel> tmdList = initDatas();
                                        treemdMap.put(position, tmdList);
                                        TreeUtil.getInstance().toTree(tmdList);
                                        addShenPiRen(position, shenPiAdapter, tmdList);
                                    } else {
                                        addShenPiRen(position, shenPiAdapter, tMdlist);
                                    }

                                }
                            });

                            shenPiAdapter.setOnItemRemoveClick(new AddYongCheShenPiAdapter.OnItemRemoveClick() {
                                @Override
                                public void OnItemRemoveClick(int position, TextView text2, TextView text3) {
                                    // Removing clears only this node's slot and redraws the grid.
                                    mDeptList3[position] = null;
                                    shenPiAdapter.notifyDataSetChanged();
                                }
                            });

                            shenPiAdapter.setOnItemLookAllClick(new AddYongCheShenPiAdapter.onItemLookAllClick() {
                                @Override
                                public void onItemLookAllClick(int position, List<Approval> approvals) {
                                    showAllDialog(position, approvals);
                                }
                            });
                        }

                    } else {
                        isApproval = true;
                        AbToastUtil.showToast(getApplicationContext(), msg);
                        if (wkFlowApplyList != null) {
                            wkFlowApplyList.clear();
                            AddYongCheShenPiAdapter shenPiAdapter1 = new AddYongCheShenPiAdapter(wkFlowApplyList, AddRepairActivity.this, 0);
                            gridView.setAdapter(shenPiAdapter1);
                        }
                    }
                } catch (Exception e) {
                    // Any parse error ends handling here, after the loading indicator was already
                    // dismissed.
                    LogDog.i("content" + e.getLocalizedMessage());
                }

                LogDog.e("刷新adapter");
            }
        });
    }

    /**
     * Shows the full name list of one node's approvers in a closable dialog.
     */
    private void showAllDialog(int position, List<Approval> approvals) {
        final CloseDialog dialog = new CloseDialog(AddRepairActivity.this);
        dialog.setContentView(R.layout.addyong_look_all_dialog);

        ImageView close = (ImageView) dialog.findViewById(R.id.close);
        GridView gridView = (GridView) dialog.findViewById(R.id.gridView_name);

        List<String> list = new ArrayList<>();
        // Names are listed in the order of the approvals list.
        for (int i = 0; i < approvals.size(); i++) {
            String name = approvals.get(i).getName();
            list.add(name);
        }
        YongcheNameAllAdapter adapter = new YongcheNameAllAdapter(this, list);
        gridView.setAdapter(adapter);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * position is the grid index of the approval node. It indexes wkFlowApplyList and the
     * treemdMap cache.
     */
    private void addShenPiRen(int position, final AddYongCheShenPiAdapter shenPiAdapter, final List<TreeModel> treeModelList) {
        LogDog.i("点击了第" + position);

        View view = LayoutInflater.from(AddRepairActivity.this).inflate(
                R.layout.addyong_all_list_dept, null);

        final ListView listView = (ListView) view.findViewById(R.id.lv_dept_select);
        final ListView lv_dept_select_search = (ListView) view.findViewById(R.id.lv_dept_select_search);
        TextView ok = (TextView) view.findViewById(R.id.tv_ok);
        final TextView tv_1 = (TextView) view.findViewById(R.id.tv_1);
        final TextView tv_2 = (TextView) view.findViewById(R.id.tv_2);


        final RelativeLayout rl_search = (RelativeLayout) view.findViewById(R.id.rl_search);
        final ImageView iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
        TextView pop_close = (TextView) view.findViewById(R.id.single_select_close_btn);
        final EditText et = (EditText) view.findViewById(R.id.et);
        TextView btn_search = (TextView) view.findViewById(R.id.btn_search);

        pop_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AbDialogUtil.removeDialog(AddRepairActivity.this);
            }
        });

        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et.setText("");
            }
        });
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear icon is shown only while the field has text.
                if (editable.toString().isEmpty()) {
                    iv_delete.setVisibility(View.GONE);
                } else {

                    iv_delete.setVisibility(View.VISIBLE);
                }
            }
        });
        et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // The keyboard's search action runs the same search as the button. Returning true
                // consumes the event.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtils.hideSoftInputView(AddRepairActivity.this);
                    searchCopy(et, lv_dept_select_search, treeModelList);
                    return true;
                }
                return false;
            }
        });
        tv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The search tab shows the search bar and hides the tree. Earlier search results
                // stay until the tree tab hides them.
                rl_search.setVisibility(View.VISIBLE);
                tv_1.setTextColor(getResources().getColor(R.color.cFF1890FF));
                tv_2.setTextColor(getResources().getColor(R.color.cFF1A1A1A));

                listView.setVisibility(View.GONE);
            }
        });
        tv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listView.setVisibility(View.VISIBLE);
                // The tree is built only when this tab is tapped, not when the dialog opens.
                showTree(listView, treeModelList, position);
                rl_search.setVisibility(View.GONE);
                tv_1.setTextColor(getResources().getColor(R.color.cFF1A1A1A));
                tv_2.setTextColor(getResources().getColor(R.color.cFF1890FF));
                lv_dept_select_search.setVisibility(View.GONE);
            }
        });

        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchCopy(et, lv_dept_select_search, treeModelList);
            }
        });
        // Approvers the server assigned to this node are locked. Their ids are collected here, and
        // matching tree nodes are pre-selected and flagged with clickExpand, which the tap
        // handlers treat as "cannot be toggled".
        List<Approval> wkFlowApplyList2 = wkFlowApplyList.get(position).getApprovals();
        final Set<String> keepList = new HashSet<>();


        if (wkFlowApplyList2 != null) {
            for (Approval as : wkFlowApplyList2) {
                keepList.add(as.getId());
                as.setClickExpand(true);
            }
        }

        int zzzlen = treeModelList.size();
        for (int i = 0; i < zzzlen; i++) {
            TreeModel ass = treeModelList.get(i);
            // The ids are compared as strings. The TreeModel id is concatenated with "" to match
            // the Approval id, which is read with getString.
            if (keepList.contains(ass.getId() + "")) {
                LogDog.e(ass.getId());
                LogDog.e(ass.getTitle());
                ass.setClickExpand(true);
                ass.setSelect(true);
            }
        }

        // The OK listener is attached after the dialog is shown. Both happen on the UI thread
        // before any tap can arrive.
        AbDialogUtil.showDialog(view);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                List<Approval> approvalList = new ArrayList<Approval>();

                // Only selected nodes with suffix "user" become approvers, so ticked department
                // nodes are ignored. Locked server approvers stay selected and are always
                // included.
                for (int i = 0; i < treeModelList.size(); i++) {
                    TreeModel treeModel = treeModelList.get(i);
                    if (treeModel.isSelect()) {
                        if (Objects.equals(treeModel.getSuffix(), "user")) {

                            Approval approval = new Approval();
                            approval.setId(treeModel.getId() + "");
                            approval.setName(treeModel.getTitle());
                            approvalList.add(approval);
                        }
                    }
                }
                // The user's choice replaces approvalList only. getApprovals keeps the server
                // list, so the next dialog still locks the same people.
                WkFlowApply wkFlowApply3 = wkFlowApplyList.get(position);
                wkFlowApply3.setApprovalList(approvalList);
                shenPiAdapter.notifyDataSetChanged();

                // Joins the ids with commas and no trailing separator. For example, 12, 34 and 56
                // give "12,34,56", one id gives "12", and no selection gives an empty string.
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < approvalList.size(); i++) {
                    String id = approvalList.get(i).getId();
                    if (approvalList.size() == 1) {
                        sb.append(id);
                    } else {
                        if (i == approvalList.size() - 1) {
                            sb.append(id);
                        } else {
                            sb.append(id).append(",");
                        }
                    }
                }
                LogDog.i("userIds=" + sb.toString());
                wkFlowApply3.setUserIds(sb.toString());
                // The dialog closes only after the node's approvers and userIds have been updated.
                AbDialogUtil.removeDialog(AddRepairActivity.this);
            }
        });
    }

    private void showTree(ListView listView, List<TreeModel> treeModelList, int position) {
        List<Approval> wkFlowApplyList2 = wkFlowApplyList.get(position).getApprovalList();
        // A new adapter is built each time the tree tab is tapped. It is given this node's current
        // approvalList.
        treeAdapter = new TreeAdapter(listView, AddRepairActivity.this, treeModelList, wkFlowApplyList2);
        listView.setAdapter(treeAdapter);
        treeAdapter.setOnTreeNodeClickListener(new TreeBaseAdapter.OnTreeNodeClickListener() {
            @Override
            public void onClick(TreeModel node, int position) {
                {
                    // Only user leaves can be toggled. Locked nodes show a toast and keep their
                    // state.
                    if (Objects.equals(node.getSuffix(), "user")) {
                        boolean select = node.isSelect();
                        if (node.isClickExpand()) {
                            node.setClickExpand(true);
                            ToastUtil.showShortToast(AddRepairActivity.this, "后台配置的数据,不可修改");
                            return;
                        }
                        node.setSelect(!select);
                        treeAdapter.notifyDataSetChanged();
                    }


                }
            }

        });
    }

    private void searchCopy(EditText et, ListView lv_dept_select_search, List<TreeModel> treeModelList) {
        String name = et.getText().toString().trim();
        LogDog.e("搜索:" + name);
        // Empty or whitespace-only input shows a toast and leaves the result list as it was.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showShortToast(this, "请输入姓名再搜索!");
            return;
        }
        int treeModelListLen = treeModelList.size();
        final List<TreeModel> searchList = new ArrayList<>();
        for (int i = 0; i < treeModelListLen; i++) {
            TreeModel treeModel = treeModelList.get(i);
            String title = treeModel.getTitle();
            String suffix = treeModel.getSuffix();
            LogDog.e(title);
            LogDog.e(suffix);
            // Matches any user whose title contains the trimmed text, case-sensitively. Department
            // nodes are never listed.
            if (title != null && title.contains(name)) {
                if (Objects.equals(suffix, "user")) {
                    searchList.add(treeModel);
                }
            }
        }
        LogDog.e(searchList.size());
        // When nothing matches, a toast is shown and the previous results stay on screen.
        if (searchList.size() == 0) {
            ToastUtil.showShortToast(this, "未搜索到数据!");
            return;
        }
        lv_dept_select_search.setVisibility(View.VISIBLE);
        final AllYongCheSimpleTreeAdapter allYongCheSimpleTreeAdapter = new AllYongCheSimpleTreeAdapter(this, searchList);
        lv_dept_select_search.setAdapter(allYongCheSimpleTreeAdapter);

        lv_dept_select_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                {
                    // searchList holds the same TreeModel objects as the full tree. Toggling a
                    // result here also changes what the tree tab and the confirm button see.
                    TreeModel node = searchList.get(position);
                    boolean select = node.isSelect();
                    if (node.isClickExpand()) {
                        ToastUtil.showShortToast(AddRepairActivity.this, "后台配置的数据,不可修改");
                        return;
                    }
                    node.setSelect(!select);
                    allYongCheSimpleTreeAdapter.notifyDataSetChanged();
                }
            }
        });
    }


}
