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

public class AddMaintainActivity extends BaseActivity {
    private StartCarBean startCarBean;
    FileBean[] mDeptList3 = null;
    private MyGridView gridView;
    private List<WkFlowApply> wkFlowApplyList;
    private WkFlowApplyBean wkFlowApplyBean;
    private boolean isApproval;
    private String msg;
    private TreeAdapter treeAdapter;
  /**
   * Picker trees keyed by the grid position of the approval node; see the add handler.
   */
  private Map<Integer, List<TreeModel>> treemdMap = new HashMap<>();

    /**
     * 获取审批人信息
     */
    private void initNewShenpi() {
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        UserBean oAuth = Utils.readOAuth(this);
        params.put("typeId", 5);
        params.put("applyUserId", oAuth.userId);
        String baseUrls = Constants.URL_SERVER2 + "api/activiti/wk/flow/task/getWkFlowApplyInfo";
        LogDog.i(baseUrls);
        // 20000 ms, a 20 second timeout.
        mAbHttpUtil.setTimeout(20000);
        for (int i = 0; i < params.getParamsList().size(); i++) {
            LogDog.i(((BasicNameValuePair) params.getParamsList().get(i)).getName() + "="
                    + ((BasicNameValuePair) params.getParamsList().get(i)).getValue());
        }
        mAbHttpUtil.get(baseUrls, params, new AbStringHttpResponseListener() {

            //加载失败
            @Override
            public void onFailure(int arg0, String arg1, Throwable arg2) {
                // The loading indicator is dismissed on both failure and success.
                dismissLoading();
                LogDog.e(arg1);
                LogDog.e(arg2);
                AbToastUtil.showToast(getApplicationContext(), "无法连接服务器！");
            }

            //开始
            @Override
            public void onStart() {
            }

            //结束
            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(int status, String isSucceed) {  //isSucceed是json
                LogDog.i("审批人信息content=" + isSucceed);
                dismissLoading();
                try {
                    JSONObject jsonObject = new JSONObject(isSucceed);
                    // msg is read before code. A response without msg throws and is only logged,
                    // with no toast.
                    msg = jsonObject.getString("msg").trim();
                    if (jsonObject.getInt("code") == 200) {
                        gridView.setVisibility(View.VISIBLE);

                        // A 200 response without data shows the grid but sets no adapter.
                        if (jsonObject.has("data") && !jsonObject.isNull("data")) {
                            wkFlowApplyList = new ArrayList<>();
                            JSONObject dataObj = jsonObject.getJSONObject("data");
                            JSONArray wkFlowApplyNodeList = dataObj.getJSONArray("wkFlowApplyNodeList");
                            int length = wkFlowApplyNodeList.length();
                            wkFlowApplyBean = new WkFlowApplyBean();
                            WkFlowApplyBean.DataBean dataBean = new WkFlowApplyBean.DataBean();
                            dataBean.setFlowId(dataObj.getInt("flowId"));
                            dataBean.setHideParams(dataObj.getBoolean("hideParams"));
                            List<WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean> wkFlowApplyNodeListBeans = new ArrayList<>();
                            // First pass reads every field with strict getters, so any missing key
                            // throws and the catch below leaves the grid without an adapter.
                            for (int i = 0; i < length; i++) {
                                WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean wkFlowApplyNodeListBean = new WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean();
                                JSONObject wkFlowApplyNodeListJSONObject = wkFlowApplyNodeList.getJSONObject(i);
                                wkFlowApplyNodeListBean.setApproverType(wkFlowApplyNodeListJSONObject.getInt("approverType"));
                                wkFlowApplyNodeListBean.setCountersignFlag(wkFlowApplyNodeListJSONObject.getInt("countersignFlag"));
                                wkFlowApplyNodeListBean.setDelFlag(wkFlowApplyNodeListJSONObject.getInt("delFlag"));
                                wkFlowApplyNodeListBean.setHideParams(wkFlowApplyNodeListJSONObject.getBoolean("hideParams"));
                                wkFlowApplyNodeListBean.setNodeName(wkFlowApplyNodeListJSONObject.getString("nodeName"));
                                wkFlowApplyNodeListBean.setNodeSort(wkFlowApplyNodeListJSONObject.getInt("nodeSort"));
                                wkFlowApplyNodeListBean.setNodeType(wkFlowApplyNodeListJSONObject.getInt("nodeType"));
                                wkFlowApplyNodeListBean.setRoleIds(wkFlowApplyNodeListJSONObject.getString("roleIds"));
                                wkFlowApplyNodeListBean.setUserIds(wkFlowApplyNodeListJSONObject.getString("userIds"));
                                if (wkFlowApplyNodeListJSONObject.has("userList")) {
                                    JSONArray userList = wkFlowApplyNodeListJSONObject.getJSONArray("userList");
                                    List<WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean.UserListBean> userListBeans = new ArrayList<>();
                                    int length1 = userList.length();
                                    for (int j = 0; j < length1; j++) {
                                        JSONObject userListJSONObject = userList.getJSONObject(j);
                                        WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean.UserListBean userListBean = new WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean.UserListBean();
                                        userListBean.setNickName(userListJSONObject.getString("nickName"));
                                        userListBean.setUserId(userListJSONObject.getInt("userId"));
                                        userListBeans.add(userListBean);
                                    }
                                    wkFlowApplyNodeListBean.setUserList(userListBeans);
                                } else {
                                    wkFlowApplyNodeListBean.setUserList(new ArrayList<>());
                                }
                                wkFlowApplyNodeListBeans.add(wkFlowApplyNodeListBean);
                            }
                            dataBean.setWkFlowApplyNodeList(wkFlowApplyNodeListBeans);

                            wkFlowApplyBean.setDataBean(dataBean);
                            // Second pass over the same array builds the list the grid shows.
                            // nodeName, ccFlag and userIds may be absent here, but nodeType and
                            // countersignFlag are required.
                            for (int i = 0; i < length; i++) {
                                JSONObject jsonObject4 = wkFlowApplyNodeList.getJSONObject(i);
                                WkFlowApply info = new WkFlowApply();
                                if (jsonObject4.has("userList")) {
                                    JSONArray userList = jsonObject4.getJSONArray("userList");
                                    List<Approval> approvals = new ArrayList<>();
                                    int length1 = userList.length();
                                    for (int j = 0; j < length1; j++) {
                                        JSONObject js = userList.getJSONObject(j);
                                        Approval approval = new Approval();
                                        approval.setName(js.getString("nickName"));
                                        approval.setId(js.getString("userId"));
                                        approvals.add(approval);
                                    }
                                    info.setApprovals(approvals);
                                    info.setApprovalList(approvals);
                                }
                                if (jsonObject4.has("nodeName") && !jsonObject4.isNull("nodeName")) {
                                    info.setNodeName(jsonObject4.getString("nodeName"));
                                }
                                info.setNodeType(jsonObject4.getInt("nodeType"));
                                if (jsonObject4.has("ccFlag") && !jsonObject4.isNull("ccFlag")) {
                                    info.setCcFlag(jsonObject4.getInt("ccFlag"));
                                }
                                if (jsonObject4.has("userIds") && !jsonObject4.isNull("userIds")) {
                                    info.setUserIds(jsonObject4.getString("userIds"));
                                }
                                info.setCountersignFlag(jsonObject4.getInt("countersignFlag"));
                                wkFlowApplyList.add(info);
                            }
                            LogDog.i(wkFlowApplyList.size());
                            // One slot per approval node; the remove handler indexes it by grid
                            // position.
                            mDeptList3 = new FileBean[wkFlowApplyList.size()];
                            LogDog.e("startCarBean=" + startCarBean);
                            // startCarBean must be set before this response arrives. A null here
                            // throws into the catch below and the grid gets no adapter.
                            startCarBean.setWkFlowApplyList(wkFlowApplyList);
                            final AddYongCheShenPiAdapter shenPiAdapter = new AddYongCheShenPiAdapter(wkFlowApplyList, AddMaintainActivity.this, 0);
                            gridView.setAdapter(shenPiAdapter);
                            // 点击添加某一项
                            shenPiAdapter.setOnItemAddClick(new AddYongCheShenPiAdapter.onItemAddClick() {
                                @Override
                                public void onItemAddClick(int postion, TextView tv_add, TextView tv_delete) {
                                  // Each grid position keeps its own tree, built once and then
                                  // reused. Selections made in an earlier opening of the picker
                                  // are therefore still set on these TreeModel objects.
                                  List<TreeModel> treemd = treemdMap.get(postion);
                                  if(treemd==null){
                                    treemd=initDatas();
                                    treemdMap.put(postion,treemd);
                                    TreeUtil.getInstance().toTree(treemd);
                                    /**添加审批人*/
                                    addShenPiRen(postion, shenPiAdapter,treemd);
                                  }else{
                                    /**添加审批人*/
                                    addShenPiRen(postion, shenPiAdapter,treemd);
                                  }
                                }
                            });

                            // 点击某一项的删除按钮
                            shenPiAdapter.setOnItemRemoveClick(new AddYongCheShenPiAdapter.OnItemRemoveClick() {
                                @Override
                                public void OnItemRemoveClick(int postion, TextView tv_add, TextView tv_delete) {
                                    // Clears only this slot; the node's approval list and userIds
                                    // are left untouched.
                                    mDeptList3[postion] = null;
                                    shenPiAdapter.notifyDataSetChanged();
                                }
                            });
                            //查看某一项全部审批人
                            shenPiAdapter.setOnItemLookAllClick((index, approvals) -> {
                                showAllDialog(index, approvals);
                            });
                        }
                    } else {//code错误码
                        // On an error code the grid is emptied only if a previous load created the
                        // list; otherwise it keeps whatever adapter it had.
                        isApproval = true;
                        AbToastUtil.showToast(getApplicationContext(), msg);
                        if (wkFlowApplyList != null) {
                            wkFlowApplyList.clear();
                            AddYongCheShenPiAdapter shenPiAdapter = new AddYongCheShenPiAdapter(wkFlowApplyList, AddMaintainActivity.this, 0);
                            gridView.setAdapter(shenPiAdapter);
                        }
                    }
                } catch (Exception e) {
                    LogDog.i("content" + e.getLocalizedMessage());
                }
                LogDog.e("刷新adapter");
            }
        });
    }

