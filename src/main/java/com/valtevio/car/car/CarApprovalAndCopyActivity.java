/*
 * Collects the approvers and copy recipients for a fuel-purchase request and posts the request.
 * The form values arrive in the "addOilBean" extra. getInfo loads the approval chain, and
 * initApprovalLayout then draws one tile per node, with arrows between tiles: a node with a fixed
 * person is recorded in map at once, while tapping an open node runs loadApprovalList and then
 * btnApprovalSelectClick, which records the pick in map. Copy recipients come back through
 * onActivityResult into two index-aligned lists. Submit runs upLoad, then submitData, which posts
 * only once map holds an entry for every node in mApproList.
 */
package com.valtevio.car.car;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.fragment.AbAlertDialogFragment.AbDialogOnClickListener;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbDialogUtil;
import com.ab.util.AbToastUtil;
import com.valtevio.car.BaseActivity;
import com.valtevio.car.R;
import com.valtevio.car.adapter.ApprovalSelectAdapter;
import com.valtevio.car.data.ApprovalBean;
import com.valtevio.car.data.ApprovalListBean;
import com.valtevio.car.data.SelectBean;
import com.valtevio.car.data.UserBean;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.DensityUtil;
import com.valtevio.car.util.FixGridLayout;
import com.valtevio.car.util.MyGridView;
import com.valtevio.car.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * describe：车辆加油申请中的审批界面，选择审批人，并点击提交时调用
 */
public class CarApprovalAndCopyActivity extends BaseActivity implements View.OnClickListener {
    private final String TAG = "CWF";
    /**
     * Nodes in display order, filled by getInfo. Index i here is the i passed to the tile builders
     * and the "node"+i key used in map.
     */
    private List<ApprovalBean> mApproList = new ArrayList<>();//审批人集合

    private FixGridLayout ll_approval;
    private LinearLayout ll_approval_2;
    private Button mBtnSubmit, mBtnBack;
    private TextView mCpTv;
    private MyGridView approvalGv;
    private int layoutWidth;
    private int screenWidth;

    //审批人布局中，标识"..."的view集合
    private List<View> mApprovalView = new ArrayList<View>();

    //抄送人布局中，标识"..."的view集合
    private List<View> mApprovalView_2 = new ArrayList<View>();

    //审批人布局中，储存申请人姓名的view集合
    private List<View> mAccountNameView = new ArrayList<>();

    //抄送人布局中，储存申请人姓名的view集合
    private List<View> mAccountNameView_2 = new ArrayList<>();

    //审批人布局中，显示审批人中文名的view集合
    private List<View> mNameView = new ArrayList<>();

    private List<View> mNameView_2 = new ArrayList<>();//抄送人布局中，显示抄送人中文名的view集合
    /**
     * Accounts that onActivityResult filters out of picked copy recipients. initCopyLayout also
     * tests this list for null.
     */
    private ArrayList<String> mSpecifiedCopyAccount = new ArrayList<>();//抄送人工号集合
    /**
     * When this list is non-empty, initCopyLayout draws one fixed tile per name in place of the
     * add tile.
     */
    private ArrayList<String> mSpecifiedCopyName = new ArrayList<>(); //抄送人姓名集合

    /**
     * One dialog is shared by all three requests; showProgressDialog reuses it and
     * cancelProgressDialog drops it.
     */
    private ProgressDialog mProgressDialog;
    private ArrayList<HashMap<String, String>> mChildViewMapList = new ArrayList<>();
    private String dir3 = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "jobmanage5";
    /**
     * Candidates from the latest loadApprovalList reply, cleared at the start of each successful
     * reply.
     */
    private List<ApprovalListBean> mList = new ArrayList<>();//有权审批人集合
    private ApprovalSelectAdapter aSadapter;
    /**
     * Picker rows, rebuilt by btnApprovalSelectClick each time a picker opens.
     */
    private List<SelectBean> mSingleList = new ArrayList<>();

    private AddOilBean addOilBean;

