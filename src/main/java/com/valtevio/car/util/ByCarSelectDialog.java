/*
 * Shows a dialog that lets the user drill down through an organization tree and pick one car. The
 * constructors copy the node list into mList and fill nameSet, the rows the adapter shows, with
 * the children of each root entry (parentId "-1"). Tapping an expandable row pushes it onto the
 * approvals history, raises tier and replaces nameSet with its child nodes plus its cars; the
 * return icon undoes one such step. Search text goes out through confirmCallBack and results come
 * back through notifyAdapter, while the sure button hands the chosen car to sureCallBack or writes
 * it into the caller's views and array.
 */
package com.valtevio.car.util;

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
import com.valtevio.car.paidanbean.CarBean;

import java.util.ArrayList;
import java.util.List;

public class ByCarSelectDialog extends Dialog {

    private ImageView iv_return;
    private ImageView mCloseImg;
    private Button mSureBtn;
    private TextView btn_query;
    private ListView mListView;
    private EditText edit;
    private TextView tv_message;
    private TextView deptTextView;
    /**
     * Caller's array; when no sureCallBack is set, the sure button stores the chosen car at index
     * number.
     */
    private Approval[] approvalList;
    private BaseAdapter adapter;
    /**
     * Node list that every level lookup searches; notifyAdapter replaces it only for a search
     * result that is neither a direct hit nor empty.
     */
    private List<Approval> mList;
    private List<Approval> upName;
    /**
     * Rows now on screen; the adapter's count and every click position index into this list, so it
     * is cleared and refilled in place rather than replaced.
     */
    private List<Approval> nameSet = new ArrayList<>();

    private cancelCallBack cancelCallBack;
    private sureCallBack sureCallBack;
    private confirmCallBack confirmCallBack;

    private TextView spCarType;
    private String currentSelectItemName;
    private String currentSelectDepName;
    private boolean carWorkType;
    private String id;
    private String time;
    private int number;

    /**
     * Depth below the first level; each expand adds one and each return subtracts one, and the
     * return icon is hidden when it reaches 0.
     */
    private int tier;
    /**
     * Expanded nodes in order from the top; entry tier - 1 is the node whose children are shown,
     * which return uses to find the level above.
     */
    private List<Approval> approvals = new ArrayList<>();
    private Context mContext;
    private boolean isBeClick = false;
    /**
     * Last tapped row, which may be an organization; the sure button accepts it only when it is a
     * car row.
     */
    private Approval mApproval;

    public void setCancel(cancelCallBack cancel) {
        this.cancelCallBack = cancel;
    }

    public void setSureCallBack(sureCallBack sureCallBack) {
        this.sureCallBack = sureCallBack;
    }

    public void setConfirmCallBack(confirmCallBack sureCallBack) {
        this.confirmCallBack = sureCallBack;
    }

    /**
     * Unlike the other constructors this one does not fill nameSet, so the list has no rows until
     * notifyAdapter supplies some.
     */
    public ByCarSelectDialog(Context context, List<Approval> approvals, EditText spCarType) {
        super(context, R.style.custom_dialog2);
        this.mContext = context;
        this.mList = approvals;
        if (mList == null) {
            mList = new ArrayList<>();
        }
        // A copy: callers refill their own list with search results, and return needs the tree.
        mList = new ArrayList<>(mList);
        this.spCarType = spCarType;
        // Seeds the highlighted name from the field's current text; show reads it again.
        currentSelectItemName = spCarType.getText() + "";
    }

    public ByCarSelectDialog(Context context, List<Approval> approvals, TextView spCarType, TextView deptTextView, int number, Approval[] approvalList) {
        super(context, R.style.custom_dialog2);
        this.mContext = context;
        this.mList = approvals;
        if (mList == null) {
            mList = new ArrayList<>();
        }
        // A copy: callers refill their own list with search results, and return needs the tree.
        mList = new ArrayList<>(mList);
        // For each root entry (parentId "-1"), every entry whose parentId equals that root's id
        // becomes a row, so the first screen lists the roots' direct children rather than the
        // roots. Example: root R with id 7 and entries A and B with parentId 7 give rows A and B.
        // Every entry needs a non-null parentId for the equals call.
        for (int i = 0; i < mList.size(); i++) {
            String thisId = "";
            if (mList.get(i).getParentId().equals("-1")) {
                thisId = mList.get(i).getId();
            }
            for (int j = 0; j < mList.size(); j++) {
                if (thisId.equals(mList.get(j).getParentId())) {
                    nameSet.add(mList.get(j));
                }
            }
        }
        carWorkType = false;
        this.approvalList = approvalList;
        this.spCarType = spCarType;
        this.deptTextView = deptTextView;
        this.number = number;
        currentSelectItemName = spCarType.getText() + "";
    }

