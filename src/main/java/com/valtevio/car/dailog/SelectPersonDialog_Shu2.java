/*
 * Shows a dimmed modal dialog where the user walks an organisation tree and picks a driver, or
 * searches for one by name or phone. The constructor copies the full tree into mList and fills
 * nameSet, which holds the rows the list adapter shows. A row click on an organisation pushes it
 * onto approvals and raises tier; the return button pops it and rebuilds the rows from mList. A
 * search leaves through confirmCallBack and its result comes back through notifyAdapter, which
 * needs the views made in onCreate. Sure hands the picked row and its name to sureCallBack;
 * closing only calls cancelCallBack.
 */
package com.valtevio.car.dailog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.KeyboardUtils;
import com.valtevio.car.R;
import com.valtevio.car.chat.util.ToastUtil;
import com.valtevio.car.paidanbean.Approval;
import com.valtevio.car.paidanbean.PaiDanBean;
import com.valtevio.car.util.LogDog;

import java.util.ArrayList;
import java.util.List;

/**
 * To use it, construct it, set the callbacks, then call show; onCreate runs on the first show.
 */
@SuppressLint("ResourceAsColor")
public class SelectPersonDialog_Shu2 extends Dialog {

    private Context mContext;

    private ListView mListView;

    private ImageView iv_return;
    private TextView deptTextView;
    private EditText edit;
    private ImageView mCloseImg;
    private Button mSureBtn, btn_query;
    private BaseAdapter adapter;
    /**
     * The last clicked row or the first search result. Sure accepts it only when it is not an
     * expandable organisation.
     */
    private PaiDanBean mApproval;
    private TextView spCarType;

    /**
     * A private copy of every tree node. The click and return handlers search it by id and parent
     * id, and notifyAdapter may replace it.
     */
    private List<PaiDanBean> mList;
    /**
     * Each row's name is compared with this to draw the highlight, so any rows with an equal name
     * are all highlighted. It is reset from spCarType on every show and set by clicks and search
     * results.
     */
    private String currentSelectItemName;
    private boolean carWorkType;
    private String time;
    /**
     * 当前是第几层
     */
    private int tier;
    /**
     * A copy of the rows shown just before an organisation was opened.
     */
    private List<PaiDanBean> upName;
    private TextView tv_message;
    private boolean isBeClick = false;
    /**
     * A stack of opened organisations, deepest last. While drilling in, tier follows its size.
     */
    private List<PaiDanBean> approvals = new ArrayList<>();
    /**
     * The rows now shown. The adapter reads only this list, so each change is followed by
     * notifyDataSetChanged.
     */
    private List<PaiDanBean> nameSet = new ArrayList<>();
    private PaiDanBean[] approvalList;
    /**
     * The row index of the latest click, within the list shown at click time. For an organisation,
     * this is its place in the parent's list.
     */
    int selectedPosition;
    /**
     * 选中的部门
     */
    private String currentSelectDepName;
    private sureCallBack sureCallBack;
    private statusCallBack statusCallBack;
    private cancelCallBack cancelCallBack;
    private confirmCallBack confirmCallBack;
    AdapterView.OnItemSelectedListener onItemSelectedListener;

    /**
     * A null list is read as empty. spCarType supplies the first selection name, so it must not be
     * null.
     */
    public SelectPersonDialog_Shu2(Context context, List<PaiDanBean> list, TextView spCarType, PaiDanBean[] approvals) {
        super(context, R.style.custom_dialog2);
        mContext = context;
        mList = list;
        if (mList == null)
            mList = new ArrayList<>();
        // A copy: callers refill their own list with search results, and return needs the tree.
        mList = new ArrayList<>(mList);
        this.spCarType = spCarType;
        // For each node whose parent id is "-1", every node whose parent id equals that node's id
        // is added to nameSet. For example, a root with id 5 makes its children with parent "5"
        // the first rows.
        for (int i = 0; i < mList.size(); i++) {
            String parentId = mList.get(i).getParentId();
            if (TextUtils.isEmpty(parentId)) {
                // An item with an empty parent id is skipped.
                continue;
            }
            String parentId1 = "";
            if (parentId.equals("-1")) {
                parentId1 += mList.get(i).getId();
            }
            for (int j = 0; j < mList.size(); j++) {
                if (parentId1.equals(mList.get(j).getParentId())) {
                    nameSet.add(mList.get(j));
                }

            }
        }
        carWorkType = false;
        this.approvalList = approvals;

        currentSelectItemName = spCarType.getText().toString();
    }

