/*
 * Shows a dialog for picking one driver from an organization tree held as a flat list of
 * PaiDanBean nodes linked by id and parentId. Tapping an expandable row drills into its child
 * nodes plus its drivers, and the return arrow climbs back one level. The approvals stack and the
 * tier counter track the path taken. Searches go out through confirmCallBack and their results
 * come back through notifyAdapter. The confirm button hands the chosen non-expandable row and its
 * name to sureCallBack.
 */
package com.valtevio.car.dailog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.KeyboardUtils;
import com.valtevio.car.R;
import com.valtevio.car.car_manage.MyListView;
import com.valtevio.car.chat.util.ToastUtil;
import com.valtevio.car.paidanbean.Approval;
import com.valtevio.car.paidanbean.PaiDanBean;
import com.valtevio.car.util.LogDog;

import java.util.ArrayList;
import java.util.List;

public class SelectPerson_PaiDanDialog extends Dialog {

    private Context mContext;
    private MyListView mListView;
    private BaseAdapter adapter;
    private ImageView mCloseImg;
    private Button mSureBtn;
    private boolean carWorkType;
    private String currentSelectItemName;
    private String currentSelectDepName;
    int position1;
    /**
     * Kept only so getApprovalList can hand it back; nothing else in the dialog reads it.
     */
    private PaiDanBean[] approvalList;
    /**
     * mList is the full flat tree and is searched on every drill-down and return. nameSet holds
     * the rows of the level now on screen and is the adapter's data.
     */
    private List<PaiDanBean> mList, nameSet;
    private cancelCallBack cancelCallBack;
    private sureCallBack sureCallBack;
    private confirmCallBack confirmCallBack;
    private statusCallBack statusCallBack;
    AdapterView.OnItemSelectedListener onItemSelectedListener;
    private TextView spCarType;
    private TextView deptTextView;
    private boolean isBeClick = false;
    /**
     * Stack of the expandable nodes the user has drilled into; the deepest one is last.
     */
    private List<PaiDanBean> approvals = new ArrayList<>();
    /**
     * Number of levels drilled below the starting view; 0 means the first screen and hides the
     * return arrow.
     */
    private int tier;
    private ImageView iv_return;
    private String time;
    private TextView tv_message;
    private TextView btn_query;
    private EditText edit;
    /**
     * Snapshot of the rows shown before the latest drill-down.
     */
    private List<PaiDanBean> upName;

    public SelectPerson_PaiDanDialog(Context context, List<PaiDanBean> list, TextView spCarType, PaiDanBean[] approvalList) {
        super(context, R.style.custom_dialog2);
        nameSet = new ArrayList<PaiDanBean>();
        mContext = context;
        mList = list;
        // A null list is treated as an empty tree, so the loops and size checks below never meet
        // null.
        if (mList == null) {
            mList = new ArrayList<>();
        }
        // A copy: callers refill their own list with search results, and return needs the tree.
        mList = new ArrayList<>(mList);
        this.spCarType = spCarType;
        //默认展示所有一级
        if (mList.size() == 2) {
            nameSet.add(mList.get(0));
        } else {
            for (int i = 0; i < mList.size(); i++) {
                String parentId = mList.get(i).getParentId();
                if (TextUtils.isEmpty(parentId)) {
                    // An item with an empty parentId is skipped.
                    continue;
                }
                String id = "";
                // For a root item (parentId "-1"), the loop below collects every item whose
                // parentId is that root's id. So a root with id 5 brings in the items whose
                // parentId is "5".
                if (parentId.equals("-1")) {
                    id = "" + mList.get(i).getId();
                }
                for (int j = 0; j < mList.size(); j++) {
                    if (id.equals(mList.get(j).getParentId())) {
                        nameSet.add(mList.get(j));
                    }
                }
            }

        }

        carWorkType = false;
        this.approvalList = approvalList;
        // Rows whose name equals this text are drawn as selected, so the row matching the caller's
        // current choice starts highlighted.
        currentSelectItemName = spCarType.getText().toString();
    }

