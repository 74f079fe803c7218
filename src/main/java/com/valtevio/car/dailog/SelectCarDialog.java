/*
 * A dialog for drilling down through a tree of Approval nodes to pick one car, with a plate-number
 * search box. Each constructor copies the caller's list into mList, and two of them seed nameSet,
 * the rows shown, with the children of entries whose parentId is "-1". Clicking an expandable row
 * pushes it onto approvals and raises tier, then shows its child nodes followed by its cars; the
 * return arrow pops that stack. The search button hands the typed plate to confirmCallBack, and
 * results come back through notifyAdapter. The sure button reports the chosen car row and its name
 * to sureCallBack.
 */
package com.valtevio.car.dailog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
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
import com.valtevio.car.util.LogDog;

import java.util.ArrayList;
import java.util.List;

public class SelectCarDialog extends Dialog {
    /**
     * Stack of expandable nodes the user has entered, oldest first; its last entry is the level
     * currently shown.
     */
    private List<Approval> approvals = new ArrayList<>();
    /**
     * Rows currently shown by the adapter: child nodes and car rows of the current level, or
     * search results.
     */
    private List<Approval> nameSet = new ArrayList<>();
    private Context mContext;
    /**
     * Drill-down depth, raised on each expansion and lowered on return or when an entered node
     * proves empty; the return arrow is hidden at 0.
     */
    private int tier;
    private ImageView mCloseImg, iv_return;
    private TextView deptTextView, tv_message;
    private Button mSureBtn;
    private cancelCallBack cancelCallBack;
    private sureCallBack sureCallBack;
    private statusCallBack statusCallBack;
    private String currentSelectItemName, currentSelectDepName;
    private ListView mListView;
    /**
     * Private copy of the whole tree that every level is rebuilt from.
     */
    private List<Approval> mList;
    private BaseAdapter adapter;
    private String time;
    private List<Approval> upName;
    AdapterView.OnItemSelectedListener onItemSelectedListener;
    /**
     * Position of the last row click that changed the level or selection; it is not updated when
     * an empty node is rejected.
     */
    int position1;
    private TextView btn_query;
    private EditText edit;
    /**
     * Row last clicked, or the first search result; sure accepts it only when it is not
     * expandable.
     */
    private Approval mApproval;
    private boolean isBeClick = false;
    private boolean carWorkType;
    private TextView spCarType;
    private Approval[] approvalList;

    /**
     * Binds to an EditText and leaves nameSet empty, so no rows are shown until notifyAdapter
     * supplies a list.
     */
    public SelectCarDialog(Context context, List<Approval> list, EditText editText) {
        super(context, R.style.custom_dialog2);
        this.mContext = context;
        this.mList = list;
        if (mList == null) {
            mList = new ArrayList<>();
        }
        // A copy: callers refill their own list with search results, and return needs the tree.
        mList = new ArrayList<>(mList);
        this.spCarType = editText;
        currentSelectItemName = editText.getText().toString();
    }

    /**
     * Also keeps a second TextView and a time string, and sets carWorkType to true.
     */
    public SelectCarDialog(Context context, List<Approval> list, TextView textView1, TextView textView2, int position, Approval[] list2, String time) {
        super(context, R.style.custom_dialog2);
        this.mContext = context;
        this.mList = list;
        this.time = time;
        this.carWorkType = true;
        if (mList == null) {
            mList = new ArrayList<>();
        }
        // A copy: callers refill their own list with search results, and return needs the tree.
        mList = new ArrayList<>(mList);
        // For each entry whose parentId is "-1", its direct children in the same list are added to
        // the first level shown.
        for (int i = 0; i < mList.size(); i++) {
            String pid = mList.get(i).getParentId();
            String id = "";
            if (pid.equals("-1")) {
                id = mList.get(i).getId();
            }
            LogDog.i("parentId=" + pid);
            for (int j = 0; j < mList.size(); j++) {
                if (id.equals(mList.get(j).getParentId())) {
                    nameSet.add(mList.get(j));
                }
            }
        }
        this.approvalList = list2;
        this.spCarType = textView1;
        this.deptTextView = textView2;
        currentSelectItemName = textView1.getText().toString();
    }

