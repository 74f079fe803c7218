package com.valtevio.car.reported;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtevio.car.BaseActivity;
import com.valtevio.car.R;
import com.valtevio.car.adapter.AddYongCheShenPiAdapter;
import com.valtevio.car.adapter.AllYongCheSimpleTreeAdapter;
import com.valtevio.car.adapter.TreeAdapter;
import com.valtevio.car.adapter.TreeBaseAdapter;
import com.valtevio.car.bean.TreeModel;
import com.valtevio.car.car.CarInfoBean;
import com.valtevio.car.car.StartCarBean;
import com.valtevio.car.car.SysFieldForm;
import com.valtevio.car.chat.util.ToastUtil;
import com.valtevio.car.paidanbean.Approval;
import com.valtevio.car.paidanbean.CopyBean;
import com.valtevio.car.paidanbean.WkFlowApply;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.KeyboardUtils;
import com.valtevio.car.util.LogDog;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import org.json.JSONObject;

public class AddBaoXianActivity extends BaseActivity {
    private TextView et_oil_carNumber2;
    private StartCarBean startCarBean;
    private CarInfoBean carInfoBean;
    private CopyBean copyBean;
    private TreeAdapter treeAdapter;
    private int mType;
    private int approveFlag;
    private LinearLayout rl_approval;
    private List<WkFlowApply> wkFlowApplyList;
    List<View> vaiViewList = new ArrayList<>();