    /**
     * Receives search results after onCreate has run, since it uses tv_message and adapter. The
     * tree is kept for return. Any other non-empty list replaces the tree and keeps the shown
     * rows.
     */
    public void notifyAdapter(List<PaiDanBean> list) {
        // A first item whose parentId is "-100" marks a search hit. Its first driver's nickname
        // becomes the selection and the item itself becomes mApproval, so the confirm button can
        // use it directly.
        if (list.size() > 0 && list.get(0).getParentId().equals("-100")) {
            nameSet.clear();
            currentSelectItemName = list.get(0).getPdDriverList().get(0).getNickName();
            mApproval = list.get(0);
            LogDog.i("特殊情况" + currentSelectItemName);
            nameSet.addAll(list);
            tv_message.setVisibility(View.GONE);
        } else if (list.size() == 0) {
            nameSet.clear();
            tv_message.setVisibility(View.VISIBLE);
            tv_message.setText("未查找到该司机或没有权限");
        } else {
            // nameSet is left alone in this branch, so the visible rows do not change until the
            // next click or return rebuilds them from the new mList.
            mList = new ArrayList<>(list);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The order of the three init calls matters: views are found first, then the adapter is bound
     * to mListView, then listeners that use both are attached.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bycar_select_dialog4);

        // Dims what is behind the dialog to 70% and keeps outside taps from closing it, so only
        // the close button ends it.
        WindowManager.LayoutParams windowParams = getWindow().getAttributes();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        windowParams.dimAmount = 0.7f;
        getWindow().setAttributes(windowParams);
        setCanceledOnTouchOutside(false);
        initView();
        initListViewData();
        initEvent();

    }

    /**
     * Sets the dialog size for the first level: 80% of the screen width, and 80% of the height
     * when more than four rows are shown, else 60% plus 200 px. On a 2000 px tall screen with
     * three rows that gives 1400 px.
     */
    private void setListHeight() {
        Window window = getWindow();
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (dm.widthPixels * 0.8);
        if (nameSet != null) {
            if (nameSet.size() > 4) {
                lp.height = (int) (dm.heightPixels * 0.8);
            } else {
                lp.height = (int) (dm.heightPixels * 0.6) + 200;
            }
            View listItem = null;
            // Measures row 0 as a sample; getView copes with an empty list.
            listItem = adapter.getView(0, listItem, mListView);
            // measure(0, 0) passes unspecified specs, so the row reports its natural height.
            listItem.measure(0, 0);
            int listViewHeight = listItem.getMeasuredHeight();
            LogDog.i("listViewHeight:" + listItem.getMeasuredHeight());
            //设置ListView显示的item个数
            mListView.getLayoutParams().height = listItem.getMeasuredHeight() * 6;
            // The list is always sized for six rows; a 120 px row gives a 720 px list whatever the
            // row count.
            mListView.setLayoutParams(mListView.getLayoutParams());
        }
        LogDog.i("attributes.height=" + lp.height);
        window.setAttributes(lp);
    }


    /**
     * Runs each time the window gains focus, after onCreate, so the sizing in setHeight overrides
     * the one made by setListHeight.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        if (!hasFocus) {
            return;
        }
        setHeight();
    }

    private void setHeight() {
        Window window = getWindow();
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (dm.widthPixels * 0.8);
        // Sizes by the whole tree in mList, not by the rows shown. A tree of three nodes gets a
        // fixed 900 px window height and keeps the list height set before.
        if (mList != null) {
            if (mList.size() >= 4) {
                lp.height = (int) (dm.heightPixels * 0.8);
                View listItem = null;
                listItem = adapter.getView(0, listItem, mListView);
                listItem.measure(0, 0);
                int listViewHeight = listItem.getMeasuredHeight();
                LogDog.i("listViewHeight:" + listItem.getMeasuredHeight());
                //设置ListView显示的item个数
                mListView.getLayoutParams().height = listItem.getMeasuredHeight() * 6;
                mListView.setLayoutParams(mListView.getLayoutParams());
            } else {
                lp.height = 900;
            }
        }
        window.setAttributes(lp);


    }

    /**
     * The row last tapped or the search hit; the confirm button checks it and passes it to
     * sureCallBack.
     */
    private PaiDanBean mApproval;