    /**
     * Same seeding as the constructor above, without the second TextView; carWorkType is false.
     */
    public SelectCarDialog(Context context, List<Approval> list, TextView textView1, Approval[] list2) {
        super(context, R.style.custom_dialog2);
        this.mContext = context;
        this.mList = list;
        if (mList == null) {
            mList = new ArrayList<>();
        }
        // A copy: callers refill their own list with search results, and return needs the tree.
        mList = new ArrayList<>(mList);
        for (int i = 0; i < mList.size(); i++) {
            String pid = mList.get(i).getParentId();
            String id = "";
            if (pid.equals("-1")) {
                id = mList.get(i).getId();
            }
            for (int j = 0; j < mList.size(); j++) {
                if (id.equals(mList.get(j).getParentId())) {
                    nameSet.add(mList.get(j));
                }
            }
        }
        this.carWorkType = false;
        this.approvalList = list2;
        this.spCarType = textView1;
        currentSelectItemName = textView1.getText().toString();
    }

    public void notifyAdapter(List<Approval> mList) {
        // A first entry with parentId "-100" marks a search result: the list replaces the current
        // level, the tree is kept for return, and its first car's vehicle card becomes the
        // selection. That entry needs a non-empty car list. Call this only after onCreate, since
        // tv_message and adapter are created there.
        if (mList.size() > 0 && mList.get(0).getParentId().equals("-100")) {
            nameSet.clear();
            currentSelectItemName = mList.get(0).getCarBeanList().get(0).getVehicleCard();
            mApproval = mList.get(0);
            LogDog.i("特殊情况" + currentSelectItemName);
            nameSet.addAll(mList);
            tv_message.setVisibility(View.GONE);
        } else {
            // A non-empty result without the "-100" marker replaces the tree but leaves the
            // shown level as it was.
            if (mList.size() == 0) {
                nameSet.clear();
                tv_message.setVisibility(View.VISIBLE);
                tv_message.setText("未查找到该车辆或没有权限");
            } else {
                this.mList = new ArrayList<>(mList);
            }
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The three init calls must run in this order: initListViewData sets an adapter on the
        // ListView that initView looks up, and initEvent uses both.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bycar_select_dialog2);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        //设置窗口背景透明度
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        lp.dimAmount = 0.7f;
        getWindow().setAttributes(lp);

        setCanceledOnTouchOutside(false);
        initView();
        initListViewData();
        initEvent();
        // The list height counts all of mList, not the rows shown: with rows measuring 120 px, 10
        // entries give 6 × 120 = 720 px and 2 entries give 2 × 120 = 240 px.
        if (this.mList.size() >= 4) {
            // measure(0, 0) passes UNSPECIFIED in both directions, so the row reports its natural
            // height.
            View listview = adapter.getView(0, null, mListView);
            listview.measure(0, 0);
            int listViewHeight = listview.getMeasuredHeight();
            Log.e("initView: ", listview.getMeasuredHeight() + "");
            mListView.getLayoutParams().height = (listview.getMeasuredHeight()) * 6;
            mListView.setLayoutParams(mListView.getLayoutParams());
        } else {
            View listview = adapter.getView(0, null, mListView);
            listview.measure(0, 0);
            int listViewHeight = listview.getMeasuredHeight();
            mListView.getLayoutParams().height = (mList.size()) * (listview.getMeasuredHeight());
            LogDog.e("initView: " + listview.getHeight());
            mListView.setLayoutParams(mListView.getLayoutParams());
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs each time the window gains focus, so the size is applied again once the window is
        // laid out.
        if (!hasFocus) {
            return;
        }
        setHeight();

    }

    /**
     * 设置高度
     */
    private void setHeight() {
        // Width is 80% of the screen, e.g. 1080 px gives 864. When mList has 4 or more entries the
        // height is 80% of the screen (2340 px gives 1872) and the list is fixed at six rows;
        // otherwise the window height is a fixed 800 px.
        Window dialogWindow = getWindow();
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.width = (int) (displayMetrics.widthPixels * 0.8);

        LogDog.i("attributes.width=" + layoutParams.width);
        LogDog.i("attributes.height=" + layoutParams.height);
        if (mList != null) {
            if (mList.size() >= 4) {
                layoutParams.height = (int) (displayMetrics.heightPixels * 0.8); //设置屏幕的80%
                View listview = adapter.getView(0, null, mListView);
                listview.measure(0, 0);
                int listViewHeight = listview.getMeasuredHeight();
                LogDog.i("listViewHeight:" + listview.getMeasuredHeight());
                mListView.getLayoutParams().height = (listview.getMeasuredHeight()) * 6;
                mListView.setLayoutParams(mListView.getLayoutParams());
            } else {
                layoutParams.height = 800;
            }
        }
        dialogWindow.setAttributes(layoutParams);

    }

    /**
     * 动态规划高度
     */
    private void setDialogHeight() {

        // Sizes the window by the rows now shown rather than the whole tree: more than 4 rows give
        // 80% of the screen height and fewer give 60%, while the list itself is always six row
        // heights tall.
        Window dialogWindow = getWindow();
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();

        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.width = (int) (displayMetrics.widthPixels * 0.8);

        LogDog.i("attributes.width=" + layoutParams.width);
        LogDog.i("attributes.height=" + layoutParams.height);
        if (nameSet != null) {
            if (nameSet.size() > 4) {
                layoutParams.height = (int) (displayMetrics.heightPixels * 0.8); //设置屏幕的80%
            } else {
                layoutParams.height = (int) (displayMetrics.heightPixels * 0.6); //设置屏幕的60%
            }
            View listview = adapter.getView(0, null, mListView);
            listview.measure(0, 0);
            int listViewHeight = listview.getMeasuredHeight();
            LogDog.i("listViewHeight:" + listview.getMeasuredHeight());
            mListView.getLayoutParams().height = (listview.getMeasuredHeight()) * 6;
            mListView.setLayoutParams(mListView.getLayoutParams());
        }
        LogDog.i("attributes.height=" + layoutParams.height);
        dialogWindow.setAttributes(layoutParams);
    }

    private void initListViewData() {
        // The adapter reads nameSet on every call, so changes to nameSet show up only after
        // notifyDataSetChanged.
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return nameSet.size();
            }

            @Override
            public Object getItem(int i) {
                return null;
            }

            @Override
            public long getItemId(int i) {
                return 0;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                ViewHolder holder;
                if (view == null) {
                    holder = new ViewHolder();
                    view = LayoutInflater.from(mContext).inflate(R.layout.layout_singleselect_dialog_item, viewGroup, false);
                    Log.e("getView: ", view.getMeasuredHeight() + "");
                    holder.iv = (ImageView) view.findViewById(R.id.iv1);
                    holder.tv = (TextView) view.findViewById(R.id.tv1);
                    holder.tv_status = (TextView) view.findViewById(R.id.tv_status);
                    view.setTag(holder);
                } else {
                    holder = (ViewHolder) view.getTag();
                }
                Log.e("getView: ", currentSelectItemName);
                String currentItemName = "";
                // The bounds check keeps position 0 from failing when nameSet is empty; the row
                // then renders with an empty name and no status.
                if (i <= nameSet.size() - 1) {
                    currentItemName = nameSet.get(i).getName();
                }
                // A row is highlighted when its name equals currentSelectItemName, so rows sharing
                // that name are highlighted together.
                if (currentItemName.equals(currentSelectItemName)) {
                    holder.iv.setSelected(true);
                    holder.tv.setSelected(true);
                } else {
                    holder.iv.setSelected(false);
                    holder.tv.setSelected(false);
                }
                // an empty list is still measured through position 0
                final CarBean.StatusInfoVoBean bean = i <= nameSet.size() - 1 ? nameSet.get(i).getStatusInfoVo() : null;
                // statusCallBack is notified first, on every tap. Then status 1, or a status with
                // no use details, only shows a toast; any other status opens a StatusDialog
                // listing the use details, and both of its buttons just close it.
                holder.tv_status.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (statusCallBack != null) {
                            statusCallBack.statusClick();
                        }
                        if (bean == null) {
                            return;
                        } else if (bean.getStatus() == 1) {
                            ToastUtil.showLongToast(mContext, "暂无其他行程信息!");
                        } else if (bean.getUseDetailsList().size() == 0) {
                            ToastUtil.showLongToast(mContext, "暂无其他行程信息!");
                        } else {

                            final StatusDialog statusDialog = new StatusDialog(mContext, bean.getUseDetailsList());
                            statusDialog.show();
                            LogDog.i("点击的状态" + bean.getUseDetailsList().size());
                            statusDialog.setSureCallBack(new StatusDialog.sureCallBack() {
                                @Override
                                public void sure(Approval mApproval, String currentSelectItemName) {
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


                // Status codes 1 to 4 each set a fixed label and colour.
                if (bean != null) {
                    int status = bean.getStatus();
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
                holder.tv.setText(currentItemName);
                return view;
            }
        };

        mListView.setAdapter(adapter);
        LogDog.i("默认选择第一个");
        LogDog.i("mList.size()=" + mList.size());
    }


    public String getCurrentSelectItemName() {
        return currentSelectItemName;
    }


    public int getPosition() {
        return position1;
    }

    private void initView() {
        mCloseImg = (ImageView) findViewById(R.id.single_select_close_btn);
        // iv_return starts with whatever visibility the layout gives it; the click handlers show
        // and hide it as tier changes.
        iv_return = (ImageView) findViewById(R.id.iv_return);
        mSureBtn = (Button) findViewById(R.id.single_select_sure_btn);
        btn_query = (Button) findViewById(R.id.btn_query);
        mListView = (ListView) findViewById(R.id.singselect_list);
        tv_message = (TextView) findViewById(R.id.tv_message);
        edit = (EditText) findViewById(R.id.edit);
        edit.setHint("请输入车牌号");

    }

    private void initEvent() {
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
                // pid is the parentId of the node being left, so the rebuilt level lists that
                // node's expandable siblings, followed by their parent's cars when deeper than the
                // first level.
                if (tv_message.getVisibility() == View.VISIBLE) {
                    tv_message.setVisibility(View.GONE);
                }
                if (approvals.size() < (tier - 1)) {
                    return;
                }
                // Example: with approvals [A, B] and tier 2, where B's parent is A, nameSet
                // becomes A's expandable children and then A's cars; B is removed and tier becomes
                // 1.
                String pid = approvals.get(tier - 1).getParentId();
                LogDog.i(approvals.get(tier - 1).getName());
                LogDog.i(pid);
                // The expandable siblings of the last expanded node are restored, followed by the
                // car rows of their parent.
                nameSet.clear();
                for (int i = 0; i < mList.size(); i++) {
                    Approval mapp = mList.get(i);
                    if (pid.equals(mapp.getParentId()) && mapp.getClickExpand()) {
                        nameSet.add(mapp);
                    }
                }
                // At tier 1 the parent's cars are left out, matching the seeded first level, which
                // holds only child nodes.
                for (int i = 0; i < mList.size() && tier > 1; i++) {
                    if (pid.equals(mList.get(i).getId())) {
                        addCarRows(nameSet, mList.get(i));
                    }
                }
                // Normally the last entry is popped; the else branch removes index tier when the
                // stack holds more entries than the depth.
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
                // An expandable node also sets currentSelectItemName, so a non-empty name alone is
                // not enough; mApproval must be a car row.
                if (currentSelectItemName != null && !currentSelectItemName.equals("")) {

                    if (mApproval == null || mApproval.getClickExpand() == true) {
                        ToastUtil.showShortToast(mContext, "请选择具体的车辆");
                    } else {
                        if (sureCallBack != null) {
                            sureCallBack.sure(mApproval, currentSelectItemName);
                        }
                    }


                } else {
                    Toast.makeText(mContext, "您当前未选择任何项", Toast.LENGTH_SHORT).show();
                }
                // The item-selected listener fires on every press whatever the checks above
                // decided, with the last clicked position and the id 11.
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(null, v, position1, 11);
                }
            }
        });

        btn_query.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing happens without a confirm callback; otherwise the keyboard is hidden and
                // the trimmed text is passed on.
                if (confirmCallBack != null) {
                    KeyboardUtils.hideSoftInput(btn_query);
                    confirmCallBack.confirm(edit.getText().toString().trim());
                }
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (tv_message.getVisibility() == View.VISIBLE) {
                    tv_message.setVisibility(View.GONE);
                }
                // Clicking an expandable node first pushes it onto the stack and raises tier,
                // before it is known whether the node has anything to show.
                Approval mapp = nameSet.get(position);
                mApproval = mapp;
                LogDog.i(mapp);
                if (mapp.getClickExpand() == true) {
                    approvals.add(mapp);
                    upName = new ArrayList<>();
                    upName.addAll(nameSet);
                    iv_return.setVisibility(View.VISIBLE);
                    LogDog.i("tier=" + tier);
                    tier++;
                    LogDog.i("tier=" + tier);
                }

                // This local list shadows the approvals field; below, the navigation stack is only
                // popped when the expanded node turns out to be empty.
                List<Approval> approvals = new ArrayList<>();
                if (mapp.getClickExpand() == true) {
                    for (int i = 0; i < mList.size(); i++) {
                        Approval mapps = mList.get(i);
                        // The level under a node is its direct children from mList, followed by
                        // its own cars.
                        String pid = mapp.getId();
                        if (pid.equals(mapps.getParentId())) {
                            approvals.add(mapps);
                        }
                    }
                    addCarRows(approvals, mapp);

                }
                // An empty node is rolled back: the push and the tier increase are undone, and the
                // current rows stay as they were.
                if (mapp.getClickExpand() == true && approvals.size() == 0) {
                    ToastUtil.showShortToast(mContext, "当前组织无可选车辆");
                    SelectCarDialog.this.approvals.remove(SelectCarDialog.this.approvals.size() - 1);
                    tier--;
                    if (tier == 0) {
                        iv_return.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                    return;
                }
                // Clicking a car row leaves nameSet as it is and only moves the selection
                // highlight.
                if (mapp.getClickExpand() == true) {
                    nameSet.clear();
                    nameSet.addAll(approvals);
                }
                // For a car row the name is its vehicle card, which is what the adapter compares
                // against to highlight it.
                currentSelectItemName = mapp.getName();
                LogDog.i("点击:" + currentSelectItemName);
                currentSelectDepName = mapp.getSuperName();
                setDialogHeight();
                adapter.notifyDataSetChanged();
                position1 = position;
            }
        });
    }


    /**
     * Wraps each CarBean of the node in a new, non-expandable Approval row and appends it to rows;
     * a null car list adds nothing.
     */
    private void addCarRows(List<Approval> rows, Approval mapp) {
        List<CarBean> carModels = mapp.getCarBeanList();
        if (carModels != null) {
            for (int i = 0; i < carModels.size(); i++) {
                Approval app = new Approval();
                CarBean carModel = carModels.get(i);
                app.setName(carModel.getVehicleCard());
                app.setSuperName(carModel.getVehicleCardtTwo());
                app.setBrand(carModel.getBrand());
                app.setAlias(carModel.getVehicleCardtTwo());
                app.setVehicleId(carModel.getVehicleId());
                app.setVehicleType(carModel.getVehicleType());
                // This second setSuperName replaces the vehicleCardtTwo value set above, so
                // superName, which the row click reads as the department name, ends as the car's
                // getName.
                app.setSuperName(carModel.getName());
                app.setDeptId(carModel.getDeptId());
                app.setStatusInfoVo(carModel.getStatusInfoVo());
                rows.add(app);
            }
        }
    }

    /**
     * Caches the row's views in the view's tag so recycled rows skip findViewById.
     */
    class ViewHolder {
        ImageView iv;
        TextView tv, tv_status;
    }

    /**
     * Stores the provider and returns its current value by calling getNumber once.
     */
    public int setNumber(Number number) {
        this.number = number;
        return number.getNumber();
    }

    public interface Number {
        int getNumber();
    }

    private Number number;

    /**
     * The search button does nothing until this is set.
     */
    public void setConfirmCallBack(SelectCarDialog.confirmCallBack confirmCallBack) {
        this.confirmCallBack = confirmCallBack;
    }

    /**
     * The close icon only calls this callback; dismissing the dialog is up to the callback.
     */
    public void setCancel(SelectCarDialog.cancelCallBack cancelCallBack) {
        this.cancelCallBack = cancelCallBack;
    }

    /**
     * Called only after the checks on the sure button pass, with the chosen car row and its name.
     */
    public void setSureCallBack(SelectCarDialog.sureCallBack sureCallBack) {
        this.sureCallBack = sureCallBack;
    }

    private SelectCarDialog.confirmCallBack confirmCallBack;

    public interface confirmCallBack {
        void confirm(String number);
    }

    public interface cancelCallBack {
        void cancel();
    }

    /**
     * Receives the Approval built by addCarRows, or the first search result, and its display name.
     */
    public interface sureCallBack {
        void sure(Approval mApproval, String currentSelectItemName);
    }

    public AdapterView.OnItemSelectedListener getOnItemSelectedListener() {
        return onItemSelectedListener;
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    @Override
    public void show() {
        // Reads the bound field again on each show so the highlighted row matches its current
        // text.
        currentSelectItemName = spCarType.getText().toString();
        super.show();
    }

    /**
     * Notified on every tap of a row's status label, before the trip details are shown.
     */
    public void setStatusCallBack(statusCallBack callBack) {
        this.statusCallBack = callBack;
    }


    public interface statusCallBack {
        void statusClick();
    }

    /**
     * Returns the array given to the constructor, which is null when the EditText constructor was
     * used.
     */
    public Approval[] getApprovalList() {
        return approvalList;
    }
}