    /**
     * Takes either search results or a new tree. It uses tv_message and adapter, which exist only
     * after onCreate, so it must be called after the dialog has been shown. The first item's
     * parent id must not be null.
     */
    public void notifyAdapter(List<PaiDanBean> list) {
        if (list.size() > 0) {
            String parentId = list.get(0).getParentId();
            // A parent id of "-100" on the first item marks a search result. The whole list
            // replaces the rows, the tree is kept for return, and the first driver's nickname
            // becomes the selection, so that item's pdDriverList must not be empty.
            if (parentId.equals("-100")) {
                nameSet.clear();
                currentSelectItemName = list.get(0).getPdDriverList().get(0).getNickName();
                mApproval = list.get(0);
                LogDog.i("特殊情况" + currentSelectItemName);
                nameSet.addAll(list);
                tv_message.setVisibility(View.GONE);
            } else {
                // Any other non-empty list replaces only the tree. The rows shown stay as they are
                // until the next click or return.
                mList = new ArrayList<>(list);
            }
        } else if (list.size() == 0) {
            nameSet.clear();
            tv_message.setVisibility(View.VISIBLE);
            tv_message.setText("未查找到该司机或没有权限");
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * initView must run first because the adapter and the listeners use the views it finds. The
     * list is then sized from one measured row: a 60 px row with 10 tree nodes gives 6 × 60 = 360
     * px, and 3 nodes give 180 px. The count used is mList, not the rows shown.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bycar_select_dialog3);
        //设置外层灰色
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        lp.dimAmount = 0.7f;
        getWindow().setAttributes(lp);
        setCanceledOnTouchOutside(false);
        initView();
        initListViewData();
        initEvent();
        if (mList.size() >= 4) {
            // With no rows, getView still builds a blank row that can be measured.
            View view = adapter.getView(0, null, mListView);
            // Unspecified measure specs let the row report its natural height.
            view.measure(0, 0);
            int listViewHeight = view.getMeasuredHeight();
            LogDog.i("initView: =" + view.getMeasuredHeight());
            //设置ListView的高度，根据item的高度*6
            mListView.getLayoutParams().height = view.getMeasuredHeight() * 6;
            //重新设置ListView的高度
            mListView.setLayoutParams(mListView.getLayoutParams());
        } else {
            View view = adapter.getView(0, null, mListView);
            view.measure(0, 0);
            LogDog.i("initView: =" + view.getMeasuredHeight());
            int listViewHeight = view.getMeasuredHeight();
            mListView.getLayoutParams().height = mList.size() * view.getMeasuredHeight();
            //重新设置ListView的高度
            mListView.setLayoutParams(mListView.getLayoutParams());
        }
    }