    /**
     * Opens a dialog for picking the approvers of the workflow step at position, either by name
     * search or from the organisation tree, and writes the result back to that step.
     */
    private void addShenPiRen(final int position, AddYongCheShenPiAdapter shenPiAdapter, List<TreeModel> treeModelList) {
        LogDog.i("点击了第" + position);
        View view = LayoutInflater.from(this).inflate(R.layout.addyong_all_list_dept, null);
        ListView listView = view.findViewById(R.id.lv_dept_select);
        ListView lv_dept_select_search = view.findViewById(R.id.lv_dept_select_search);
        TextView tvOk = view.findViewById(R.id.tv_ok);
        TextView tv_1 = view.findViewById(R.id.tv_1);
        TextView tv_2 = view.findViewById(R.id.tv_2);
        RelativeLayout rl_search = view.findViewById(R.id.rl_search);
        ImageView iv_delete = view.findViewById(R.id.iv_delete);
        TextView closeBtn = view.findViewById(R.id.single_select_close_btn);// 退出弹出框
        final EditText editText = view.findViewById(R.id.et);
        TextView searchBtn = view.findViewById(R.id.btn_search);
        closeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AbDialogUtil.removeDialog(AddBaoXianActivity.this);
            }
        });
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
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
                if (s.toString().isEmpty()) {
                    iv_delete.setVisibility(View.GONE);
                } else {
                    iv_delete.setVisibility(View.VISIBLE);
                }
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtils.hideSoftInputView(AddBaoXianActivity.this);
                    searchCopy(editText, lv_dept_select_search, treeModelList);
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
                                }
        );
        tv_2.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {

                                        listView.setVisibility(View.VISIBLE);
                                        showTree(listView, treeModelList, position);
                                        rl_search.setVisibility(View.GONE);
                                        tv_1.setTextColor(getResources().getColor(R.color.cFF1A1A1A));
                                        tv_2.setTextColor(getResources().getColor(R.color.cFF1890FF));
                                        lv_dept_select_search.setVisibility(View.GONE);

                                    }
                                }
        );
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchCopy(editText, lv_dept_select_search, treeModelList);

            }
        });


        //获取已经有选中的人
        List<Approval> approvals = wkFlowApplyList.get(position).getApprovals();
        // Ids of approvers already on this step, kept as strings because Approval ids are strings;
        // tree ids get "" appended before the lookup.
        Set<String> integers = new HashSet<String>();
        if (approvals != null) {
            for (int i = 0; i < approvals.size(); i++) {
                Approval approval = approvals.get(i);
                integers.add(approval.getId());
                approval.setClickExpand(true);
            }
        }
        int allNumber=treeModelList.size();
        for (int j=0;j<allNumber; j++) {
            TreeModel treeModel = treeModelList.get(j);
            if (integers.contains(treeModel.getId()+"")) {
                LogDog.e(treeModel.getId());
                LogDog.e(treeModel.getTitle());
                // Pre-existing approvers come in selected and locked: with clickExpand set, both
                // the tree and the search list refuse to toggle them.
                treeModel.setClickExpand(true);
                treeModel.setSelect(true);
            }
        }


        AbDialogUtil.showDialog(view);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View V) {
                List<Approval> approvalList = new ArrayList<>();
                for (int i = 0; i < treeModelList.size(); i++) {
                    TreeModel model = treeModelList.get(i);
                    // Selections live on the shared TreeModel objects, so toggles made in the tree
                    // or in search both count here, and closing the dialog without OK leaves them
                    // set. Only nodes whose suffix is "user" become approvers.
                    if (model.isSelect() && Objects.equals(model.getSuffix(), "user")) {
                        Approval approval = new Approval();
                        approval.setId(model.getId() + "");
                        approval.setName(model.getTitle());
                        approvalList.add(approval);
                    }
                }
                WkFlowApply wkFlowApplyLast = wkFlowApplyList.get(position);
                // The whole approver list for this step is replaced, not merged, so anything left
                // unselected is dropped.
                wkFlowApplyLast.setApprovalList(approvalList);
                shenPiAdapter.notifyDataSetChanged();
                // Joins the chosen ids with commas and no trailing comma: ids 3, 7, 9 give
                // "3,7,9", one id gives "3", and no selection gives an empty string.
                StringBuffer userIds = new StringBuffer();
                for (int i = 0; i < approvalList.size(); i++) {
                    String id = approvalList.get(i).getId();
                    if (approvalList.size() == 1) {
                        userIds.append(id);
                    } else {
                        if (i == approvalList.size() - 1) {
                            userIds.append(id);
                        } else {
                            userIds.append(id).append(",");
                        }
                    }
                }
                LogDog.i("userIds=" + userIds.toString());
                wkFlowApplyLast.setUserIds(userIds.toString());
                AbDialogUtil.removeDialog(AddBaoXianActivity.this);

            }
        });
    }

    /**
     * A new adapter is built each time the tree tab is opened, from the step's current approval
     * list.
     */
    private void showTree(ListView listView, List<TreeModel> treeModels, int position) {
        List<Approval> approvalList=wkFlowApplyList.get(position).getApprovalList();
        treeAdapter = new TreeAdapter(listView, this, treeModels, approvalList);
        listView.setAdapter(treeAdapter);
        treeAdapter.setOnTreeNodeClickListener(new TreeBaseAdapter.OnTreeNodeClickListener() {
            @Override
            public void onClick(TreeModel node, int position) {
                // Only "user" nodes respond to a click, and locked ones show a toast instead of
                // changing.
                if (Objects.equals(node.getSuffix(), "user")) {
                    boolean select = node.isSelect();
                    if (node.isClickExpand()) {
                        node.setClickExpand(true);
                        ToastUtil.showShortToast(AddBaoXianActivity.this, "后台配置的数据,不可修改");
                    } else {
                        node.setSelect(!select);
                        treeAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

    }

    //按姓名搜索人员
    private void searchCopy(EditText editText, ListView listView, List<TreeModel> treeModelList) {
        // Case-sensitive substring match on the trimmed name, limited to "user" nodes. An empty
        // keyword or no hits only shows a toast and leaves the previous result list as it was.
        String keyword = editText.getText().toString().trim();
        LogDog.e("搜索:" + keyword);
        if (TextUtils.isEmpty(keyword)) {
            ToastUtil.showShortToast(this, "请输入姓名再搜索!");
            return;
        }
        List<TreeModel> searchList = new ArrayList<>();
        for (int i = 0; i < treeModelList.size(); i++) {
            TreeModel model = treeModelList.get(i);
            String title = model.getTitle();
            String suffix = model.getSuffix();
            LogDog.e(title);
            LogDog.e(suffix);
            if (title != null && title.contains(keyword) && Objects.equals(suffix, "user")) {
                searchList.add(model);
            }
        }
        LogDog.e(searchList.size());
        if (searchList.size() == 0) {
            ToastUtil.showShortToast(this, "未搜索到数据!");
            return;
        }
        listView.setVisibility(View.VISIBLE);
        AllYongCheSimpleTreeAdapter searchAdapter = new AllYongCheSimpleTreeAdapter(this, searchList);
        listView.setAdapter(searchAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items in the search list are the same TreeModel objects as in the tree, so a
                // toggle here also shows in the tree and in the OK result.
                TreeModel model = searchList.get(position);
                boolean select = model.isSelect();
                if (model.isClickExpand()) {
                    ToastUtil.showShortToast(AddBaoXianActivity.this, "后台配置的数据,不可修改");
                    return;
                }
                model.setSelect(!select);
                searchAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Flattens the organisation data depth first into one list, each parent before its children.
     * The levels are 0 to 3 here, and deeper nodes go through buildTree starting at level 4.
     */
    private List<TreeModel> initDatas() {
        List<TreeModel> treeList = new ArrayList<>();
        List<CopyBean.DataBean> dataBeans = copyBean.getData();
        for (int k = 0; k < dataBeans.size(); k++) {
            CopyBean.DataBean topDataBean = dataBeans.get(k);
            TreeModel model = new TreeModel(topDataBean.getLabel(), 0, 1, 30);
            model.setId(topDataBean.getId());
            model.setSuffix(topDataBean.getSuffix());
            treeList.add(model);
            List<CopyBean.DataBean.ChildrenBeanX> children = topDataBean.getChildren();
            if (children != null) {
                for (int i = 0; i < children.size(); i++) {
                    CopyBean.DataBean.ChildrenBeanX childrenBeanX = children.get(i);
                    String label = childrenBeanX.getLabel();
                    TreeModel tempMode2 = new TreeModel(label, 1, 1, 20);
                    tempMode2.setId(childrenBeanX.getId());
                    tempMode2.setSuffix(childrenBeanX.getSuffix());
                    treeList.add(tempMode2);
                    // For top "A" and child "B", the path is "A/B". Level 2 nodes copy this path,
                    // and level 3 nodes add their level 2 parent's title, giving "A/B/C".
                    tempMode2.setOrg_Str(model.getTitle() + "/" + label);
                    List<CopyBean.DataBean.ChildrenBeanX.ChildrenBean> children1 = childrenBeanX.getChildren();
                    if (children1 != null) {
                        for (int j = 0; j < children1.size(); j++) {
                            CopyBean.DataBean.ChildrenBeanX.ChildrenBean childrenBean = children1.get(j);
                            String label1 = childrenBean.getLabel();
                            TreeModel tempMode3 = new TreeModel(label1, 2, 1, 10);
                            tempMode3.setId(childrenBean.getId());
                            tempMode3.setSuffix(childrenBean.getSuffix());
                            tempMode3.setOrg_Str(tempMode2.getOrg_Str());
                            treeList.add(tempMode3);
                            childrenBean.getSuffix();
                            List<CopyBean.DataBean.ChildrenBeanX.ChildrenBean> children2 = childrenBean.getChildren();
                            if (children2 != null) {
                                for (int z = 0; z < children2.size(); z++) {
                                    CopyBean.DataBean.ChildrenBeanX.ChildrenBean childrenBean1 = children2.get(z);
                                    String label2 = childrenBean1.getLabel();
                                    TreeModel tempMode5 = new TreeModel(label2, 3, 1, 10);
                                    tempMode5.setId(childrenBean1.getId());
                                    tempMode5.setSuffix(childrenBean1.getSuffix());
                                    tempMode5.setOrg_Str(tempMode3.getOrg_Str() + "/" + tempMode3.getTitle());
                                    treeList.add(tempMode5);
                                    List<CopyBean.DataBean.ChildrenBeanX.ChildrenBean> children3 = childrenBean1.getChildren();
                                    if (children3 != null) {
                                        int f1 = 4;
                                        // Deeper nodes take their path from tempMode3, so a level
                                        // 4 node under "A/B/C/D" gets "A/B/C".
                                        treeList = buildTree(children3, treeList, f1, tempMode3);
                                    }
                                }
                            }


                        }
                    }
                }
            }
        }
        return treeList;
    }

    /**
     * Appends to the list it is given and returns that same list, so callers can keep using their
     * own reference. Each child's path is the parent's path plus the parent's title.
     */
    private List<TreeModel> buildTree(List<CopyBean.DataBean.ChildrenBeanX.ChildrenBean> childrenBeans, List<TreeModel> treeList, int fCode, TreeModel p_tree) {
        List<TreeModel> treeList2 = treeList;
        int f = fCode;
        for (int j = 0; j < childrenBeans.size(); j++) {
            CopyBean.DataBean.ChildrenBeanX.ChildrenBean childrenBean = childrenBeans.get(j);
            String label = childrenBean.getLabel();
            TreeModel model = new TreeModel(label, f, 1, 10);
            model.setId(childrenBean.getId());
            model.setSuffix(childrenBean.getSuffix());
            model.setOrg_Str(p_tree.getOrg_Str() + "/" + p_tree.getTitle());
            treeList2.add(model);
            List<CopyBean.DataBean.ChildrenBeanX.ChildrenBean> children = childrenBean.getChildren();
            if (children != null) {
                f = f + 1;
                treeList2 = buildTree(children, treeList2, f, model);
            }

        }
        return treeList2;
    }



    /**
     * 获取是否需要审批流程
     */
    private void initApproval() {
        // Asks whether reports of bizType "2" need an approval flow. On failure it only shows a
        // toast.
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params4 = new AbRequestParams();
        params4.put("bizType", "2");
        final String url4 = Constants.URL_SERVER2 + "api/acsp/car/manage/report/getReportSetting";
        LogDog.e("url = " + url4);
        mAbHttpUtil.get(url4, params4, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                LogDog.e("content = " + content);
                AbToastUtil.showToast(getApplicationContext(), "无法连接服务器！");
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                // Runs before the response is parsed, so getInfoData is called on every HTTP
                // success, even when code is not 200 or parsing throws. It is not called on
                // failure.
                getInfoData();
                LogDog.i("获取是否需要审批流程:" + content);
                try {
                    JSONObject json = new JSONObject(content);
                    if (json.getInt("code") == 200) {
                        JSONObject data = json.getJSONObject("data");
                        approveFlag = data.getInt("approveFlag");
                        // The approval section is shown and message 6 is queued only when
                        // approveFlag is exactly 1. Any other value keeps the section hidden.
                        if (approveFlag == 1) {
                            rl_approval.setVisibility(View.VISIBLE);
                            mHandler.sendEmptyMessageDelayed(6, 1500);
                        }
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    LogDog.i("获取是否需要审批流程:" + e.getLocalizedMessage());

                }
            }
        });
    }

    private void getData1(Context baseContext1) {
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(baseContext1);
        AbRequestParams params = new AbRequestParams();
        //获取默认绑定的车辆信息
        String url = Constants.URL_SERVER2 + "api/user/getBindVehicleInfo";
        LogDog.i(url);
        // Waits at most 10000 ms, i.e. 10 seconds, for the bound-vehicle request.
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
                LogDog.e(content);
                LogDog.e(error);
                ToastUtil.showShortToast(AddBaoXianActivity.this, content);

            }

            @Override
            public void onSuccess(int statusCode, String response) {
                LogDog.i(response);
                try {
                    JSONObject json = new JSONObject(response);
                    // getString turns a numeric code into its text, so both 200 and "200" pass. A
                    // response without "data" changes nothing.
                    if (json.getString("code").equals("200") && json.has("data")) {
                        JSONObject data1 = json.getJSONObject("data");
                        Gson gson = new Gson();
                        carInfoBean = gson.fromJson(data1.toString(),
                                new TypeToken<CarInfoBean>() {
                                }.getType());

                        LogDog.e("绑定车辆:" + carInfoBean.getVehicleName());
                        et_oil_carNumber2.setText(carInfoBean.getVehicleName());
                        int vehicleId = carInfoBean.getVehicleId();
                        // The bound vehicle id goes into startCarBean, so the shown name and the
                        // stored id come from the same response.
                        startCarBean.setVehicleId(vehicleId);
                    }
                } catch (Exception e) {
                    LogDog.e("e:" + e.getLocalizedMessage());
                    LogDog.e("e:" + e);
                }

            }
        });
    }

    //保险详情的添加与展开/收起
    private void addAccessoryDetail(LinearLayout rl_detail, ImageView iv_detail, SysFieldForm sysFieldForm) {

        // Only the "insuranceReportDetailList" field reacts. The first tap adds the first detail
        // row, and later taps only show or hide the rows and flip the arrow icon.
        String fieldName = sysFieldForm.getFieldName();
        int bizUpdateFlag = sysFieldForm.getBizUpdateFlag();
        if (fieldName.equals("insuranceReportDetailList")) {
            if (vaiViewList.size() == 0) {
                // When mType is not 0 and the field's bizUpdateFlag is 0, no first row is added.
                if (mType != 0 && bizUpdateFlag == 0) {
                    return;
                }
                addPartsView(rl_detail, iv_detail, vaiViewList,0, sysFieldForm);
            } else {
                if (rl_detail.getVisibility() == View.VISIBLE) {
                    rl_detail.setVisibility(View.GONE);
                    iv_detail.setImageResource(R.drawable.icon_right);
                } else {
                    rl_detail.setVisibility(View.VISIBLE);
                    iv_detail.setImageResource(R.drawable.icon_up);
                }
            }
        }
    }

    private void addPartsView(LinearLayout rl_detail, ImageView iv_detail, List<View> vaiViewList, int type, SysFieldForm sysFieldForm) {
        View vai = LayoutInflater.from(this).inflate(R.layout
                .insurance_parts_item, null, false);
        // The row is attached and recorded in vaiViewList before initPartsViewMethod runs, so that
        // call sees it in both places.
        rl_detail.addView(vai);
        vaiViewList.add(vai);
        initPartsViewMethod(rl_detail, iv_detail, vaiViewList, type, sysFieldForm);
    }

}