    /**
     * Same as the six-argument constructor, except that it also keeps time and sets carWorkType to
     * true.
     */
    public ByCarSelectDialog(Context context, List<Approval> approvals, TextView spCarType, TextView deptTextView, int number, Approval[] approvalList, String time) {
        super(context, R.style.custom_dialog2);
        this.mContext = context;
        this.mList = approvals;
        this.time = time;
        carWorkType = true;
        if (mList == null) {
            mList = new ArrayList<>();
        }
        // A copy: callers refill their own list with search results, and return needs the tree.
        mList = new ArrayList<>(mList);
        for (int i = 0; i < mList.size(); i++) {
            String thisId = "";
            if (mList.get(i).getParentId().equals("-1")) {
                thisId = mList.get(i).getId();
            }
            for (int j = 0; j < mList.size(); j++) {
                if (thisId.equals(mList.get(j).getParentId())) {
                    nameSet.add(mList.get(j));
                }
            }
        }
        this.approvalList = approvalList;
        this.spCarType = spCarType;
        this.deptTextView = deptTextView;
        this.number = number;
        currentSelectItemName = spCarType.getText() + "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bycar_singleselect_dialog);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        lp.dimAmount = 0.7f;
        getWindow().setAttributes(lp);
        this.setCanceledOnTouchOutside(false);
        initView();
        initListViewData();
        initEvent();
        // Sizes the list from one measured row: with four or more nodes in mList it is fixed at
        // six rows, otherwise one row per node. Example: a 120 px row gives 720 px for ten nodes
        // and 360 px for three. Row 0 is built even when nameSet is empty, and getView then shows
        // an empty name.
        if (mList.size() >= 4) {
            View listItem = adapter.getView(0, null, mListView);
            listItem.measure(0, 0);
            int height = listItem.getMeasuredHeight();
            Log.e("initView: ", listItem.getMeasuredHeight() + "");
            mListView.getLayoutParams().height = listItem.getMeasuredHeight() * 6;
            mListView.setLayoutParams(mListView.getLayoutParams());
        } else {
            View listItem = adapter.getView(0, null, mListView);
            listItem.measure(0, 0);
            int height = listItem.getMeasuredHeight();
            mListView.getLayoutParams().height = mList.isEmpty() ? ViewGroup.LayoutParams.WRAP_CONTENT : mList.size() * listItem.getMeasuredHeight();
            LogDog.e("initView: "+listItem.getHeight());
            mListView.setLayoutParams(mListView.getLayoutParams());
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The window is resized only when it gains focus, once the layout is attached.
        if (!hasFocus) {
            return;
        }
        setHeight();
    }

    /**
     * Width becomes 80% of the screen, e.g. 864 px on a 1080 px screen; height is raised to 80% of
     * screen height only when more than four rows are shown, otherwise the window keeps its
     * current height.
     */
    private void setHeight() {
        Window window = getWindow();
        DisplayMetrics d = mContext.getResources().getDisplayMetrics(); // 获取屏幕宽、高用
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (d.widthPixels * 0.8); // 宽度设置为屏幕的0.8
        LogDog.i("attributes.width=" + lp.width);
        LogDog.i("attributes.height=" + lp.height);
        if (nameSet != null) {
            if (nameSet.size() > 4) {
                lp.height = (int) (d.heightPixels * 0.8); // 超出四项列表的话，那么对话框的高度是屏幕高度的0.8
            }
        }
        window.setAttributes(lp);
    }

    /**
     * Runs after each row click; beyond five rows it sets the window to 80% of screen height and
     * fixes the list at six measured rows, so a long level scrolls inside the list. With five or
     * fewer rows neither height changes, so the list keeps the height set earlier.
     */
    private void setDialogHeight() {
        Window window = getWindow();
        DisplayMetrics d = mContext.getResources().getDisplayMetrics(); // 获取屏幕宽、高用
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (d.widthPixels * 0.8); // 宽度设置为屏幕的0.8
        LogDog.i("attributes.width=" + lp.width);
        LogDog.i("attributes.height=" + lp.height);
        if (nameSet != null) {
            if (nameSet.size() > 5) {
                lp.height = (int) (d.heightPixels * 0.8); // 超出五项列表的话，那么对话框的高度是屏幕高度的0.8
                View listItem = adapter.getView(0, null, mListView);
                listItem.measure(0, 0);
                int height = listItem.getMeasuredHeight();
                LogDog.i("listViewHeight:" + listItem.getMeasuredHeight());
                mListView.getLayoutParams().height = listItem.getMeasuredHeight() * 6;
                mListView.setLayoutParams(mListView.getLayoutParams());
            }
        }
        LogDog.i("attributes.height=" + lp.height);
        window.setAttributes(lp);
    }

    /**
     * 初始化listview
     */

    private void initListViewData() {
        // Rows come from nameSet by position; getItem and getItemId return placeholders, so the
        // click handlers read nameSet directly.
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
                ViewHolder holder = null;
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_singleselect_dialog_item, parent, false);
                    Log.e("getView: ", convertView.getMeasuredHeight() + "");
                    holder.iv = (ImageView) convertView.findViewById(R.id.iv1);
                    holder.tv = (TextView) convertView.findViewById(R.id.tv1);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                Log.e("getView: ", currentSelectItemName);
                String name = "";
                // Guards positions beyond nameSet, which onCreate and setDialogHeight reach when
                // they measure row 0 of an empty list.
                if (position <= nameSet.size() - 1) {
                    name = nameSet.get(position).getName();
                }
                // Highlighting compares names, so every row carrying the selected name is
                // highlighted.
                if (name.equals(currentSelectItemName)) {
                    holder.iv.setSelected(true);
                    holder.tv.setSelected(true);
                } else {
                    holder.iv.setSelected(false);
                    holder.tv.setSelected(false);
                }

                holder.tv.setText(name);
                return convertView;
            }