    /**
     * 显示全部审批人集合
     *
     * @param index
     * @param approvals
     */
    private void showAllDialog(int index, List<Approval> approvals) {
        CloseDialog dialog = new CloseDialog(AddMaintainActivity.this);
        dialog.setContentView(R.layout.addyong_look_all_dialog);
        ImageView close = (ImageView) dialog.findViewById(R.id.close);
        GridView gridView = (GridView) dialog.findViewById(R.id.gridView_name);
        // Shows names only; this gridView is the dialog's local view, not the activity's field.
        List<String> listName = new ArrayList<>();
        for (int i = 0; i < approvals.size(); i++) {
            listName.add(approvals.get(i).getName());
        }
        gridView.setAdapter(new YongcheNameAllAdapter(AddMaintainActivity.this, listName));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Opens the picker for one approval node. datas is the cached tree for that position and is
     * changed in place.
     */
    private void addShenPiRen(int postion, AddYongCheShenPiAdapter shenPiAdapter , List<TreeModel> datas) {
      LogDog.i("点击了第"+postion);
        View view = LayoutInflater.from(this).inflate(R.layout.addyong_all_list_dept, null);
        ListView mDeptListView = (ListView) view.findViewById(R.id.lv_dept_select);
        ListView mDeptListViewSearch = (ListView) view.findViewById(R.id.lv_dept_select_search);
        TextView tvOk = (TextView) view.findViewById(R.id.tv_ok);
        TextView tv_1 = (TextView) view.findViewById(R.id.tv_1);
        TextView tv_2 = (TextView) view.findViewById(R.id.tv_2);
        RelativeLayout rl_search = (RelativeLayout) view.findViewById(R.id.rl_search);
        ImageView iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
        TextView single_select_close_btn = (TextView) view.findViewById(R.id.single_select_close_btn);
        EditText et = (EditText) view.findViewById(R.id.et);
        TextView btn_search = (TextView) view.findViewById(R.id.btn_search);
        single_select_close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing without OK leaves the node's approvers unchanged. Toggles already made
                // stay on the cached tree, though, and show as selected the next time this
                // position is opened.
                AbDialogUtil.removeDialog(AddMaintainActivity.this);
            }
        });
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et.setText("");
            }
        });
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is visible only while the field has text.
                if (s.toString().isEmpty()) {
                    iv_delete.setVisibility(View.GONE);
                } else {
                    iv_delete.setVisibility(View.VISIBLE);
                }
            }
        });
        et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent keyE) {
                // Consumes the search key; other actions return false so the default handling
                // runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {//搜索键
                    KeyboardUtils.hideSoftInputView(AddMaintainActivity.this);
                    searchCopy(et, mDeptListViewSearch,datas);
                    return true;
                }
                return false;
            }
        });
        tv_1.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Search tab hides the tree but leaves earlier search results visible.
                rl_search.setVisibility(View.VISIBLE);
                tv_1.setTextColor(getResources().getColor(R.color.cFF1890FF));
                tv_2.setTextColor(getResources().getColor(R.color.cFF1A1A1A));
                mDeptListView.setVisibility(View.GONE);
            }
        });
        tv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a new TreeAdapter from the cached nodes each time this tab is chosen, and
                // hides the search results.
                mDeptListView.setVisibility(View.VISIBLE);

              showTree(mDeptListView,datas,postion);
                rl_search.setVisibility(View.GONE);
                tv_1.setTextColor(getResources().getColor(R.color.cFF1A1A1A));
                tv_2.setTextColor(getResources().getColor(R.color.cFF1890FF));
                mDeptListViewSearch.setVisibility(View.GONE);
            }
        });
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //搜索
                searchCopy(et, mDeptListViewSearch,datas);
            }
        });
        // Approvers the server assigned to this node are marked clickExpand and treated as fixed.
        // The matching tree nodes below are preselected and locked, and both tree clicks and
        // search clicks refuse to toggle them.
        List<Approval> approvals = wkFlowApplyList.get(postion).getApprovals();
        Set<String> flags = new HashSet<>();
        if(approvals!=null){
            for (Approval approval : approvals) {
                flags.add(approval.getId());
                approval.setClickExpand(true);
            }
        }
        int sizes=datas.size();
        for (int i = 0; i <sizes; i++) {
            TreeModel treeModel = datas.get(i);
            // Ids are compared as strings because the server list stores userId as a string, so
            // the tree id is concatenated with "" to match; for example tree id 57 matches
            // approval id "57".
            if (flags.contains(""+treeModel.getId())){
              LogDog.e(treeModel.getId());
              LogDog.e(treeModel.getTitle());
                treeModel.setClickExpand(true);
                treeModel.setSelect(true);
            }
        }
        AbDialogUtil.showDialog(view);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only selected nodes with suffix "user" become approvers, in tree order rather
                // than click order. Locked server approvers are always selected, so they are
                // always included when they are present in the tree.
                List<Approval> approvals=new ArrayList<>();
                for (int i = 0; i < datas.size(); i++) {
                    TreeModel treeModel = datas.get(i);
                    if (treeModel.isSelect()) {
                        if (Objects.equals(treeModel.getSuffix(), "user")){
                            Approval selected=new Approval();
                            selected.setId(treeModel.getId()+"");
                            selected.setName(treeModel.getTitle());
                            approvals.add(selected);
                        }
                    }
                }
                WkFlowApply info = wkFlowApplyList.get(postion);
                // Replaces only the displayed list. getApprovals still holds the server list, and
                // that is what the lock at the start of addShenPiRen reads.
                info.setApprovalList(approvals);
                shenPiAdapter.notifyDataSetChanged();
                // Joins ids with commas and no trailing comma: 12, 34, 56 gives "12,34,56", one id
                // gives "12", and no selection gives an empty string.
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < approvals.size(); i++) {
                    String approval=approvals.get(i).getId();
                    if (approvals.size() == 1) {
                        sb.append(approval);
                    } else {
                        if (i == approvals.size() - 1) {
                            sb.append(approval);
                        } else {
                            sb.append(approval);
                            sb.append(",");
                        }
                    }
                }
                LogDog.i("userIds=" + sb.toString());
                info.setUserIds(sb.toString());
                AbDialogUtil.removeDialog(AddMaintainActivity.this);
            }
        });
    }
  private void showTree(ListView mDeptListView,List<TreeModel> datas,int postion) {
    // 初始化对象
    List<Approval> approvalList = wkFlowApplyList.get(postion).getApprovalList();
    // The field is reassigned on every call. The click listener reads the field, so it always
    // refreshes the latest adapter.
    treeAdapter= new TreeAdapter(mDeptListView, this, datas, approvalList);
    mDeptListView.setAdapter(treeAdapter);
    /**
     * 注册树监听器
     */
    treeAdapter.setOnTreeNodeClickListener(new TreeBaseAdapter.OnTreeNodeClickListener() {
      @Override
      public void onClick(TreeModel node, int position) {
        // Only user nodes toggle; department nodes do nothing on click, and locked nodes show a
        // toast instead.
        if (Objects.equals(node.getSuffix(), "user")){
          boolean select = node.isSelect();
          if (node.isClickExpand()){
            node.setClickExpand(true);
            ToastUtil.showShortToast(AddMaintainActivity.this,"后台配置的数据,不可修改");
            return;
          }
          node.setSelect(!select);
          treeAdapter.notifyDataSetChanged();
        }

      }
    });
  }
  /**
   * Filters the cached nodes into the search list; an empty query only shows a toast.
   */
  private void searchCopy(EditText et, ListView mDeptListViewSearch,List<TreeModel> datas) {
    String content = et.getText().toString().trim();
    LogDog.e("搜索:" + content);
    if (TextUtils.isEmpty(content)){
      ToastUtil.showShortToast(this,"请输入姓名再搜索!");
      return;
    }
    List<TreeModel> listSearch = new ArrayList<>();
    // Results are the same TreeModel objects as the tree, so toggling one here changes what OK
    // collects and what the tree view shows.
    for (int i = 0; i < datas.size(); i++) {
      TreeModel treeModel = datas.get(i);
      String title = treeModel.getTitle();
      String suffix = treeModel.getSuffix();
      LogDog.e(title);
      LogDog.e(suffix);
      // Match is a case-sensitive substring test on the trimmed input. Only user nodes with a
      // non-null title qualify, so department nodes never appear.
      if (title!=null&&title.contains(content)&&Objects.equals(suffix, "user")) {
        listSearch.add(treeModel);
      }
    }
    LogDog.e(listSearch.size());
    // When nothing matches, the previous results list is left as it was.
    if (listSearch.size() == 0) {
      ToastUtil.showShortToast(this, "未搜索到数据!");
      return;
    }
    mDeptListViewSearch.setVisibility(View.VISIBLE);
    AllYongCheSimpleTreeAdapter addAdapter = new AllYongCheSimpleTreeAdapter(this, listSearch);
    mDeptListViewSearch.setAdapter(addAdapter);
    mDeptListViewSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TreeModel treeModel = listSearch.get(position);
        boolean select = treeModel.isSelect();
        if (treeModel.isClickExpand()){
          ToastUtil.showShortToast(AddMaintainActivity.this,"后台配置的数据,不可修改");
          return;
        }
        treeModel.setSelect(!select);
        addAdapter.notifyDataSetChanged();
      }
    });
  }
}