    /**
     * Same as setListHeight but without the extra 200 px for short lists; it is used after
     * drilling in or returning.
     */
    private void setDialogHeight() {
        Window window = getWindow();
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (dm.widthPixels * 0.8);
        if (nameSet != null) {
            if (nameSet.size() > 4) {
                lp.height = (int) (dm.heightPixels * 0.8);
            } else {
                lp.height = (int) (dm.heightPixels * 0.6);
            }
            View listItem = null;
            listItem = adapter.getView(0, listItem, mListView);
            listItem.measure(0, 0);
            int listViewHeight = listItem.getMeasuredHeight();
            LogDog.i("listViewHeight:" + listItem.getMeasuredHeight());
            //设置ListView显示的item个数
            mListView.getLayoutParams().height = listItem.getMeasuredHeight() * 6;
            mListView.setLayoutParams(mListView.getLayoutParams());
        }
        LogDog.i("attributes.height=" + lp.height);
        window.setAttributes(lp);
    }

    private void initListViewData() {
        adapter = new BaseAdapter() {

            // The adapter reads nameSet live, so every change to nameSet must be followed by
            // notifyDataSetChanged.
            @Override
            public int getCount() {
                return nameSet.size();
            }

            // getItem and getItemId return placeholders; the click handler reads rows straight
            // from nameSet by position.
            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder mViewHolder;
                // A recycled row reuses the holder stored in its tag, so the findViewById lookups
                // run once per inflated view.
                View view = convertView;
                if (view == null) {
                    mViewHolder = new ViewHolder();
                    view = LayoutInflater.from(mContext).inflate(R.layout.layout_singleselect_dialog_item, parent, false);
                    Log.e("getView: ", view.getMeasuredHeight() + "");
                    ImageView iv = (ImageView) view.findViewById(R.id.iv1);
                    TextView tv = (TextView) view.findViewById(R.id.tv1);
                    TextView tv_status = (TextView) view.findViewById(R.id.tv_status);
                    mViewHolder.iv = iv;
                    mViewHolder.tv = tv;
                    mViewHolder.tv_status = tv_status;

                    view.setTag(mViewHolder);
                } else {
                    mViewHolder = (ViewHolder) view.getTag();
                }
                Log.e("getView: ", currentSelectItemName);
                String phone = null;
                if (mList.size() == 2) {
                    phone = nameSet.get(position).getPhone();
                } else {
                    if (nameSet.size() > 0) {
                        phone = nameSet.get(position).getPhone();
                    }
                }
                String name = "";
                // The range check lets row 0 be bound for measuring even when nameSet is empty;
                // the name then stays "".
                if (position <= nameSet.size() - 1) {
                    name = nameSet.get(position).getName();
                }
                // Selection is matched by name, so rows that share a name are all highlighted
                // together.
                if (name.equals(currentSelectItemName)) {
                    mViewHolder.iv.setSelected(true);
                    mViewHolder.tv.setSelected(true);
                } else {
                    mViewHolder.iv.setSelected(false);
                    mViewHolder.tv.setSelected(false);
                }
                // With a phone the label reads name/phone; for example "A" and "123" give "A/123".
                if (TextUtils.isEmpty(phone)) {
                    mViewHolder.tv.setText(name);
                } else {
                    mViewHolder.tv.setText(name + "/" + phone);
                }
                // Captured per binding. The listener below is set again on each bind because
                // recycled rows would otherwise keep another row's status.
                // An empty list (row 0 bound only to measure the height) has no status.
                PaiDanBean.StatusInfoVoBean statusInfoVo = position <= nameSet.size() - 1
                        ? nameSet.get(position).getStatusInfoVo() : null;
                mViewHolder.tv_status.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // statusCallBack is told about every tap, even when no details end up
                        // being shown.
                        if (statusCallBack != null) {
                            statusCallBack.statusClick();
                        }
                        if (statusInfoVo != null) {
                            // Status 1 and an empty details list both give a toast instead of the
                            // details dialog.
                            if (statusInfoVo.getStatus() == 1) {
                                ToastUtil.showLongToast(mContext, "暂无其他行程信息!");
                                return;
                            }
                            if (statusInfoVo.getUseDetailsList().size() == 0) {
                                ToastUtil.showLongToast(mContext,"暂无其他行程信息!");
                                return;
                            }
                            StatusDialog statusDialog = new StatusDialog(mContext, statusInfoVo.getUseDetailsList());
                            statusDialog.show();
                            LogDog.i("点击的状态" + statusInfoVo.getUseDetailsList().size());
                            // Both StatusDialog callbacks just close it; a choice made in it is
                            // not passed on.
                            statusDialog.setSureCallBack(new StatusDialog.sureCallBack() {
                                @Override
                                public void sure(Approval statusVehicle, String selectItem) {
                                    statusDialog.cancel();
                                }
                            });
                            statusDialog.setCancel(new StatusDialog.cancelCallBack() {
                                @Override
                                public void cancel() {
                                    statusDialog.cancel();
                                }
                            });
                        }
                    }

                });


                // Status 1 to 4 map to the four labels and colours. A row without status info gets
                // an empty label.
                if (statusInfoVo != null) {
                    int status = statusInfoVo.getStatus();
                    if (status == 1) {
                        //空闲
                        mViewHolder.tv_status.setText("空闲");
                        mViewHolder.tv_status.setTextColor(mContext.getResources().getColor(R.color.c00A822));
                    } else if (status == 2) {
                        //已预约
                        mViewHolder.tv_status.setText("已预约");
                        mViewHolder.tv_status.setTextColor(mContext.getResources().getColor(R.color.color_808080));
                    } else if (status == 3) {
                        //任务中
                        mViewHolder.tv_status.setText("任务中");
                        mViewHolder.tv_status.setTextColor(mContext.getResources().getColor(R.color.red));
                    } else if (status == 4) {
                        //维保中
                        mViewHolder.tv_status.setText("维保中");
                        mViewHolder.tv_status.setTextColor(mContext.getResources().getColor(R.color.color_FF6600));
                    }
                } else {
                    mViewHolder.tv_status.setText("");
                }
                return view;
            }

            class ViewHolder {
                ImageView iv;
                TextView tv;
                TextView tv_status;
            }
        };
        // The adapter must be set before setListHeight, which calls adapter.getView to measure a
        // row.
        mListView.setAdapter(adapter);
        LogDog.i("mList.size()=" + mList.size());
        setListHeight();
    }


    public String getCurrentSelectItemName() {
        return currentSelectItemName;
    }

    /**
     * Index of the last tapped row within the level shown at that time, not within mList.
     */
    public int getPosition() {
        return position1;
    }

    private void initView() {
        mCloseImg = (ImageView) findViewById(R.id.single_select_close_btn);
        iv_return = (ImageView) findViewById(R.id.iv_return);
        mSureBtn = (Button) findViewById(R.id.single_select_sure_btn);
        btn_query = (Button) findViewById(R.id.btn_query);
        mListView = (MyListView) findViewById(R.id.singselect_list);
        tv_message = (TextView) findViewById(R.id.tv_message);
        edit = (EditText) findViewById(R.id.edit);
        edit.setHint("请输入姓名或手机号");
    }

    private void initEvent() {
        // Only notifies the caller; the dialog does not dismiss itself here.
        mCloseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cancelCallBack != null) {
                    cancelCallBack.cancel();
                }
            }
        });

        // The arrow is visible only while tier is above 0. Example: after drilling into A and then
        // B the stack is [A, B] with tier 2; return sets id to B's parentId (A's id), shows A's
        // expandable children plus A's drivers, and leaves [A] with tier 1.
        iv_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears a "not found" message left over from a search.
                if (tv_message.getVisibility() == View.VISIBLE) {
                    tv_message.setVisibility(View.GONE);
                }
                if (approvals.size() < tier - 1) {
                    return;
                }
                // The parent of the deepest expanded node names the level to go back to. Its
                // expandable rows are restored, followed by the parent's own drivers.
                String id = approvals.get(tier - 1).getParentId();
                // The node read here is the one being left; its parentId identifies the level to
                // rebuild.
                LogDog.i(approvals.get(tier - 1).getName());
                LogDog.i(id);
                nameSet.clear();
                // Only expandable children are restored, because driver rows are built objects
                // that are not in mList.
                for (int i = 0; i < mList.size(); i++) {
                    PaiDanBean approval = mList.get(i);
                    if (id.equals(approval.getParentId()) && approval.isClickExpand()) {
                        nameSet.add(approval);
                    }
                }
                // At tier 1 the level being restored is the first screen, which lists no drivers,
                // so drivers are added only when tier is above 1.
                for (int i = 0; i < mList.size() && tier > 1; i++) {
                    if (id.equals("" + mList.get(i).getId())) {
                        addDriverRows(nameSet, mList.get(i));
                    }
                }
                // Pops the deepest node so the stack again matches the new tier.
                if (approvals.size() == tier) {
                    approvals.remove(tier - 1);
                } else {
                    approvals.remove(tier);
                }
                tier--;
                LogDog.i("tier=" + tier);
                if (tier == 0) {
                    iv_return.setVisibility(View.GONE);
                }
                // Resizes the window for the restored level before repainting.
                setDialogHeight();

                adapter.notifyDataSetChanged();

            }
        });

        mSureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Requires a selected name and a non-expandable mApproval, so an organization row
                // cannot be confirmed. The dialog stays open after sureCallBack.
                if (currentSelectItemName != null && !(currentSelectItemName.equals(""))) {
                    if (mApproval == null || mApproval.isClickExpand()) {
                        ToastUtil.showShortToast(mContext, "请选择具体的车辆");
                        return;
                    }
                    if (sureCallBack != null) {
                        sureCallBack.sure(mApproval, currentSelectItemName);
                    }
                } else {
                    Toast.makeText(mContext, "您当前未选择任何项", Toast.LENGTH_SHORT).show();

                }
                // Fired on every tap, even after a rejected selection, with a null parent, the
                // last tapped position and the fixed id 11.
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(null, view, position1, 11L);
                }
            }
        });
        btn_query.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The trimmed keyword goes to the caller, which is expected to return results
                // through notifyAdapter; without a callback the tap does nothing.
                if (confirmCallBack != null) {
                    KeyboardUtils.hideSoftInput(btn_query);
                    confirmCallBack.confirm(edit.getText().toString().trim());
                }
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (tv_message.getVisibility() == View.VISIBLE) {
                    tv_message.setVisibility(View.GONE);
                }
                // The row comes from nameSet, since getItem returns null.
                PaiDanBean mApprovalTemp = nameSet.get(position);
                mApproval = mApprovalTemp;
                LogDog.i(mApprovalTemp);
                boolean clickExpand = mApproval.isClickExpand();
                // Drilling in pushes the node and raises tier before the children are known; the
                // empty case below undoes both.
                if (clickExpand) {
                    approvals.add(mApproval);
                    upName = new ArrayList<>();
                    upName.addAll(nameSet);
                    iv_return.setVisibility(View.VISIBLE);
                    LogDog.i("tier=" + tier);
                    tier++;
                    LogDog.i("tier=" + tier);
                }
                List<PaiDanBean> pdList = new ArrayList<>();
                // Children are matched by the node's id as text against parentId, then its drivers
                // follow them as extra rows.
                if (mApproval.isClickExpand()) {
                    for (int i = 0; i < mList.size(); i++) {
                        PaiDanBean pdApp = mList.get(i);
                        if (("" + mApproval.getId()).equals(pdApp.getParentId())) {
                            pdList.add(pdApp);
                        }
                    }
                    addDriverRows(pdList, mApproval);
                }
                // For a node with no children and no drivers, the list stays as it was. The push
                // and tier increment above are undone, and currentSelectItemName is not changed.
                if (mApproval.isClickExpand() && pdList.size() == 0) {
                    // The rows on screen stay, but mApproval already points at the empty
                    // organization, so confirm still refuses it.
                    ToastUtil.showShortToast(mContext, "当前组织无可选人");
                    approvals.remove(approvals.size() - 1);
                    tier--;
                    if (tier == 0) {
                        iv_return.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                    return;
                }
                // A driver row leaves nameSet unchanged and only moves the highlight to the tapped
                // name.
                if (mApproval.isClickExpand()) {
                    nameSet.clear();
                    nameSet.addAll(pdList);
                }
                // Tapping an organization also takes its name as the selection, which the confirm
                // check rejects because the row is expandable.
                currentSelectItemName = mApproval.getName();
                LogDog.i("点击:" + currentSelectItemName);
                currentSelectDepName = mApproval.getDeptName();
                // Resizing happens on every tap, including taps on driver rows.
                setDialogHeight();

                adapter.notifyDataSetChanged();
                // Stored last, so a tap that ends in the empty-organization return keeps the
                // earlier position.
                position1 = position;
            }
        });
    }

    /**
     * Appends one row per driver of org; a null driver list adds nothing.
     */
    private void addDriverRows(List<PaiDanBean> rows, PaiDanBean org) {
        List<PaiDanBean.PdDriverListBean> pdDriverList = org.getPdDriverList();
        if (pdDriverList != null) {
            for (int i = 0; i < pdDriverList.size(); i++) {
                // Each driver row is a new PaiDanBean carrying only the name, phone, user id and
                // status info, with no id or parentId. So it never matches the tree searches in
                // the return and drill-down loops.
                PaiDanBean pd = new PaiDanBean();
                PaiDanBean.PdDriverListBean pdDriverListBean = pdDriverList.get(i);
                pd.setName(pdDriverListBean.getNickName());
                pd.setPhone(pdDriverListBean.getPhone());
                pd.setUserId(pdDriverListBean.getUseId());
                pd.setStatusInfoVo(pdDriverListBean.getStatusInfoVo());
                rows.add(pd);
                LogDog.i(pdDriverListBean.toString());
            }
        }
    }

    /**
     * Receives the trimmed search text from the query button.
     */
    public interface confirmCallBack {
        void confirm(String keyword);
    }

    public interface cancelCallBack {
        void cancel();
    }

    /**
     * Receives the confirmed row and the selected name.
     */
    public interface sureCallBack {
        void sure(PaiDanBean mApprovalTemp, String selectItem);
    }

    /**
     * Told about every tap on a row's status label.
     */
    public interface statusCallBack {
        void statusClick();
    }

    public void setConfirmCallBack(confirmCallBack pCallBack) {
        confirmCallBack = pCallBack;
    }

    public void setCancel(cancelCallBack pCallBack) {
        cancelCallBack = pCallBack;
    }

    public void setSureCallBack(sureCallBack pCallBack) {
        sureCallBack = pCallBack;
    }

    public void setStatusCallBack(statusCallBack pCallBack) {
        statusCallBack = pCallBack;
    }

    public AdapterView.OnItemSelectedListener getOnItemSelectedListener() {
        return onItemSelectedListener;
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    /**
     * Reads the caller's text again on each show, so the highlight follows the current choice
     * whenever the dialog is reopened.
     */
    @Override
    public void show() {
        currentSelectItemName = spCarType.getText().toString();
        super.show();
    }


    /**
     * Returns the array given to the constructor unchanged.
     */
    public PaiDanBean[] getApprovalList() {
        return approvalList;
    }
}