            class ViewHolder {
                ImageView iv;
                TextView tv;
            }
        };
        mListView.setAdapter(adapter);
        LogDog.i("默认选择第一个");
        LogDog.i("mList.size()=" + mList.size());
    }

    public Button getSureBtn() {
        return this.mSureBtn;
    }

    public String getCurrentSelectItemName() {
        return this.currentSelectItemName;
    }

    /**
     * Index of the last tapped row, stored at the end of the item-click handler.
     */
    public int getPosition() {
        return this.position1;
    }

    /**
     * Needs onCreate to have run, since tv_message is bound in initView.
     */
    public void setMessage(String message) {
        tv_message.setVisibility(View.VISIBLE);
        tv_message.setText(message);
    }

    /**
     * Runs in onCreate before initListViewData and initEvent, which both use these views.
     */
    private void initView() {
        mCloseImg = (ImageView) findViewById(R.id.single_select_close_btn);
        iv_return = (ImageView) findViewById(R.id.iv_return);
        mSureBtn = (Button) findViewById(R.id.single_select_sure_btn);
        btn_query = (Button) findViewById(R.id.btn_query);
        edit = (EditText) findViewById(R.id.edit);
        mListView = (ListView) findViewById(R.id.singselect_list);
        tv_message = (TextView) findViewById(R.id.tv_message);
    }

    private void initEvent() {
        btn_query.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed search text goes only to confirmCallBack; without one the query
                // button does nothing. Results are expected back through notifyAdapter.
                if (confirmCallBack != null) {
                    KeyboardUtils.hideSoftInput(btn_query);
                    confirmCallBack.confirm(edit.getText().toString().trim());
                }
            }
        });
        mCloseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A cancel callback replaces the default dismiss, so the callback decides whether
                // the dialog closes.
                if (cancelCallBack != null) {
                    cancelCallBack.cancel();
                } else {
                    ByCarSelectDialog.this.dismiss();
                }
            }
        });

        iv_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tv_message.getVisibility() == View.VISIBLE) {
                    tv_message.setVisibility(View.GONE);
                }
                // Return works on history entry tier - 1, the node whose children are on screen.
                if (approvals.size() < tier - 1) {
                    return;
                }
                // Example: after expanding A then B, tier is 2 and approvals is [A, B]; B's
                // parentId is A's id, so A's children come back, followed by A's cars from
                // approvals[0], then B is removed and tier drops to 1.
                String parentId = approvals.get(tier - 1).getParentId();
                String upId = approvals.get(tier - 1).getName();
                //部门
                nameSet.clear();
                for (int i = 0; i < mList.size(); i++) {
                    Approval app = mList.get(i);
                    // Siblings come back first, then the cars of the organization above them.
                    if (parentId.equals(app.getParentId())) {
                        nameSet.add(app);
                    }
                }
                if (tier >= 2) {
                    // At tier 1 there is no node above, so only the siblings are shown, without
                    // cars.
                    addCarRows(nameSet, approvals.get(tier - 2));
                }
                if (ByCarSelectDialog.this.approvals.size() == tier) {//历史记录数量等于当前层级时移除最后一项，否则移除第tier项
                    ByCarSelectDialog.this.approvals.remove(tier - 1);
                } else {
                    ByCarSelectDialog.this.approvals.remove(tier);
                }
                tier = tier - 1;
                LogDog.i("tier=" + tier);
                if (tier == 0) {
                    iv_return.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
            }
        });

        mSureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Three outcomes: no selected name shows one toast, an organization or no tapped
                // row shows another and returns, otherwise the car is delivered.
                if (currentSelectItemName == null || currentSelectItemName.equals("")) {
                    Toast.makeText(mContext, "您当前未选择任何项", Toast.LENGTH_SHORT).show();
                } else {
                    if (mApproval == null || mApproval.getClickExpand()) {
                        ToastUtil.showShortToast(mContext, "请选择具体的车辆");
                        return;
                    }
                    // With a sureCallBack the callback receives the car, and this code neither
                    // dismisses the dialog nor touches the caller's views.
                    if (sureCallBack != null) {
                        sureCallBack.sure(mApproval, currentSelectItemName);
                    } else {
                        //具体的名字数据
                        Approval approval = mApproval;
                        // When one view serves as both car and department field it gets
                        // "superName/name"; otherwise name and department go to separate views,
                        // the department falling back to the alias when superName is empty.
                        if (deptTextView == spCarType) {
                            spCarType.setText(mApproval.getSuperName() + "/" + currentSelectItemName);
                        } else {
                            spCarType.setText(currentSelectItemName);
                            if (TextUtils.isEmpty(mApproval.getSuperName())) {
                                deptTextView.setText(mApproval.getAlias());
                            } else {
                                deptTextView.setText(mApproval.getSuperName());
                            }
                        }
                        LogDog.i(mApproval);
                        // The selected car goes into the caller's array at
                        // index number. This array is the one passed to the constructor.
                        approvalList[number] = approval;
                        ByCarSelectDialog.this.dismiss();
                    }
                }
                // Reached after the empty-selection toast and after delivery, but not after the
                // early return above; position1 is the last tapped row and 11 is passed as the id.
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(null, v, position1, 11);
                }
            }
        });
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // This acts on the long-pressed row. It leaves the dialog open.
                Approval car = nameSet.get(position);
                if (car == null || car.getClickExpand()) {
                    ToastUtil.showShortToast(mContext, "请选择具体的车辆");
                    return true;
                }
                if (sureCallBack != null) {
                    sureCallBack.sure(car, car.getName());
                }
                return true;
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (tv_message.getVisibility() == View.VISIBLE) {
                    tv_message.setVisibility(View.GONE);
                }
                // mApproval is set before the expand checks, so an organization that turns out to
                // be empty still remains the last tapped row.
                Approval mCar = nameSet.get(position);
                mApproval = mCar;
                LogDog.i(mCar);
                if (mCar.getClickExpand()) {
                    // History and tier advance first; the empty case below undoes both.
                    approvals.add(mCar);
                    upName = new ArrayList<>();
                    upName.addAll(nameSet);//当前部门的名字
                    iv_return.setVisibility(View.VISIBLE);

                    LogDog.i("tier=" + tier);
                    tier = tier + 1;
                    LogDog.i("tier=" + tier);
                }
                // This local list shadows the approvals field, which is reached below through
                // ByCarSelectDialog.this.
                List<Approval> approvals = new ArrayList<>();
                if (mCar.getClickExpand()) {
                    //点击组织后的操作
                    for (int i = 0; i < mList.size(); i++) {
                        Approval app = mList.get(i);
                        if (mCar.getId().equals(app.getParentId())) {
                            approvals.add(app);
                        }
                    }
                    //点击组织后加载的车辆
                    addCarRows(approvals, mCar);
                }

                if (mCar.getClickExpand()) {
                    // An organization with no children and no cars leaves the current rows and the
                    // selected name unchanged.
                    if (approvals.size() == 0) {
                        ToastUtil.showShortToast(mContext, "当前组织无可选车辆");
                        ByCarSelectDialog.this.approvals.remove(ByCarSelectDialog.this.approvals.size() - 1);
                        tier = tier - 1;
                        if (tier == 0) {
                            iv_return.setVisibility(View.GONE);
                        }
                        adapter.notifyDataSetChanged();
                        return;
                    }
                }

                // Only an expand replaces the rows; tapping a car keeps the level and just moves
                // the highlight.
                if (mCar.getClickExpand()) {
                    nameSet.clear();
                    nameSet.addAll(approvals);
                }
                // Name and id are set for cars and organizations alike; the sure button later
                // rejects organizations through mApproval.
                currentSelectItemName = mCar.getName();
                ByCarSelectDialog.this.id = mCar.getId();
                LogDog.i("点击:" + currentSelectItemName + "id," + id);
                currentSelectDepName = mCar.getSuperName();
                setDialogHeight();
                adapter.notifyDataSetChanged();
                // Set last. The item-selected listener reports this index.
                position1 = position;
            }

        });

    }

    AdapterView.OnItemSelectedListener onItemSelectedListener;

    public AdapterView.OnItemSelectedListener getOnItemSelectedListener() {
        return onItemSelectedListener;
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    int position1;

    public void show() {
        // Re-reads the field on each show so the highlight follows what the field holds now, not
        // what it held at construction.
        currentSelectItemName = spCarType.getText() + "";
        super.show();
    }

    /** The organization's cars as selectable rows. */
    private void addCarRows(List<Approval> rows, Approval org) {
        // A null car list adds nothing; rows is appended to in place, and org must be non-null.
        List<CarBean> carBeanList = org.getCarBeanList();
        if (carBeanList != null) {
            for (int i = 0; i < carBeanList.size(); i++) {
                Approval approval = new Approval();
                CarBean carBean = carBeanList.get(i);
                // The vehicle card becomes the row name and the second card value its superName,
                // which the sure button writes to the department view.
                approval.setName(carBean.getVehicleCard());
                approval.setSuperName(carBean.getVehicleCardtTwo());
                approval.setVehicleId(carBean.getVehicleId());
                approval.setOilCardId(carBean.getOilCardId());
                approval.setOilNumber(carBean.getOilNumber());
                rows.add(approval);
            }
        }
    }

    /**
     * 用查询结果刷新车辆列表
     *
     * @param mList
     */
    public void notifyAdapter(List<Approval> mList) {
        // The argument must be non-null. Only a result that is neither a direct hit nor empty
        // replaces the whole node list used for later level lookups; the tree is kept for return.
        // A first entry with parentId "-100" marks a direct search hit. Its first car is
        // preselected, so its car list must hold at least one entry.
        if (mList.size() > 0 && mList.get(0).getParentId().equals("-100")) {
            // A direct hit shows the returned nodes as they are, without resetting tier or the
            // history.
            nameSet.clear();
            currentSelectItemName = mList.get(0).getCarBeanList().get(0).getVehicleCard();
            this.mApproval = mList.get(0);
            LogDog.i("特殊情况" + currentSelectItemName);
            nameSet.addAll(mList);
            tv_message.setVisibility(View.GONE);
        } else if (mList.size() == 0) {
            // An empty result clears the rows and shows a message, keeping mList and the history.
            nameSet.clear();
            tv_message.setVisibility(View.VISIBLE);
            tv_message.setText("未查找到该车辆或没有权限");
        } else {
            this.mList = new ArrayList<>(mList);
            nameSet.clear();
            for (int i = 0; i < mList.size(); i++) {
                String thisId = "";
                if (mList.get(i).getParentId().equals("-1")) {
                    thisId = mList.get(i).getId();
                }
                for (int j = 0; j < mList.size(); j++) {
                    if (thisId.equals(mList.get(j).getParentId())) {
                        nameSet.add(mList.get(j));
                    }
                }
            }
            // The history is reset because its nodes belong to the replaced list.
            approvals.clear();
            tier = 0;
            iv_return.setVisibility(View.GONE);
            tv_message.setVisibility(View.GONE);
        }
        // Any other non-empty result is shown from its top level, like the initial list.
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns the array given to the constructor, where the sure button stores the chosen car.
     */
    public Approval[] getApprovalList() {
        return approvalList;
    }

    public interface cancelCallBack {
        void cancel();
    }

    public interface sureCallBack {
        void sure(Approval approval, String name);
    }

    public interface confirmCallBack {
        void confirm(String key);
    }
}
