/*
 * Shows a dialog for picking a driver from an organisation tree. mList holds the whole flat tree,
 * nameSet holds the rows now listed, and the adapter draws only nameSet. Tapping an expandable
 * organisation pushes it onto approvals, raises tier and lists its child organisations and its
 * drivers; the return icon pops one level. The search button hands the query to confirmCallBack,
 * and results come back through notifyAdapter. The confirm button passes the last tapped
 * non-expandable row to sureCallBack. notifyAdapter uses views and the adapter made in onCreate,
 * so the dialog must be created before it is called.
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

public class SelectPersonDialog_Shu extends Dialog{

    private ListView mListView;					//列表
    private ImageView mCloseImg;				//关闭按钮
    private ImageView iv_return;				//返回
    private Button mSureBtn;					//确定按钮
    private TextView btn_query;					//查询按钮
    private Context mContext;					//上下文
    private TextView spCarType;
    /**
     * Full flat tree, each item linked to its parent by parent id; shown rows and navigation steps
     * are picked from here.
     */
    private List<PaiDanBean> mList;						//条目数据
    private boolean isBeClick = false;
    /**
     * Organisations entered, in order; while navigating normally its size equals tier.
     */
    private List<PaiDanBean> approvals = new ArrayList<>();
    private List<PaiDanBean> upName;
    /**
     * Rows the adapter currently shows; getCount and getView read only this list.
     */
    private List<PaiDanBean> nameSet = new ArrayList<>();

    /**
     * A row whose name equals this is drawn selected; it starts from the text view and is read
     * again from it on each show.
     */
    private String currentSelectItemName;		//当前选择条目值的值
    /**
     * Navigation depth, 0 at top level; the return icon is hidden whenever it drops back to 0.
     */
    private int tier;
    private BaseAdapter adapter;
    private cancelCallBack cancelCallBack;
    private confirmCallBack confirmCallBack;
    private String currentSelectDepName;
    private sureCallBack sureCallBack;
    private statusCallBack statusCallBack;
    private String time;

    private TextView tv_message;

    private boolean carWorkType;
    private EditText edit;


    private PaiDanBean[] approvalList;
    /**
     * Last tapped row, or the first search result; confirm hands it on and refuses it while it is
     * expandable.
     */
    private PaiDanBean mApproval;

    private TextView deptTextView;


    /**
     * Builds the first level of rows. Example: a root with id 5 and parent id "-1" puts each item
     * whose parent id is "5" into nameSet, in mList order.
     */
    public SelectPersonDialog_Shu(Context context, List<PaiDanBean> list, TextView textView, PaiDanBean[] approvalList) {
        super(context, R.style.custom_dialog2);
        this.mContext = context;
        this.mList = list;
        if (mList==null){
            mList=new ArrayList<>();
        }
        // A copy: callers refill their own list with search results, and return needs the tree.
        mList = new ArrayList<>(mList);
        this.spCarType = textView;
        for (int i = 0; i < mList.size(); i++) {
            String ss = "";
            String parentId = mList.get(i).getParentId();

            // An item with an empty parent id is skipped.
            if (TextUtils.isEmpty(parentId)) {
                continue;
            }

            // Parent id "-1" marks a root; its id, as a string, is then matched against the parent
            // ids of all items.
            if (parentId.equals("-1")) {

                ss = "" + mList.get(i).getId();
            }


            for (int j = 0; j < mList.size(); j++) {
                if (ss.equals(mList.get(j).getParentId())) {
                    nameSet.add(mList.get(j));
                }
            }
        }

        carWorkType = false;
        this.approvalList = approvalList;
        // Read again in show(), so text written into the view between construction and show is
        // picked up.
        currentSelectItemName = spCarType.getText().toString();
    }

    /**
     * A first row whose parent id is "-100" marks search results, which replace the shown rows.
     * Any other non-empty list replaces only the tree behind navigation, and the shown rows stay
     * until the next tap or return. An empty list clears the rows and shows the not-found message.
     */
    public void notifyAdapter(List<PaiDanBean> list) {
        if (list.size() > 0) {
            if (list.get(0).getParentId().equals("-100")) {
                nameSet.clear();
                // Requires the first result to carry at least one driver; that driver's nickname
                // becomes the highlighted name.
                currentSelectItemName = list.get(0).getPdDriverList().get(0).getNickName();
                mApproval= list.get(0);
                LogDog.i("特殊情况" + currentSelectItemName);
                nameSet.addAll(list);

                tv_message.setVisibility(View.GONE);
            } else {
                this.mList = new ArrayList<>(list);
            }

        }else {
            nameSet.clear();
            tv_message.setVisibility(View.VISIBLE);
            tv_message.setText("未查找到该司机或没有权限");
        }
        adapter.notifyDataSetChanged();

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before the adapter and listeners are set up, since they use the views
        // it finds.
        setContentView(R.layout.bycar_select_dialog2);
        WindowManager.LayoutParams windowManager = getWindow().getAttributes();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        windowManager.dimAmount = 0.7f;
        getWindow().setAttributes(windowManager);
        setCanceledOnTouchOutside(false);
        initView();
        initListViewData();
        initEvent();
        // The branch goes by mList, the whole tree, not by the rows shown. Example: with 120 px
        // rows, 3 items in mList give a 360 px list, and 4 or more give 6 × 120 = 720 px.
        if (mList.size() >= 4) {
            // Row 0 is rendered through the adapter only to measure it; getView guards against an
            // empty nameSet, so this works before any rows exist.
            View listItem = adapter.getView(0, null, mListView);
            // Unspecified measure specs in both directions give the row's natural height.
            listItem.measure(0, 0);
            listItem.getMeasuredHeight();
            LogDog.i("initView: =" +listItem.getMeasuredHeight());
            ViewGroup.LayoutParams layoutParams = mListView.getLayoutParams();
            layoutParams.height = (listItem.getMeasuredHeight()) * 6;
            // Handing back the same edited params makes the list lay out again with its new
            // height.
            mListView.setLayoutParams(mListView.getLayoutParams());
        } else {
            View listItem = adapter.getView(0, null, mListView);
            listItem.measure(0, 0);
            LogDog.i("initView: =" + listItem.getMeasuredHeight());
            listItem.getMeasuredHeight();
            ViewGroup.LayoutParams layoutParams = mListView.getLayoutParams();
            layoutParams.height = (mList.size()) * listItem.getMeasuredHeight();
            mListView.setLayoutParams(mListView.getLayoutParams());
        }
    }



    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (!hasFocus)
            return;
        setHeight();

    }

    /**
     * Example on a 1080×2340 screen: the width is 864 px. With 4 or more items in mList, the
     * height is 1872 px and the list is six rows tall; with fewer items, the height is a fixed 900
     * px.
     */
    private void setHeight() {
        Window dialogWindow = getWindow();
        DisplayMetrics d = mContext.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        p.width = (int) (d.widthPixels * 0.8); // 宽度设置为屏幕宽度的0.8
        if (mList != null) {
            if (mList.size() >= 4) {
                p.height = (int) (d.heightPixels * 0.8); // 高度设置为屏幕高度的0.8
                View listItem = adapter.getView(0, null, mListView);
                listItem.measure(0, 0);
                listItem.getMeasuredHeight();
                LogDog.i("listViewHeight:" + listItem.getMeasuredHeight());
                ViewGroup.LayoutParams layoutParams = mListView.getLayoutParams();
                layoutParams.height = (listItem.getMeasuredHeight()) * 6;
                mListView.setLayoutParams(mListView.getLayoutParams());
            } else {
                p.height = 900;
            }

        }
        dialogWindow.setAttributes(p); // 设置生效
    }


    /**
     * Runs after each navigation step and sizes the window by the rows shown rather than by the
     * tree. On a 2340 px high screen, 5 rows give 1872 px and 4 rows give 1404 px; the list itself
     * is always six rows tall.
     */
    private void setDialogHeight() {
        Window dialogWindow = getWindow();
        DisplayMetrics d = mContext.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        p.width = (int) (d.widthPixels * 0.8); // 宽度设置为屏幕宽度的0.8
        if (nameSet != null) {
            if (nameSet.size()>4){
                p.height = (int) (d.heightPixels * 0.8); // 高度设置为屏幕高度的0.8
            }else {
                p.height = (int) (d.heightPixels * 0.6); // 高度设置为屏幕高度的0.6
            }
            View listItem = adapter.getView(0, null, mListView);
            listItem.measure(0, 0);
            listItem.getMeasuredHeight();
            ViewGroup.LayoutParams layoutParams = mListView.getLayoutParams();
            layoutParams.height = (listItem.getMeasuredHeight()) * 6;
            mListView.setLayoutParams(mListView.getLayoutParams());
        }
        dialogWindow.setAttributes(p); // 设置生效
    }






    /**
     * getItem and getItemId don't identify rows; the click listener reads nameSet by position
     * instead.
     */
    private void initListViewData() {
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

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder holder=null;
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_singleselect_dialog_item, parent, false);
                    Log.e("getView: ",convertView.getMeasuredHeight()+"");
                    holder.iv = (ImageView) convertView.findViewById(R.id.iv1);
                    holder.tv = (TextView) convertView.findViewById(R.id.tv1);
                    holder.tv_status =  convertView.findViewById(R.id.tv_status);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                Log.e("getView: ", currentSelectItemName);
                String phone=null;
                // These guards let getView(0) run on an empty nameSet for measuring; it then
                // yields a row with an empty name.
                if (nameSet.size()>0){
                    phone = nameSet.get(position).getPhone();
                }
                String typeName = "";
                if (position<=nameSet.size()-1){
                    typeName = nameSet.get(position).getName();
                }
                // Selection goes by name equality, so rows that share a name are highlighted
                // together.
                if (typeName.equals(currentSelectItemName)) {
                    holder.iv.setSelected(true);
                    holder.tv.setSelected(true);
                } else {
                    holder.iv.setSelected(false);
                    holder.tv.setSelected(false);
                }
                // Rows with a phone read "name/phone"; rows without one show the name alone.
                if (TextUtils.isEmpty(phone)) {
                    holder.tv.setText(typeName);
                } else {
                    holder.tv.setText(typeName + "/" + phone);
                }

                // 列表为空时（仅用于测量条目高度）没有状态信息
                PaiDanBean.StatusInfoVoBean statusInfoVo = position < nameSet.size() ? nameSet.get(position).getStatusInfoVo() : null;

                // The status callback runs on every tap, whatever the status. Status 1 or an empty
                // use-details list only gives a toast; otherwise StatusDialog lists the details,
                // and either of its buttons just closes it.
                holder.tv_status.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (statusCallBack!=null){
                            statusCallBack.statusClick();
                        }
                        if (statusInfoVo!=null){
                            if (statusInfoVo.getStatus()==1){
                                ToastUtil.showLongToast(mContext,"暂无其他行程信息!");
                            }else {
                                if (statusInfoVo.getUseDetailsList().size()==0){
                                    ToastUtil.showLongToast(mContext,"暂无其他行程信息!");
                                }else {
                                    StatusDialog statusDialog = new StatusDialog(mContext,statusInfoVo.getUseDetailsList());
                                    statusDialog.show();
                                    LogDog.i("点击的状态"+statusInfoVo.getUseDetailsList().size());
                                    statusDialog.setSureCallBack(new StatusDialog.sureCallBack() {
                                        @Override
                                        public void sure(Approval approval, String status) {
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


                    }
                });

                // Status codes 1 to 4 map to free, booked, on task and under maintenance, each in
                // its own colour.
                if (statusInfoVo != null) {
                    int status = statusInfoVo.getStatus();
                    if (status==1){
                        holder.tv_status.setText("空闲");
                        holder.tv_status.setTextColor(mContext.getResources().getColor(R.color.c00A822));

                    }else if (status==2){
                        holder.tv_status.setText("已预约");
                        holder.tv_status.setTextColor(mContext.getResources().getColor(R.color.color_808080));

                    }else if (status==3){
                        holder.tv_status.setText("任务中");
                        holder.tv_status.setTextColor(mContext.getResources().getColor(R.color.red));

                    }else if (status==4){
                        holder.tv_status.setText("维保中");
                        holder.tv_status.setTextColor(mContext.getResources().getColor(R.color.color_FF6600));

                    }
                }else {
                    holder.tv_status.setText("");
                }

                return convertView;
            }

        };
        mListView.setAdapter(adapter);
        LogDog.i("默认选择第一个");

        LogDog.i("mList.size()="+mList.size());

    }



    /**
     * Index of the last tap that completed; a tap on an organisation with no rows returns before
     * this is set.
     */
    int position1;
    public String getCurrentSelectItemName() {
        return currentSelectItemName;
    }

    public int getPosition(){
        return position1;
    }
    /**
     * Views of one row, kept as the row's tag so recycled rows skip findViewById.
     */
    class ViewHolder {
        ImageView iv;
        TextView tv;
        TextView tv_status;
    }


    private void initView() {
        mCloseImg = (ImageView) findViewById(R.id.single_select_close_btn);
        iv_return = (ImageView) findViewById(R.id.iv_return);
        mSureBtn = (Button) findViewById(R.id.single_select_sure_btn);
        btn_query = findViewById(R.id.btn_query);
        mListView = (ListView) findViewById(R.id.singselect_list);
        tv_message = findViewById(R.id.tv_message);
        edit = findViewById(R.id.edit);
        edit.setHint("请输入姓名或手机号");
    }

    private void initEvent() {
        // Only notifies cancelCallBack; nothing here dismisses the dialog.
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
            public void onClick(View view) {
                // A leftover not-found message would otherwise stay over the restored rows.
                if (tv_message.getVisibility() == View.VISIBLE) {
                    tv_message.setVisibility(View.GONE);
                }
                // approvals is a stack of the organisations entered, and tier is the depth. Going
                // back lists the expandable siblings of the last entered organisation, which are
                // the children of its parent, followed by the parent's own drivers.
                if (approvals.size() < tier - 1) {
                    return;
                }
                // Example: root id 1 has organisation A (id 2), and A has B (id 3). After tapping
                // A then B, approvals is [A, B] and tier is 2. Return takes B, whose parent id is
                // "2": rows become the expandable items under A, here B, then A's drivers, and
                // approvals shrinks to [A]. Return again lists the expandable items under the
                // root, with no drivers, and tier becomes 0.
                String parentId = approvals.get(tier - 1).getParentId();

                LogDog.i(approvals.get(tier - 1).getName());
                LogDog.i(parentId);
                nameSet.clear();
                for (int i = 0; i < mList.size(); i++) {
                    PaiDanBean org = mList.get(i);
                    // Only expandable siblings come from the tree; driver rows are rebuilt in the
                    // next loop from the parent's driver list.
                    if (parentId.equals(org.getParentId())&&org.isClickExpand()) {
                        {
                            nameSet.add(org);
                        }
                    }
                }
                // At tier 1 the parent is a root, and its drivers aren't added.
                for (int i = 0; i < mList.size() && tier > 1; i++) {
                    if (parentId.equals("" + mList.get(i).getId())) {
                        addDriverRows(nameSet, mList.get(i));
                    }
                }
                // Pops the last entered organisation so that approvals matches the lowered tier.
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
                setDialogHeight();
                adapter.notifyDataSetChanged();
            }
        });

        mSureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogDog.e("确定:" + currentSelectItemName);
                // A name set on an expandable row, or with no row tapped, gives a toast and
                // returns early, so onItemSelectedListener isn't called. Otherwise sureCallBack
                // gets the row and name, or an empty name gives a toast; either way
                // onItemSelectedListener then gets position1 and the fixed id 11, with no
                // AdapterView. The dialog isn't dismissed here.
                if (currentSelectItemName != null && !currentSelectItemName.equals("")) {
                    if (mApproval==null||mApproval.isClickExpand()){
                        ToastUtil.showShortToast(mContext,"请选择具体的车辆");
                        return;
                    }
                    if (sureCallBack!=null){
                        sureCallBack.sure(mApproval,currentSelectItemName);
                    }

                } else {
                    Toast.makeText(mContext, "您当前未选择任何项", Toast.LENGTH_SHORT).show();
                }
                if (onItemSelectedListener!=null){
                    onItemSelectedListener.onItemSelected(null,v,position1,11);
                }


            }
        });
        btn_query.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A blank query is ignored; otherwise the keyboard is hidden and the trimmed text
                // is passed on, and notifyAdapter is the entry point for feeding results back in.
                String name = edit.getText().toString().trim();
                if (confirmCallBack!=null&&!TextUtils.isEmpty(name)){
                    KeyboardUtils.hideSoftInput(btn_query);
                    confirmCallBack.confirm(edit.getText().toString().trim());
                }
            }
        });


        // Tapping a driver row keeps the rows and only moves the highlight; tapping an expandable
        // organisation enters it.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (tv_message.getVisibility() == View.VISIBLE) {
                    tv_message.setVisibility(View.GONE);
                }
                PaiDanBean item = nameSet.get(i);
                mApproval=item;
                LogDog.i(item);
                // The push happens before the children are known, so it is undone below if none
                // are found.
                if (item.isClickExpand()) {
                    approvals.add(item);
                    upName = new ArrayList<>();
                    upName.addAll(nameSet);
                    iv_return.setVisibility(View.VISIBLE);
                    LogDog.i("tier=" + tier);
                    tier++;
                    LogDog.i("tier=" + tier);
                }
                List<PaiDanBean> slaveList = new ArrayList<>();
                ///组织下面的成员
                if (item.isClickExpand()) {
                    // Children match when the tapped item's id, as a string, equals their parent
                    // id, as in the constructor.
                    for (int a = 0; a < mList.size(); a++) {
                        PaiDanBean org = mList.get(a);
                        String id = "";
                        {
                            id = "" + item.getId();
                            if (id.equals(org.getParentId())) {
                                slaveList.add(org);
                            }
                        }
                    }
                    // Child organisations come first, then the tapped organisation's own drivers.
                    addDriverRows(slaveList, item);
                }

                // approvals and tier have already advanced at this point, so they are stepped
                // back and the rows shown stay as they were.
                if (item.isClickExpand() && slaveList.size() == 0) {
                    approvals.remove(approvals.size() - 1);
                    tier--;
                    if (tier == 0) {
                        iv_return.setVisibility(View.GONE);
                    }
                    ToastUtil.showShortToast(mContext, "当前组织无可选人");
                    adapter.notifyDataSetChanged();
                    return;
                }

                if (item.isClickExpand()) {
                    nameSet.clear();
                    nameSet.addAll(slaveList);
                }

                // An organisation's name becomes the highlighted name too, but confirm refuses it
                // because mApproval is expandable.
                currentSelectItemName = item.getName();
                LogDog.i("点击:"+currentSelectItemName);
                currentSelectDepName = item.getDeptName();
                setDialogHeight();
                adapter.notifyDataSetChanged();
                // Set last, so the early return above leaves the previous index.
                position1 = i;
            }
        });
    }

    /** The drivers of an organisation as rows, with no id or parent id. */
    private void addDriverRows(List<PaiDanBean> rows, PaiDanBean item) {
        List<PaiDanBean.PdDriverListBean> pdDriverList = item.getPdDriverList();

        // A null driver list adds no rows.
        if (pdDriverList != null) {
            for (int a = 0; a < pdDriverList.size(); a++) {
                // Each row copies the driver's name, phone, user id, department and status, so
                // getView shows "name/phone" and a status label for it.
                PaiDanBean paiDanBean = new PaiDanBean();
                PaiDanBean.PdDriverListBean pdDriverListBean = pdDriverList.get(a);
                paiDanBean.setName(pdDriverListBean.getNickName());
                paiDanBean.setPhone(pdDriverListBean.getPhone());
                paiDanBean.setUserId(pdDriverListBean.getUseId());
                paiDanBean.setDeptName(pdDriverListBean.getDeptName());
                paiDanBean.setDeptId(pdDriverListBean.getDeptId());
                paiDanBean.setStatusInfoVo(pdDriverListBean.getStatusInfoVo());
                rows.add(paiDanBean);
                LogDog.i(pdDriverListBean.toString());

            }

        }
    }

    public void setConfirmCallBack(confirmCallBack confirmCallBack) {
        this.confirmCallBack = confirmCallBack;
    }

    public void setCancel(cancelCallBack cancelCallBack) {
        this.cancelCallBack = cancelCallBack;
    }

    public void setSureCallBack(sureCallBack sureCallBack) {
        this.sureCallBack = sureCallBack;
    }

    public void setStatusCallBack(statusCallBack statusCallBack) {
        this.statusCallBack = statusCallBack;
    }

    /**
     * Called by the search button with the trimmed, non-empty query.
     */
    public interface confirmCallBack{
        void confirm(String name);
    }

    /**
     * Called by the close icon.
     */
    public interface cancelCallBack {
        void cancel();
    }

    /**
     * Receives the tapped non-expandable row and the highlighted name.
     */
    public interface sureCallBack{
        void sure(PaiDanBean approval,String name);
    }

    /**
     * Called on any tap on a row's status label, before that label's own handling.
     */
    public interface statusCallBack{
        void statusClick();
    }

    /**
     * Fired only from the confirm button.
     */
    AdapterView.OnItemSelectedListener onItemSelectedListener;

    public AdapterView.OnItemSelectedListener getOnItemSelectedListener() {
        return onItemSelectedListener;
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }


    @Override
    public void show() {
        // Resyncs the highlight from the text view each time, so a value the caller wrote into it
        // between shows is reflected.
        currentSelectItemName = spCarType.getText().toString();
        super.show();
    }



    /**
     * Returns the array given at construction; the dialog itself doesn't read it.
     */
    public PaiDanBean[] getApprovalList() {
        return approvalList;
    }
}