    /**
     * The size is reapplied each time the window gains focus, for example after the status dialog
     * closes. This replaces any size set by setDialogHeight.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (!hasFocus) {

            return;
        }
        setHeight();
    }

    /**
     * The width is 80% of the screen. With 4 or more tree nodes the height is 80% of the screen
     * and the list is six rows tall, so a 1080×2340 screen gives an 864×1872 px dialog. Otherwise
     * the height is a fixed 900 px.
     */
    private void setHeight() {
        //设置对话框的大小
        Window dialogWindow = getWindow();
        Resources resources = mContext.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.width = (int) (dm.widthPixels * 0.8);
        if (mList != null) {
            if (mList.size() >= 4) {
                params.height = (int) (dm.heightPixels * 0.8);
                View view = adapter.getView(0, null, mListView);
                view.measure(0, 0);
                int listViewHeight = view.getMeasuredHeight();
                LogDog.i("listViewHeight:" + listViewHeight);
                //设置ListView的高度，根据item的高度*6
                mListView.getLayoutParams().height = view.getMeasuredHeight() * 6;
                //重新设置ListView的高度
                mListView.setLayoutParams(mListView.getLayoutParams());
            } else {
                params.height = 900;
            }
        }
        dialogWindow.setAttributes(params);
    }

    /**
     * Sizes the dialog by the rows now shown rather than by the tree. More than 4 rows give 80% of
     * the screen height, otherwise 60%. The list is six row heights either way, for example 6 × 60
     * = 360 px.
     */
    private void setDialogHeight() {
        //设置对话框的大小
        Window dialogWindow = getWindow();
        Resources resources = mContext.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.width = (int) (dm.widthPixels * 0.8);
        if (nameSet != null) {
            if (nameSet.size() > 4) {
                params.height = (int) (dm.heightPixels * 0.8);
            } else params.height = (int) (dm.heightPixels * 0.6);

            View view = adapter.getView(0, null, mListView);
            view.measure(0, 0);
            int listViewHeight = view.getMeasuredHeight();
            //设置ListView的高度，根据item的高度*6
            mListView.getLayoutParams().height = view.getMeasuredHeight() * 6;
            //重新设置ListView的高度
            mListView.setLayoutParams(mListView.getLayoutParams());
        }
        dialogWindow.setAttributes(params);
    }