    /**
     * Accounts of copy recipients added in onActivityResult, index-aligned with ChaoSongNameList.
     * Both lists are appended and removed together, and appendStringBuilder pairs them by index.
     */
    private List<String> ChaoSongAccountNameList = new ArrayList<>();
    private List<String> ChaoSongNameList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approval_copy);
        // addOilBean is read again only in submitData, where its fields become the request
        // parameters.
        addOilBean = (AddOilBean) getIntent().getSerializableExtra("addOilBean");
        initView();
        // getInfo returns at once, so the approver tiles appear later when its reply arrives,
        // while initCopyLayout draws the copy row straight away.
        getInfo();
        initCopyLayout();


    }

    /**
     * describe: 下载审批人布局
     */
    private void initApprovalLayout() {
        // Picks a builder for each node. A YES node must carry a staff name and gets a fixed tile;
        // a NO node must carry none and gets an open tile. A mismatch only shows a toast and
        // leaves the node with neither a tile nor a map entry, so submitData will refuse. Any
        // other isSpecified value skips the node silently.
        int size = mApproList.size();
        for (int i = 0; i < size; i++) {
            String rolerName = mApproList.get(i).getRolername();
            String isSpecified = mApproList.get(i).getIsSpecified();//判断是否指定人员
            if (!TextUtils.isEmpty(isSpecified) && isSpecified.equals("YES")) {//判断是否指定人员
                String staffName = mApproList.get(i).getStaffName();
                if (mApproList != null && !TextUtils.isEmpty(staffName)) {
                    // Only the last node gets isLast true, so no arrow follows it. With three
                    // nodes, indexes 0 and 1 are each followed by an arrow and index 2 is not.
                    if (i != size - 1) {
                        loadSpecifiedLinear(staffName, false, i);
                    } else {
                        loadSpecifiedLinear(staffName, true, i);
                    }
                } else {
                    Utils.showToast(this, "审批人类型无法加载");
                }
            } else if (!TextUtils.isEmpty(isSpecified) && isSpecified.equals("NO")) {//判断是否指定人员
                String staffName = mApproList.get(i).getStaffName();
                String rolerId = mApproList.get(i).getRolerId();
                //判断没有指定人员
                if (mApproList != null && TextUtils.isEmpty(staffName)) {
                    if (i != size - 1) {
                        loadUnSpecifiedLinear(rolerName, false, rolerId, i);
                    } else {
                        loadUnSpecifiedLinear(rolerName, true, rolerId, i);
                    }
                } else {
                    Utils.showToast(this, "审批人类型无法加载");
                }
            }
        }

    }

    /**
     * describe: 下载抄送人布局
     */
    private void initCopyLayout() {
        // With no preset names, a single add tile is drawn. With preset names, each gets a fixed
        // tile built with i_b 1, which its click handler ignores.
        int cpSize = mSpecifiedCopyName.size();
        if (mSpecifiedCopyAccount == null || cpSize <= 0) {
            loadUnSpecifiedLinear_2();

        } else {
            //如果指定了抄送人，是不需要加载增加抄送人布局
            for (int j = 0; j < cpSize; j++) {
                loadSpecifiedLinear_2(mSpecifiedCopyName.get(j), 1);
            }
        }

    }

    private void initView() {
        // Both buttons are routed to onClick in this activity.
        ll_approval = (FixGridLayout) findViewById(R.id.ll_approval);
        ll_approval_2 = (LinearLayout) findViewById(R.id.ll_approval_2);

        mBtnSubmit = (Button) findViewById(R.id.btn_submit);
        mBtnBack = (Button) findViewById(R.id.btn_back);

        mBtnSubmit.setOnClickListener(this);
        mBtnBack.setOnClickListener(this);
    }

    /**
     * describe: 加载审批人布局
     */
    private void getInfo() {
        // Clearing first keeps a repeated call from appending a second copy of the chain.
        mApproList.clear();
        AbHttpUtil util3 = AbHttpUtil.getInstance(this);//获取Http工具类
        util3.setTimeout(10000);//设置连接超时
        AbRequestParams params = new AbRequestParams();//Http请求参数辅助类
        UserBean bean = Utils.readOAuth(this);
        params.put("user_account", bean.account);
        params.put("companyid", bean.companyId);

        //获取请求路径
        String url = Constants.URL_SERVER2 + "/AndriodCashrefuelingController/loadStartFormData";
        util3.post(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                showProgressDialog(CarApprovalAndCopyActivity.this, "获取节点", true);
            }

            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                cancelProgressDialog();
                // Submit is disabled here because, with an empty node list, the count check in
                // submitData would pass with no nodes at all.
                mBtnSubmit.setEnabled(false);
                AbToastUtil.showToast(CarApprovalAndCopyActivity.this, "获取节点失败");
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                cancelProgressDialog();
                // An empty body ends the handler with no tiles drawn.
                if (content.isEmpty()) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // A TKMSG key carries a server message in place of node data. It goes to
                    // showSaveDialog and nothing is drawn.
                    if (jsonObject.has("TKMSG")) {
                        showSaveDialog(jsonObject.getString("TKMSG"));
                        return;
                    }
                    JSONArray nodeIdArray = jsonObject.getJSONArray("nodeidArr");
                    int length = nodeIdArray.length();
                    // Reads nodeidArr back to front: with three entries, i = 0, 1, 2 reads indexes
                    // 2, 1, 0, so mApproList holds the array reversed. Each field uses a throwing
                    // getter, so one missing key aborts the parse and no tiles are drawn.
                    for (int i = 0; i < nodeIdArray.length(); i++) {
                        JSONObject obj = nodeIdArray.getJSONObject(length - i - 1);
                        ApprovalBean approvalInfo = new ApprovalBean();
                        approvalInfo.setRolername(obj.getString("rolername"));
                        approvalInfo.setIsSpecified(obj.getString("isSpecified"));
                        approvalInfo.setRolerId(obj.getString("roleid"));
                        approvalInfo.setNoDeid(obj.getString("nodeid"));
                        approvalInfo.setOrganizStation(obj.getString("organizStation"));
                        approvalInfo.setStaffName(obj.getString("STAFFNAME"));
                        approvalInfo.setUserAccount(obj.getString("USERACCOUNT"));
                        approvalInfo.setNodename(obj.getString("nodename"));
                        // nextnodeid must be an integer; getInt throws otherwise.
                        approvalInfo.setNextnode(obj.getInt("nextnodeid"));
                        mApproList.add(approvalInfo);
                    }
                    // Tiles are built only after the whole list is parsed, because each builder
                    // needs the final size to mark the last node.
                    initApprovalLayout();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(CarApprovalAndCopyActivity.this, "解析异常", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }


    /**
     * describe :生成增加抄送人的图标
     */
    @SuppressLint("NewApi")
    private void loadUnSpecifiedLinear_2() {
        // Draws the add tile at the end of the copy row. While it is the last child,
        // loadSpecifiedLinear_2 inserts every recipient tile in front of it.
        LinearLayout llApproval = new LinearLayout(this);
        Drawable bg2 = getResources().getDrawable(R.drawable.approval_arrow);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams tv2Params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams ivParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(this, 60), DensityUtil.dip2px(this, 60));

        llApproval.setOrientation(LinearLayout.VERTICAL);
        llApproval.setGravity(Gravity.CENTER_HORIZONTAL);
        params.setMargins(15, 0, 15, 0);
        tvParams.setMargins(15, 5, 15, 45);
        llApproval.setLayoutParams(params);

        tv2Params.setMargins(0, 0, 0, DensityUtil.dip2px(this, 17));

        TextView tvShortName = new TextView(this);
        tvShortName.setTextColor(Color.WHITE);
        tvShortName.setTextSize(16);
        tvShortName.setSingleLine();
        tvShortName.setBackground(getResources().getDrawable(R.drawable.approval_add));
        tvShortName.setGravity(Gravity.CENTER);
        tvShortName.setLayoutParams(ivParams);

        TextView tvName = new TextView(this);
        tvName.setTextColor(Color.BLACK);
        tvName.setSingleLine();
        tvName.setTextSize(12);
        tvName.setText("添加");
        tvName.setLayoutParams(tvParams);

        TextView tvAccountName = new TextView(this);
        tvAccountName.setTextColor(Color.BLACK);
        tvAccountName.setSingleLine();
        tvAccountName.setTextSize(12);
        tvAccountName.setVisibility(View.GONE);
        tvAccountName.setLayoutParams(tvParams);

        TextView tvBg = new TextView(this);
        tvBg.setLayoutParams(tv2Params);
        tvBg.setBackground(bg2);

        llApproval.addView(tvShortName);
        llApproval.addView(tvName);

        ll_approval_2.addView(llApproval);

        // The same circle view goes into both mApprovalView_2 and mNameView_2. tvAccountName is
        // only listed and is never attached to the layout.
        mApprovalView_2.add(tvShortName);
        Log.d(TAG, "加载没有指定抄送人时的控件");

        mNameView_2.add(tvShortName);
        mAccountNameView_2.add(tvAccountName);

        llApproval.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Expects name and account as comma-separated lists in the same order. For example, name
        // "A,B" with account "a1,b1" gives two recipients, A/a1 and B/b1.
        if (requestCode == 1 && data != null) {
            // Any exception in this block, such as a missing extra or fewer names than accounts,
            // is caught and ignored; recipients added before it stay.
            try {
                String cName = data.getStringExtra("name");
                String cAccount = data.getStringExtra("account");
                String[] personName = cName.split(",");
                String[] personAccount = cAccount.split(",");

                int account_length = personAccount.length;
                int j = 0;
                // The first batch is checked only against mSpecifiedCopyAccount. Later batches
                // also skip accounts already in ChaoSongAccountNameList. Each skip adds one to j.
                if (ChaoSongAccountNameList.size() == 0) {
                    for (int i = 0; i < account_length; i++) {
                        if (!mSpecifiedCopyAccount.contains(personAccount[i])) {

                            ChaoSongAccountNameList.add(personAccount[i]);
                            ChaoSongNameList.add(personName[i]);
                            // i_b 0 makes the new tile removable by a tap.
                            loadSpecifiedLinear_2(personName[i], 0);
                        } else {
                            j++;
                        }
                    }
                } else {
                    for (int i = 0; i < account_length; i++) {
                        if (!ChaoSongAccountNameList.contains(personAccount[i])) {
                            if (!mSpecifiedCopyAccount.contains(personAccount[i])) {

                                ChaoSongAccountNameList.add(personAccount[i]);
                                ChaoSongNameList.add(personName[i]);
                                loadSpecifiedLinear_2(personName[i], 0);
                            } else {
                                j++;
                            }
                        } else {
                            j++;
                        }
                    }
                }

                // j counts every skipped account, so one toast covers the whole batch.
                if (j > 0) {
                    AbToastUtil.showToast(CarApprovalAndCopyActivity.this, "已过滤重复的抄送人");
                }

            } catch (Exception e) {
            }

        }

    }


    /**
     * describe : 生成指定抄送人
     */
    @SuppressLint("NewApi")
    private void loadSpecifiedLinear_2(String staffName, final int i_b) {

        // Builds a recipient tile: a circle with the shortened name above the full name. i_b 1
        // marks a fixed tile and 0 a removable one.
        LinearLayout llApproval = new LinearLayout(this);
        getResources().getDrawable(R.drawable.approval_arrow);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams tv2Params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams ivParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(this, 60), DensityUtil.dip2px(this, 60));

        llApproval.setOrientation(LinearLayout.VERTICAL);
        llApproval.setGravity(Gravity.CENTER_HORIZONTAL);
        params.setMargins(15, 0, 15, 0);
        tvParams.setMargins(15, 5, 15, 45);
        llApproval.setLayoutParams(params);

        tv2Params.setMargins(0, 0, 0, DensityUtil.dip2px(this, 17));

        TextView tvShortName = new TextView(this);
        tvShortName.setBackground(getResources().getDrawable(R.drawable.item_bg_yuan));
        tvShortName.setTextColor(Color.WHITE);
        tvShortName.setTextSize(16);
        tvShortName.setGravity(Gravity.CENTER);
        tvShortName.setSingleLine();
        tvShortName.setLayoutParams(ivParams);

        tvShortName.setText(subString(staffName));

        TextView tvSpecifiedName = new TextView(this);
        tvSpecifiedName.setTextColor(Color.rgb(116, 193, 231));
        tvSpecifiedName.setBackground(getResources().getDrawable(R.drawable.item_bg_role));
        tvSpecifiedName.setPadding(5, 5, 5, 5);
        tvSpecifiedName.setSingleLine();
        tvSpecifiedName.setTextSize(12);
        tvSpecifiedName.setText(staffName);
        tvSpecifiedName.setLayoutParams(tvParams);
        tvSpecifiedName.setVisibility(View.GONE);

        TextView tvName = new TextView(this);
        tvName.setTextColor(Color.BLACK);
        tvName.setSingleLine();
        tvName.setTextSize(12);
        tvName.setText(staffName);
        tvName.setLayoutParams(tvParams);

        llApproval.addView(tvShortName);
        llApproval.addView(tvName);

        mApprovalView_2.add(tvShortName);
        Log.d(TAG, "加载指定抄送人时的控件");

        // The index childCount - 1 puts the tile before the current last child. On an empty row
        // the index is -1, which ViewGroup.addView treats as append. With presets A then B, A is
        // appended and B goes in front of it.
        ll_approval_2.addView(llApproval, ll_approval_2.getChildCount() - 1);
        llApproval.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (i_b == 0) {

                    ll_approval_2.removeView(llApproval);
                    // Child 1 is tvName, since it was added second, so this reads the full name.
                    // The loop keeps the last index whose name matches, and that index is removed
                    // from both lists so they stay aligned.
                    String PPName = ((TextView) llApproval.getChildAt(1)).getText().toString().trim();
                    int j = 0;
                    for (int i = 0; i < ChaoSongNameList.size(); i++) {
                        if (PPName.equals(ChaoSongNameList.get(i))) {
                            j = i;
                        }
                    }
                    ChaoSongNameList.remove(j);
                    ChaoSongAccountNameList.remove(j);

                }
            }
        });

    }

    /**
     * describe :生成指定审批人
     */
    @SuppressLint("NewApi")
    private void loadSpecifiedLinear(String staffName, boolean isLast, final int i) {
        // Builds a fixed approver tile: the circle shows the shortened name, the full name sits
        // under it, and an invisible copy of the name sits below that.
        Drawable bg2 = getResources().getDrawable(R.drawable.approval_arrow);
        LinearLayout llApproval = new LinearLayout(this);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        LinearLayout.LayoutParams tv2Params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams ivParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(this, 60), DensityUtil.dip2px(this, 60));

        params.setMargins(20, 20, 0, 0);
        llApproval.setOrientation(LinearLayout.VERTICAL);
        llApproval.setGravity(Gravity.CENTER_HORIZONTAL);
        llApproval.setLayoutParams(params);

        tvParams.setMargins(0, 5, 0, 0);

        tv2Params.setMargins(20, DensityUtil.dip2px(this, 27), 0, 0);

        final TextView tvShortName = new TextView(this);
        tvShortName.setBackground(getResources().getDrawable(R.drawable.item_bg_yuan));
        tvShortName.setTextColor(Color.WHITE);
        tvShortName.setTextSize(16);
        tvShortName.setGravity(Gravity.CENTER);
        tvShortName.setSingleLine();
        tvShortName.setLayoutParams(ivParams);

        tvShortName.setText(subString(staffName));

        TextView tvBg = new TextView(this);
        tvBg.setLayoutParams(tv2Params);
        tvBg.setBackground(bg2);

        final TextView tvSpecifiedName = new TextView(this);
        tvSpecifiedName.setTextColor(Color.rgb(116, 193, 231));
        tvSpecifiedName.setBackground(getResources().getDrawable(R.drawable.item_bg_role));
        tvSpecifiedName.setPadding(5, 5, 5, 5);
        tvSpecifiedName.setSingleLine();
        tvSpecifiedName.setTextSize(12);
        tvSpecifiedName.setText(staffName);
        tvSpecifiedName.setLayoutParams(tvParams);
        // INVISIBLE, unlike GONE, still reserves the label's space inside the tile.
        tvSpecifiedName.setVisibility(View.INVISIBLE);


        final TextView tvName = new TextView(this);
        tvName.setTextColor(Color.BLACK);
        tvName.setSingleLine();
        tvName.setTextSize(12);
        tvName.setText(staffName);
        tvName.setLayoutParams(tvParams);

        llApproval.addView(tvShortName);
        llApproval.addView(tvName);
        llApproval.addView(tvSpecifiedName);


        mApprovalView.add(tvShortName);
        Log.d(TAG, "加载指定审批人时的控件");

        // The arrow is a separate child of ll_approval placed after the tile, so the row runs
        // tile, arrow, tile and ends on a tile. This node is then stored in map straight away,
        // with no pick needed.
        ll_approval.addView(llApproval);
        if (!isLast) {
            ll_approval.addView(tvBg);
        }
        //指定审批人的节点直接记入待提交的节点集合
        map.put("node" + i, mApproList.get(i));

    }

    /**
     * describe :生成无指定审批人
     */
    @SuppressLint("NewApi")
    private void loadUnSpecifiedLinear(String mRolername, boolean isLast, final String rolerId, final int i) {
        // Builds an open tile for a node with no fixed person: an empty circle with the add
        // background, the prompt 请选择, and the role name. Only a tap on the circle, not on the
        // whole tile, starts loadApprovalList for rolerId.
        LinearLayout llApproval = new LinearLayout(this);
        Drawable bg2 = getResources().getDrawable(R.drawable.approval_arrow);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams tv2Params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams ivParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(this, 60), DensityUtil.dip2px(this, 60));

        params.setMargins(20, 20, 0, 0);
        llApproval.setOrientation(LinearLayout.VERTICAL);
        llApproval.setGravity(Gravity.CENTER_HORIZONTAL);
        llApproval.setLayoutParams(params);

        tvParams.setMargins(0, 5, 0, 5);

        tv2Params.setMargins(20, DensityUtil.dip2px(this, 27), 0, 0);

        final TextView tvShortName = new TextView(this);
        tvShortName.setTextColor(Color.WHITE);
        tvShortName.setTextSize(16);
        tvShortName.setSingleLine();
        tvShortName.setBackground(getResources().getDrawable(R.drawable.approval_add));
        tvShortName.setGravity(Gravity.CENTER);
        tvShortName.setLayoutParams(ivParams);

        TextView tvBg;
        tvBg = new TextView(this);
        tvBg.setLayoutParams(tv2Params);

        tvBg.setBackground(bg2);

        final TextView tvName = new TextView(this);
        tvName.setTextColor(Color.BLACK);
        tvName.setSingleLine();
        tvName.setTextSize(12);
        tvName.setText("请选择");
        tvName.setLayoutParams(tvParams);

        TextView tvSpecifiedName = new TextView(this);
        tvSpecifiedName.setTextColor(Color.rgb(116, 193, 231));
        tvSpecifiedName.setBackground(getResources().getDrawable(R.drawable.item_bg_role));
        tvSpecifiedName.setSingleLine();
        tvSpecifiedName.setTextSize(12);
        tvSpecifiedName.setText(mRolername);
        tvSpecifiedName.setLayoutParams(tvParams);
        tvSpecifiedName.setPadding(5, 5, 5, 5);

        // Never added to llApproval; it only holds the picked account, which
        // btnApprovalSelectClick sets.
        final TextView tvAccountName = new TextView(this);
        tvAccountName.setTextColor(Color.BLACK);
        tvAccountName.setSingleLine();
        tvAccountName.setTextSize(12);
        tvAccountName.setVisibility(View.GONE);
        tvAccountName.setLayoutParams(tvParams);

        tvShortName.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                loadApprovalList(rolerId, tvShortName, tvName, tvAccountName, mRolername, i);
            }
        });

        llApproval.addView(tvShortName);
        llApproval.addView(tvName);
        llApproval.addView(tvSpecifiedName);

        ll_approval.addView(llApproval);

        // The circle starts with no text, so upLoad blocks submit until a pick fills it.
        mApprovalView.add(tvShortName);
        Log.d(TAG, "加载没有指定审批人时的控件");

        // mNameView and mAccountNameView get one entry per open tile in the same order, so index k
        // pairs a name view with its account view.
        mNameView.add(tvName);
        mAccountNameView.add(tvAccountName);

        if (!isLast) {
            ll_approval.addView(tvBg);
        }

    }

    /**
     * describe :控件中显示的字符串
     */
    private String subString(String staffName) {
        // Keeps the last two characters of names of three or more characters. For example, "Wang
        // Li" has 7 characters, substring(5) gives "Li". Shorter names are returned unchanged.
        int start = staffName.length();
        if (staffName != null && staffName.length() >= 3) {
            staffName = staffName.substring(start - 2);
        }
        return staffName;
    }

    private void loadApprovalList(String rolerId, final TextView tvShortName, final TextView tvName, final TextView tvAccountName, final String rolerName, final int i) {
        // The progress dialog is not cancelable here, so the user waits for a reply or a failure.
        showProgressDialog(this, "正在加载列表...", false);
        AbHttpUtil util3 = AbHttpUtil.getInstance(this);
        util3.setTimeout(10000);
        AbRequestParams params = new AbRequestParams();
        // rolerId must parse as an int; Integer.parseInt throws before any request is sent
        // otherwise.
        params.put("roleid", Integer.parseInt(rolerId));

        // account and user_account both carry the signed-in user's account.
        params.put("account", Utils.readOAuth(this).account);

        UserBean bean = Utils.readOAuth(this);
        params.put("user_account", bean.account);
        params.put("companyid", bean.companyId);
        Log.e("loadApprovalList: ", (Integer.parseInt(rolerId) + "," + Utils.readOAuth(this).account));

        String url = Constants.URL_SERVER2 + "/AndriodCashrefuelingController/getDeptAndStaffByRoleid";
        util3.post(url, params, new AbStringHttpResponseListener() {

            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                cancelProgressDialog();
                AbToastUtil.showToast(CarApprovalAndCopyActivity.this, "无法获取审批人列表");
                return;
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                // The list is cleared on every successful reply, even one that then stops at TKMSG
                // or has no entries, so no earlier candidates remain.
                mList.clear();
                cancelProgressDialog();
                try {
                    JSONObject obj = new JSONObject(content);
                    if (obj.has("TKMSG")) {
                        showSaveDialog(obj.getString("TKMSG"));
                        return;
                    }
                    // A missing or empty treeNodes ends with a toast and no picker.
                    if (!obj.has("treeNodes")) {
                        Utils.showToast(CarApprovalAndCopyActivity.this, "无可选审批人");
                        return;
                    }
                    JSONArray jsonArray = (JSONArray) obj.get("treeNodes");
                    int jsonArr_Size = jsonArray.length();
                    if (jsonArr_Size == 0){
                        Utils.showToast(CarApprovalAndCopyActivity.this, "无可选审批人");
                        return;
                    }

                    for (int i = 0; i < jsonArr_Size; i++) {
                        JSONObject jsonOBJ = jsonArray.getJSONObject(i);
                        // Entries with isParent true are skipped, so only leaf entries become
                        // candidates. If every entry is a parent, the picker still opens, with no
                        // rows.
                        if (jsonOBJ.getBoolean("isParent")) {
                            continue;
                        }
                        //获取审批人中文名
                        String staffName = jsonOBJ.getString("name");
                        //获取审批人英文名
                        String userTeam = jsonOBJ.getString("id");
                        // organizStation of each candidate is set to the role name passed in, not
                        // to a value from the reply.
                        String account = rolerName;
                        /*加到List集合中。用于显示listView并定位上去*/
                        ApprovalListBean bean = new ApprovalListBean();
                        //中文名
                        bean.setStaffName(staffName);
                        //英文名
                        bean.setUserAccount(userTeam);
                        bean.setOrganizStation(account);
                        mList.add(bean);
                    }

                    if (mList != null && mList.size() >= 1) {
                        if (aSadapter == null) {
                            aSadapter = new ApprovalSelectAdapter(CarApprovalAndCopyActivity.this, mSingleList);
                        }
                        aSadapter.notifyDataSetChanged();
                    }
                    // Splits mList into three index-aligned lists (name, account, role) for
                    // btnApprovalSelectClick, which rebuilds them into SelectBean rows.
                    int mList_Size = mList.size();//审批员
                    final List<String> itemStr = new ArrayList<String>();
                    final List<String> itemstr_teamcode = new ArrayList<String>();
                    final List<String> alloccount = new ArrayList<>();
                    for (int i = 0; i < mList_Size; i++) {
                        String name = mList.get(i).getStaffName();
                        String personId = mList.get(i).getUserAccount();//工号
                        String company_1 = mList.get(i).getOrganizStation();
                        itemStr.add(name);
                        itemstr_teamcode.add(personId);
                        alloccount.add(company_1);
                    }
                    // This i is the node index parameter, since the loop variables above are
                    // scoped to their loops, so the pick is stored against the tapped node.
                    btnApprovalSelectClick(itemStr, itemstr_teamcode, tvShortName, alloccount, tvName, tvAccountName, i);
                } catch (Exception e) {
                    // Any parse error, including a missing name or id, shows a toast and opens no
                    // picker.
                    Log.e("CWF", "onSuccess: ", e);
                    AbToastUtil.showToast(CarApprovalAndCopyActivity.this, "解析数据异常");
                    return;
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

    /**
     * 显示进度框
     *
     * @param msg
     * @param cancelable
     */
    private void showProgressDialog(Context context, String msg, boolean cancelable) {
        // Reuses an open dialog if there is one, so a second call only changes its message and
        // cancel flags.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(context);
        }
        mProgressDialog.setCancelable(cancelable);
        mProgressDialog.setCanceledOnTouchOutside(cancelable);
        mProgressDialog.setMessage(msg);
        mProgressDialog.show();
    }

    /**
     * 取消进度框
     */
    private void cancelProgressDialog() {
        if (mProgressDialog != null) {
            // Nulling the field makes the next showProgressDialog build a fresh dialog.
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * Approver per node, keyed "node" + node index. A repeat pick overwrites its key, so the size
     * counts distinct nodes, and submitData compares that size with mApproList.size().
     */
    private HashMap<String, ApprovalBean> map = new HashMap<>();

    private void btnApprovalSelectClick(final List<String> itemStr, final List<String> itemstr_teamcode, final TextView tv, final List<String> alloccount, final TextView tv2, final TextView tv3, final int inum) {
        // Turns the three lists into unselected SelectBean rows and shows them in a fresh ListView
        // inside an alert. On confirm, the flagged row is written into the tapped tile's circle
        // (tv), name (tv2) and hidden account (tv3), and into node inum.
        final int basicItemstr = itemStr.size();

        mSingleList.clear();
        for (int j = 0; j < basicItemstr; j++) {
            String option = itemStr.get(j);
            String company = alloccount.get(j);
            String company_team = itemstr_teamcode.get(j);
            SelectBean bean = new SelectBean();
            bean.setAccountName(company_team);
            bean.setOption(option);
            bean.setOrganizStation(company);
            bean.setSelect(false);

            mSingleList.add(bean);
        }

        ListView v = new ListView(this);
        // A new adapter is made for each dialog, and onPositiveClick reads the flags from this
        // adapter's list.
        aSadapter = new ApprovalSelectAdapter(CarApprovalAndCopyActivity.this, mSingleList);

        v.setAdapter(aSadapter);

        AbDialogUtil.showAlertDialog("请选择", v, new AbDialogOnClickListener() {


            @SuppressLint("NewApi")
            @Override
            public void onPositiveClick() {
                int listAdapterCount = aSadapter.list.size();
                for (int i = 0; i < listAdapterCount; i++) {
                    // getIfSelect is read as a string, and Boolean.valueOf gives true only for
                    // "true" in any letter case. If several rows are flagged, each overwrites the
                    // one before, so the last flagged row wins.
                    boolean flag1 = Boolean.valueOf(aSadapter.list.get(i).getIfSelect());
                    if (flag1) {
                        String name = aSadapter.list.get(i).getOption();
                        tv.setText(subString(name));

                        tv2.setText(name);

                        String accountName = aSadapter.list.get(i).getAccountName();
                        tv3.setText(accountName);

                        tv.setBackground(getResources().getDrawable(R.drawable.item_bg_yuan));
                        // With no row flagged, nothing is written and the node stays out of map.
                        AbDialogUtil.removeDialog(getApplicationContext());
                        // The node's staffName receives the display name, as a specified node's
                        // does, and its account receives the picked account id. submitData writes
                        // account before staffName, so that is the order the values are sent in.
                        mApproList.get(inum).setStaffName(aSadapter.list.get(i).getOption());
                        mApproList.get(inum).setAccount(aSadapter.list.get(i).getAccountName());
                        map.put("node" + inum, mApproList.get(inum));

                    }

                }
            }

            @Override
            public void onNegativeClick() {

            }
        });

    }

    /**
     * Checks that every approver circle has text. Fixed tiles get the shortened name when built;
     * open tiles get it only after a pick. The first empty circle stops submit with a toast.
     */
    private void upLoad() {

        List<String> userAccountList = new ArrayList<String>();
        List<String> staffNameList = new ArrayList<String>();

        int approvalView_Size = mApprovalView.size();
        for (int i = 0; i < approvalView_Size; i++) {
            String approvalStr = ((TextView) mApprovalView.get(i)).getText().toString().trim();
            if (TextUtils.isEmpty(approvalStr)) {
                AbToastUtil.showToast(this, "审批人不能为空");
                return;
            }
        }

        int nameView_Size = mNameView.size();
        for (int k = 0; k < nameView_Size; k++) {
            TextView userAccoount_T = (TextView) mNameView.get(k);
            String userAccoount_T_Str = ((TextView) mAccountNameView.get(k)).getText().toString().trim();
            String userAccoount_T_Str_1 = userAccoount_T.getText().toString().trim();

            userAccountList.add(userAccoount_T_Str);
            staffNameList.add(userAccoount_T_Str_1);

        }

        // submitData repeats the completeness check through the size of map.
        submitData();
    }

    /**
     * Joins names with copy accounts pair by pair, as name,account with ';' between pairs. For
     * example, names [A, B] and accounts [a1, b1] give "A,a1;B,b1", and an empty list gives "".
     * Accounts are taken from ChaoSongAccountNameList by index, so that list must be at least as
     * long as itemStr.
     */
    public String appendStringBuilder(List<String> itemStr) {
        int itemSize = itemStr.size();
        StringBuffer stringbuffer1 = new StringBuffer();
        if (itemStr == null || itemStr.size() < 1) {
            return "";
        }
        for (int i = 0; i < itemSize; i++) {
            stringbuffer1.append(String.valueOf(itemStr.get(i)));
            stringbuffer1.append(",");
            stringbuffer1.append(String.valueOf(ChaoSongAccountNameList.get(i)));

            stringbuffer1.append(";");
        }
        String result_2 = stringbuffer1.toString();
        // Drops the ';' after the last pair.
        return result_2.substring(0, result_2.length() - 1);
    }

    private void submitData() {
        showProgressDialog(this, "正在提交数据...", false);
        AbHttpUtil abHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams abRequestParams = new AbRequestParams();

        // Refuses while any node lacks an entry in map, and closes the dialog just shown before
        // returning.
        if (map.size() < mApproList.size()) {
            cancelProgressDialog();
            Toast.makeText(this, "请选择审批人", Toast.LENGTH_SHORT).show();
            return;
        }
        UserBean bean = Utils.readOAuth(CarApprovalAndCopyActivity.this);
        abRequestParams.put("vehiclecardttwo", addOilBean.getCarnum());
        abRequestParams.put("oiltype", addOilBean.getOiltype());
        abRequestParams.put("oilno", addOilBean.getOilnum());
        abRequestParams.put("oilunitprice", addOilBean.getUnitprice());
        abRequestParams.put("oilsum", addOilBean.getTotalprice());
        abRequestParams.put("remark", addOilBean.getRemark());
        abRequestParams.put("account", bean.account);
        abRequestParams.put("oiladdr", addOilBean.getAddress());
        abRequestParams.put("photopath", addOilBean.getPhoto());
        abRequestParams.put("filename", addOilBean.getFilename());
        abRequestParams.put("copyperson", appendStringBuilder(ChaoSongNameList));
        abRequestParams.put("user_account", bean.account);
        String nodeArrStr = "";
        // Each node becomes nodeid-nodename-nextnode-account-staffName followed by ';'. For
        // example, node 12 named X, next 13, account a1 and name Li gives "12-X-13-a1-Li;".
        // Entries come out in HashMap order, not node order, and the final ';' is kept.
        for (Map.Entry<String, ApprovalBean> entry : map.entrySet()) {
            entry.getKey();
            ApprovalBean approvalBean = entry.getValue();
            nodeArrStr += approvalBean.getNoDeid() + "-" + approvalBean.getNodename() + "-" + approvalBean.getNextnode() + "-" + approvalBean.getAccount() + "-" + approvalBean.getStaffName() + ";";
            Log.e(TAG, "submitData: " + nodeArrStr);
        }

        abRequestParams.put("allnodes", nodeArrStr);

        abRequestParams.put("companyid", bean.companyId);
        String url = Constants.URL_SERVER2 + "/AndriodCashrefuelingController/CashRefuelingApplication";
        abHttpUtil.post(url, abRequestParams, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int statusCode, String content) {
                Log.e(TAG, "onSuccess: " + content);
                cancelProgressDialog();
                // Success is judged only by the reply containing 成功. The caller then gets result
                // code 10000 with Result set, and the screen closes.
                if (content.contains("成功") ) {
                    Toast.makeText(CarApprovalAndCopyActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                    Intent data = new Intent();
                    data.putExtra("Result", "提交成功");
                    setResult(10000, data);
                    finish();
                } else {
                    Toast.makeText(CarApprovalAndCopyActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                Log.e(TAG, "onFailure: " + content, error);
                cancelProgressDialog();
                // On a transport failure, the dialog is closed and the screen stays open, so
                // submit can be pressed again.
                Toast.makeText(CarApprovalAndCopyActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * deleteFileD
     *
     * @param dir
     * @return void
     * @describe 删除文件夹以及文件夹下面的所有文件
     */
    private void deleteFileD(File dir) {
        // Deletes depth first: a directory's children go before the directory itself, since
        // File.delete removes only empty directories. A plain file is deleted only if it exists,
        // and a failed delete is not reported.
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            for (int i = 0; i < files.length; i++) {
                deleteFileD(files[i]);
            }
            dir.delete();
        } else {
            if (dir.exists()) {
                dir.delete();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Back closes the screen without setting a result, so the caller does not receive the
        // success code.
        switch (v.getId()) {
            case R.id.btn_submit:
                upLoad();
                break;
            case R.id.btn_back:
                finish();
                break;
        }
    }
}