    private void initListViewData() {
        // getItem and getItemId are placeholders, because the handlers read nameSet by position
        // instead.
        adapter = new BaseAdapter() {

            @Override
            public int getCount() {
                return nameSet.size();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @SuppressLint("SetTextI18n")
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder holder;
                View inflate = convertView;
                // A fresh view is inflated and its holder stored in its tag; a recycled view
                // reuses its holder.
                if (inflate == null) {
                    holder = new ViewHolder();
                    inflate = LayoutInflater.from(mContext).inflate(R.layout.layout_singleselect_dialog_item, parent, false);
                    Log.e("getView: ", inflate.getMeasuredHeight() + "");
                    holder.iv = inflate.findViewById(R.id.iv1);
                    holder.tv = inflate.findViewById(R.id.tv1);
                    holder.tv_status = inflate.findViewById(R.id.tv_status);
                    inflate.setTag(holder);
                } else {
                    holder = (ViewHolder) inflate.getTag();
                }
                Log.e("getView: ", currentSelectItemName);
                String mobile = null;
                // These guards let the measuring call in onCreate work on an empty list: it gets a
                // row with empty text and no status.
                if (nameSet.size() > 0) {
                    mobile = nameSet.get(position).getPhone();
                }
                String nameString = "";
                if (position <= (nameSet.size() - 1))
                    nameString = nameSet.get(position).getName();

                if (nameString.equals(currentSelectItemName)) {
                    holder.iv.setSelected(true);
                    holder.tv.setSelected(true);
                } else {
                    holder.iv.setSelected(false);
                    holder.tv.setSelected(false);
                }
                // A row without a phone shows the name alone; otherwise it shows "name/phone".
                if (TextUtils.isEmpty(mobile)) {
                    holder.tv.setText(nameString);
                } else {
                    holder.tv.setText(nameString + "/" + mobile);
                }
                // 列表为空时（仅用于测量高度）没有状态
                PaiDanBean.StatusInfoVoBean statusInfoVo = position <= (nameSet.size() - 1)
                        ? nameSet.get(position).getStatusInfoVo() : null;
                // The listener is bound again on each bind, so a recycled view acts on its current
                // row's status.
                holder.tv_status.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // statusCallBack is told first, whatever the status turns out to be.
                        if (statusCallBack != null) {
                            statusCallBack.statusClick();
                        }
                        if (statusInfoVo != null) {
                            // Status 1, free, has no trips to list.
                            if (statusInfoVo.getStatus() == 1) {
                                ToastUtil.showLongToast(mContext, "暂无其他行程信息!");

                                return;
                            }
                            if (statusInfoVo.getUseDetailsList().size() == 0) {
                                ToastUtil.showLongToast(mContext, "暂无其他行程信息!");
                            } else {
                                // The details dialog's sure and cancel actions both just close it.
                                StatusDialog statusDialog = new StatusDialog(mContext, statusInfoVo.getUseDetailsList());
                                statusDialog.show();

                                LogDog.i("点击的状态" + statusInfoVo.getUseDetailsList().size());
                                statusDialog.setSureCallBack(new StatusDialog.sureCallBack() {
                                    @Override
                                    public void sure(Approval bean, String name) {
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

                    }
                });
                // Status codes 1 to 4 each map to a label and a colour. Without status info the
                // label is blank.
                if (statusInfoVo != null) {
                    int status = statusInfoVo.getStatus();
                    if (status == 1) {
                        holder.tv_status.setText("空闲");
                        holder.tv_status.setTextColor(mContext.getResources().getColor(R.color.c00A822));
                    } else if (status == 2) {
                        holder.tv_status.setText("已预约");
                        holder.tv_status.setTextColor(mContext.getResources().getColor(R.color.color_808080));
                    } else if (status == 3) {

                        holder.tv_status.setText("任务中");
                        holder.tv_status.setTextColor(mContext.getResources().getColor(R.color.red));
                    } else if (status == 4) {

                        holder.tv_status.setText("维保中");
                        holder.tv_status.setTextColor(mContext.getResources().getColor(R.color.color_FF6600));
                    }
                } else {
                    holder.tv_status.setText("");
                }
                return inflate;
            }
        };
        mListView.setAdapter(adapter);
        LogDog.i("默认选择第一个");
        LogDog.i("mList.size()=" + mList.size());
    }

    /**
     * Returns the name of the last clicked row or search result, or the spCarType text if nothing
     * was picked since show.
     */
    public String getCurrentSelectItemName() {
        return currentSelectItemName;
    }

    /**
     * Returns the index set by the latest row click; it starts at 0.
     */
    public int getPosition() {
        return selectedPosition;
    }

    private void initView() {
        mCloseImg = findViewById(R.id.single_select_close_btn);
        iv_return = findViewById(R.id.iv_return);
        mSureBtn = findViewById(R.id.single_select_sure_btn);
        btn_query = findViewById(R.id.btn_query);
        mListView = findViewById(R.id.singselect_list);
        tv_message = findViewById(R.id.tv_message);
        edit = findViewById(R.id.edit);
        edit.setHint("请输入姓名或手机号");
    }


    /**
     * Binds the close, return, sure, query and list-click controls. Outside notifyAdapter, the
     * navigation state changes only in these handlers.
     */
    private void initEvent() {
        // Close only notifies. The dialog does not dismiss itself, so the callback's owner must do
        // it.
        mCloseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelCallBack != null) {
                    cancelCallBack.cancel();
                }
            }
        });
        iv_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (tv_message.getVisibility() == View.VISIBLE) {
                    tv_message.setVisibility(View.GONE);
                }
                if (approvals.size() < tier - 1) {
                    return;
                }
                // Going back lists the open node's siblings again, keeping only rows with
                // isClickExpand, followed by the parent's own drivers.
                String parentId = approvals.get(tier - 1).getParentId();
                LogDog.i(approvals.get(tier - 1).getName());
                LogDog.i(parentId);
                nameSet.clear();
                for (int i = 0; i < mList.size(); i++) {
                    PaiDanBean approval = mList.get(i);
                    if (parentId.equals(approval.getParentId())) {
                        if (approval.isClickExpand()) {
                            nameSet.add(approval);
                        }
                    }
                }
                // Drivers are added only below the top level. For example, after opening A and
                // then its child B (tier 2), return lists A's expandable children plus A's drivers
                // and leaves tier at 1. From tier 1 it lists only the root's expandable children.
                for (int i = 0; i < mList.size() && tier > 1; i++) {
                    if (parentId.equals("" + mList.get(i).getId())) {
                        addDriverRows(nameSet, mList.get(i));
                    }
                }
                // Removes the deepest entry: index tier-1 when the stack size equals tier,
                // otherwise index tier.
                if (approvals.size() == tier) {
                    approvals.remove(tier - 1);
                } else {
                    approvals.remove(tier);
                }
                // The selected name and mApproval are left as they were.
                tier--;
                LogDog.i("tier=" + tier);
                if (tier == 0) {
                    iv_return.setVisibility(View.GONE);
                }
                setDialogHeight();
                adapter.notifyDataSetChanged();
            }
        });
        mSureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                LogDog.e("确定:" + currentSelectItemName);
                // Sure needs a name and a picked row that is not an expandable organisation, so
                // only a driver row or a search result gets through. The dialog is not dismissed
                // here.
                if (currentSelectItemName == null || currentSelectItemName.equals("")) {
                    Toast.makeText(mContext, "您当前未选择任何项", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    if (mApproval == null) {
                        ToastUtil.showShortToast(mContext, "请选择具体的车辆");
                        return;
                    } else if (mApproval.isClickExpand()) {
                        ToastUtil.showShortToast(mContext, "请选择具体的车辆");
                        return;
                    }
                    if (sureCallBack != null) {
                        sureCallBack.sure(mApproval, currentSelectItemName);
                    }


                }
                // The listener gets a null parent and id 11.
                if (onItemSelectedListener != null) {
                    // This is reached only after the checks above have passed.
                    onItemSelectedListener.onItemSelected(null, view, selectedPosition, 11);
                }
            }
        });
        btn_query.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank input is refused. The keyboard is hidden and the query sent only when
                // confirmCallBack is set; results come back through notifyAdapter.
                String vehicleNo = edit.getText().toString().trim();
                LogDog.e(edit.getHint().toString());
                if (TextUtils.isEmpty(vehicleNo)) {
                    ToastUtil.showShortToast(mContext, "不能为空");

                    return;
                }
                if (confirmCallBack != null) {
                    KeyboardUtils.hideSoftInput(btn_query);
                    confirmCallBack.confirm(vehicleNo);
                }
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (tv_message.getVisibility() == View.VISIBLE) {
                    tv_message.setVisibility(View.GONE);
                }
                // The position indexes nameSet, which is the list the adapter shows.
                PaiDanBean approval = nameSet.get(position);
                mApproval = approval;
                LogDog.i(approval);
                // Opening an organisation pushes it and deepens tier before its children are
                // known, so the empty case below must undo both.
                if (approval.isClickExpand()) {
                    approvals.add(approval);
                    upName = new ArrayList<>();
                    upName.addAll(nameSet);
                    iv_return.setVisibility(View.VISIBLE);
                    LogDog.i("tier=" + tier);
                    tier++;
                    LogDog.i("tier=" + tier);
                }
                List<PaiDanBean> approvalsTemp = new ArrayList<>();

                if (approval.isClickExpand()) {

                    // The children are every tree node whose parent id is the opened id,
                    // expandable or not, followed by its drivers. Return, by contrast, lists only
                    // expandable nodes.
                    for (int i = 0; i < mList.size(); i++) {
                        PaiDanBean bean = mList.get(i);
                        if ((approval.getId() + "").equals(bean.getParentId())) {
                            approvalsTemp.add(bean);
                        }

                    }
                    addDriverRows(approvalsTemp, approval);
                }
                // With nothing to show, the push is undone and the rows stay. mApproval still
                // holds the organisation, so Sure will refuse it.
                if ((approval.isClickExpand()) && (approvalsTemp.size() == 0)) {
                    ToastUtil.showShortToast(mContext, "当前组织无可选人");
                    approvals.remove(approvals.size() - 1);
                    tier--;
                    if (tier == 0) {
                        iv_return.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                    return;
                }
                if ((approval.isClickExpand())) {
                    nameSet.clear();
                    nameSet.addAll(approvalsTemp);
                }
                // Organisations and drivers alike set the selected name and department.
                currentSelectItemName = approval.getName();
                LogDog.i("点击:" + currentSelectItemName);

                currentSelectDepName = approval.getDeptName();
                setDialogHeight();
                adapter.notifyDataSetChanged();
                selectedPosition = position;

            }
        });

    }

    /** The drivers of an organisation as rows, with no id or parent id. */
    private void addDriverRows(List<PaiDanBean> rows, PaiDanBean approval) {
        // Each driver becomes one new row, appended in list order. It carries the name, phone,
        // user and department fields and the status. A null driver list adds nothing.
        List<PaiDanBean.PdDriverListBean> list = approval.getPdDriverList();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                PaiDanBean bean = new PaiDanBean();
                PaiDanBean.PdDriverListBean pdDriverListBean = list.get(i);
                bean.setName(pdDriverListBean.getNickName());
                bean.setPhone(pdDriverListBean.getPhone());
                bean.setUserId(pdDriverListBean.getUseId());
                bean.setDeptName(pdDriverListBean.getDeptName());
                bean.setDeptId(pdDriverListBean.getDeptId());
                bean.setStatusInfoVo(pdDriverListBean.getStatusInfoVo());
                rows.add(bean);
                LogDog.i(pdDriverListBean.toString());
            }
        }
    }

    /**
     * Receives the trimmed, non-blank search text from the query button.
     */
    public void setConfirmCallBack(SelectPersonDialog_Shu2.confirmCallBack confirmCallBack) {
        this.confirmCallBack = confirmCallBack;
    }

    /**
     * Called by the close image; the dialog stays open unless the callback dismisses it.
     */
    public void setCancel(cancelCallBack cb) {
        this.cancelCallBack = cb;
    }

    /**
     * Receives the picked row and its name when Sure passes its checks.
     */
    public void setSureCallBack(sureCallBack cb) {
        this.sureCallBack = cb;
    }

    /**
     * Told on every tap of a row's status label.
     */
    public void setStatusCallBack(SelectPersonDialog_Shu2.statusCallBack cb) {
        this.statusCallBack = cb;
    }

    public AdapterView.OnItemSelectedListener getOnItemSelectedListener() {
        return onItemSelectedListener;
    }

    /**
     * Called after a successful Sure with the last clicked position and id 11.
     */
    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    /**
     * Re-reads spCarType so the highlight follows the field's text each time the dialog opens.
     */
    @Override
    public void show() {
        currentSelectItemName = spCarType.getText().toString();
        super.show();
    }

    /**
     * Holds the views of one row, cached in that row's tag.
     */
    class ViewHolder {
        ImageView iv;
        TextView tv, tv_status;
    }

    /**
     * Gets the picked row and its name after Sure passes its checks.
     */
    public interface sureCallBack {
        void sure(PaiDanBean bean, String name);
    }

    /**
     * Called on every status-label tap, before any detail is shown.
     */
    public interface statusCallBack {
        void statusClick();
    }

    public interface cancelCallBack {
        void cancel();
    }

    /**
     * Gets the non-blank, trimmed search text.
     */
    public interface confirmCallBack {
        void confirm(String vehicleNo);
    }

    /**
     * Returns the array given to the constructor, as it was passed; nothing else here reads it.
     */
    public PaiDanBean[] getApprovalList() {
        return approvalList;
    }
}
