/*
 * Shows a tree of organizations as a list in a dialog and lets the user walk down it to an oil
 * card row and confirm it. The flat list mList holds the whole tree; nameSet holds only the rows
 * currently shown and drives the adapter. Clicking an expandable row pushes it onto approvals,
 * raises tier and replaces nameSet with its children plus rows built from its cars; the return
 * arrow pops one level and rebuilds the rows above it. The sure button, a long press or a direct
 * write into approvalList hands the chosen leaf out, and notifyAdapter swaps in search results or
 * a new tree.
 */
package com.valtevio.car.util.channel;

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
import com.valtevio.car.util.LogDog;

import java.util.ArrayList;
import java.util.List;

public class ByOilNumberSelectDialog extends Dialog {


    private ImageView mCloseImg;

    private ImageView iv_return;

    private Button mSureBtn;

    private TextView tv_message;

    private  TextView spCarType;

    AdapterView.OnItemSelectedListener onItemSelectedListener;

    /**
     * Shows the rows held in nameSet; its height is set from one measured row.
     */
    private ListView mListView;

    /**
     * Flat list of every node, linked by parent id; children are found by scanning it, never
     * through a tree structure.
     */
    private List<Approval> mList;

    /**
     * Rows currently on screen. The adapter and both click listeners index into it, so it must
     * change only together with adapter.notifyDataSetChanged().
     */
    private List<Approval> nameSet = new ArrayList<>();

    /**
     * Name of the highlighted row; the adapter compares each row name against it. It starts as the
     * text of spCarType, so it can be non-empty before any click.
     */
    private String currentSelectItemName;
    private String currentSelectDepName;
    private EditText edit;
    private boolean carWorkType;

    private sureCallBack sureCallBack;

    private cancelCallBack cancelCallBack;

    private confirmCallBack confirmCallBack;

    private Context mContext;

    /**
     * Adapter position of the last clicked row, reported to onItemSelectedListener by the sure
     * button.
     */
    int position1;

    /**
     * Index in approvalList that receives the selection when no sureCallBack is set.
     */
    private int number;
    private TextView btn_query;
    private BaseAdapter adapter;

    /**
     * Array owned by the caller; the sure button writes into it at index number.
     */
    private Approval[] approvalList;

    private boolean isBeClick = false;
    private String id,time;

    private Approval mApproval;

    /**
     * Stack of opened parents, oldest first. Its last entry is the parent whose children are
     * shown.
     */
    private List<Approval> approvals = new ArrayList<>();
    /**
     * Depth of the current level: 0 is the top level, and each opened parent adds one. Return uses
     * it to index approvals.
     */
    private int tier;

    private List<Approval> upName;

    /**
     * Keeps t to re-read its text in show(). i is the slot in approvaList for the result.
     */
    public ByOilNumberSelectDialog(Context context, List<Approval> list, TextView t, int i, Approval[] approvaList) {
        super(context, R.style.custom_dialog2);
        mContext = context;
        mList = list;
        if (mList == null) {
            mList = new ArrayList();
        }
        // A copy: callers refill their own list with search results, and return needs the tree.
        mList = new ArrayList<>(mList);
        String id = "";


        // Finds each root (parent id "-1") and adds its direct children as the first rows. For a
        // non-root entry the match id is "", so the inner loop then picks only entries whose
        // parent id is empty. Example: root R with children A and B gives nameSet [A, B].
        for (int i1 = 0; i1<this.mList.size(); i1++){
            if(this.mList.get(i1).getParentId().equals("-1")){
                id = this.mList.get(i1).getId();
            }else {
                id = "";
            }

            for(int j =0;j<this.mList.size();j++){
                if(id.equals(this.mList.get(j).getParentId())){

                    nameSet.add(this.mList.get(j));
                }
            }

        }

        carWorkType = false;
        approvalList = approvaList;
        spCarType = t;
        number = i;
        // Pre-highlights the row whose name matches the caller's current text; show() refreshes
        // this again.
        currentSelectItemName = t.getText().toString();
    }

    public void setCancel(cancelCallBack calcelCallBack) {
        cancelCallBack = calcelCallBack;
    }

    public void setSureCallBack(sureCallBack clickSureCallBack) {
        sureCallBack = clickSureCallBack;
    }

    public void setConfirmCallBack(confirmCallBack call) {
        confirmCallBack = call;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bycar_singleselect_dialog);

        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        attributes.dimAmount = 0.7f;
        getWindow().setAttributes(attributes);

        setCanceledOnTouchOutside(false);


        // initView must run first, because initListViewData and initEvent use the views it finds.
        initView();
        initListViewData();
        initEvent();
        // Height is based on mList, the whole tree, not on the rows shown. Example: with a
        // measured row of 120 px, a list of 10 nodes gets 720 px, the height of 6 rows.
        if (mList.size() >= 4) {
            // getView guards its index, so measuring row 0 still works when nameSet is empty.
            // measure(0, 0) passes UNSPECIFIED specs, which gives the row its natural height.
            View item1 = adapter.getView(0, null, mListView);
            item1.measure(0, 0);
            int listViewHeight = item1.getMeasuredHeight();

            Log.e("initView: ", item1.getMeasuredHeight() + "");

            // 列表高度为6个条目的高度
            ViewGroup.LayoutParams layoutParams = mListView.getLayoutParams();
            layoutParams.height = listViewHeight * 6;
            mListView.setLayoutParams(layoutParams);


        } else {
            View item1 = adapter.getView(0, null, mListView);
            item1.measure(0, 0);
            int listViewHeight = item1.getMeasuredHeight();
            ViewGroup.LayoutParams layoutParams = mListView.getLayoutParams();
            // An empty mList lets the list wrap the rows that arrive later.
            layoutParams.height = mList.isEmpty() ? ViewGroup.LayoutParams.WRAP_CONTENT : mList.size() * listViewHeight;
            LogDog.e("initView: " + item1.getHeight());
            mListView.setLayoutParams(layoutParams);


        }
    }

    /**
     * 获得焦点时设置宽高
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Only acts when focus is gained, so the size is applied once the window is shown.
        if (!hasFocus) {
            return;
        }
        setHeight();

    }

    /**
     * 设置自定义的宽高值
     */
    private void setHeight() {
        Window window = getWindow();
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();

        //用到的各种属性都在WindowManager.LayoutParams里面，所以要先获取它
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Example: on a 1080 px wide screen the dialog is 864 px wide.
        attributes.width = (int) (displayMetrics.widthPixels * 0.8);

        LogDog.i("attributes.width=" + attributes.width);
        LogDog.i("attributes.height=" + attributes.height);
        // With more than 4 top rows the dialog takes 80% of the screen height. Otherwise the
        // height already in the window attributes is left as it is.
        if (nameSet != null && nameSet.size() > 4) {
            attributes.height = (int) (displayMetrics.heightPixels * 0.8);
        }

        window.setAttributes(attributes);
    }

    /**
     * Called after every row click, so the size follows the new nameSet. The threshold here is
     * more than 5 rows, and the list is also capped at 6 measured rows.
     */
    private void setDialogHeight() {
        Window window = getWindow();
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();

        //用到的各种属性都在WindowManager.LayoutParams里面，所以要先获取它
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = (int) (displayMetrics.widthPixels * 0.8);

        LogDog.i("attributes.width=" + attributes.width);
        LogDog.i("attributes.height=" + attributes.height);
        if (nameSet != null && nameSet.size() > 5) {
            attributes.height = (int) (displayMetrics.heightPixels * 0.8);
            View item1 = adapter.getView(0, null, mListView);
            item1.measure(0, 0);
            int listViewHeight = item1.getMeasuredHeight();
            LogDog.i("listViewHeight:" + listViewHeight);
            ViewGroup.LayoutParams layoutParams = mListView.getLayoutParams();
            layoutParams.height = listViewHeight * 6;
            mListView.setLayoutParams(layoutParams);

        }
        LogDog.i("attributes.height=" + attributes.height);
        window.setAttributes(attributes);
    }

    private void initListViewData() {
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                // The row count comes from nameSet, so callers change nameSet and then notify.
                return nameSet.size();
            }

            @Override
            public Object getItem(int i) {
                // Listeners read nameSet directly, so getItem and getItemId are not used for
                // lookups.
                return null;
            }

            @Override
            public long getItemId(int i) {
                return 0;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                ViewHolder holder = null;
                // Reuses recycled rows through the ViewHolder stored in the view tag, so
                // findViewById runs only on inflation.
                if (view == null) {
                    holder = new ViewHolder();
                    view = LayoutInflater.from(mContext).inflate(R.layout.layout_singleselect_dialog_item, viewGroup, false);
                    Log.e("getView: ", view.getMeasuredHeight()+"");
                    holder.iv = (ImageView) view.findViewById(R.id.iv1);
                    holder.tv = (TextView) view.findViewById(R.id.tv1);
                    view.setTag(holder);
                } else {
                    holder = (ViewHolder) view.getTag();
                }
                Log.e("getView: ", currentSelectItemName);
                String name = "";
                // An out-of-range index gives an empty name; onCreate relies on this when it
                // measures row 0 of an empty list.
                if (i <= nameSet.size() - 1) {
                    name = nameSet.get(i).getName();
                }
                // Highlighting is by name, so every row sharing the selected name is marked.
                if (name != null && name.equals(currentSelectItemName)) {
                    holder.iv.setSelected(true);
                    holder.tv.setSelected(true);
                } else {
                    holder.iv.setSelected(false);
                    holder.tv.setSelected(false);
                }
                LogDog.e(name);
                holder.tv.setText(name);

                return view;
            }
        };
        mListView.setAdapter(adapter);
        LogDog.i("默认选择第一个");
        LogDog.i("mList.size()=" + mList.size());

    }

    public Button getSureBtn() {
        return mSureBtn;
    }

    public String getCurrentSelectItemName() {
        return currentSelectItemName;
    }

    public int getPosition() {
        return position1;
    }

    class ViewHolder {
        ImageView iv;
        TextView tv;
    }

    public void setMessage(String s) {
        tv_message.setVisibility(View.VISIBLE);
        tv_message.setText(s);
    }

    private void initView() {
        mCloseImg = (ImageView)findViewById(R.id.single_select_close_btn);
        iv_return = (ImageView)findViewById(R.id.iv_return);
        mSureBtn = (Button) findViewById(R.id.single_select_sure_btn);
        btn_query = (Button) findViewById(R.id.btn_query);
        edit = (EditText) findViewById(R.id.edit);
        mListView = (ListView) findViewById(R.id.singselect_list);
        tv_message = (TextView) findViewById(R.id.tv_message);
        edit.setHint("请输入油卡卡号");
    }

    private void initEvent() {
        btn_query.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a confirmCallBack the query button does nothing. The entered text is
                // trimmed before it is passed on.
                if (confirmCallBack != null) {
                    KeyboardUtils.hideSoftInput(btn_query);
                    confirmCallBack.confirm(edit.getText().toString().trim());
                }
            }
        });
        mCloseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A cancel callback replaces the default dismiss, so it must close the dialog
                // itself if needed.
                if (cancelCallBack != null) {
                    cancelCallBack.cancel();
                } else {
                    dismiss();
                }
            }
        });
        iv_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: with tier 2 and approvals [A, B], where B is a child of A, id is A's
                // id. The rows become A's children plus A's cards, the same view shown when A was
                // opened, and tier drops to 1. At tier 1 the rows become the top level again,
                // without cards, as in the constructor.
                if(tv_message.getVisibility()==View.VISIBLE)
                    tv_message.setVisibility(View.GONE);
                //层级检查
                if (approvals.size()<tier-1) return;
                // Going back rebuilds the siblings of the last opened parent, together with the
                // cards of the parent above it.
                String id = approvals.get((tier - 1)).getParentId();
                approvals.get((tier - 1)).getName();
                nameSet.clear();


                for (int i = 0; i < mList.size(); i++) {
                    Approval e = mList.get(i);
                    if (id.equals(e.getParentId())) {

                        nameSet.add(e);

                    }
                }
                // Cards belong to the level being returned to, the parent above the one just left.
                // The top level (tier 1 going to 0) has none.
                if (tier >= 2) {
                    addCardRows(nameSet, approvals.get(tier - 2));
                }
                if (approvals.size() == tier) {
                    approvals.remove(tier - 1);
                } else {
                    approvals.remove(tier);
                }
                tier--;
                LogDog.i("tier=" + tier);
                // At the top level there is nothing to go back to, so the arrow is hidden.
                if (tier == 0) {
                    iv_return.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
            }
        });


        mSureBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {


                // A name can come from spCarType alone. mApproval is set only by a row click or
                // the "-100" search case, so a null mApproval means nothing was picked here.
                if (currentSelectItemName != null && !currentSelectItemName.equals("")) {
                    // Expandable rows are organizations, so only a leaf or a card row can be
                    // confirmed.
                    if (mApproval==null||mApproval.getClickExpand()){
                        ToastUtil.showShortToast(mContext,"请选择具体的车辆");
                    return;
                    }
                    // With a callback, closing the dialog is up to the caller. Without one the
                    // result is stored and the dialog closes.
                    if (sureCallBack != null) {
                        sureCallBack.sure(mApproval,currentSelectItemName);
                    } else {
                        Approval      approval = mApproval;
                        LogDog.i(mApproval);
                        approvalList[number] = approval;
                        dismiss();

                    }
                } else {
                    Toast.makeText(mContext, "您当前未选择任何项", Toast.LENGTH_SHORT).show();
                }
                // Also runs after the empty-selection toast, but not after the early return above.
                // It passes a null parent and id 11.
                if (onItemSelectedListener != null)
                    onItemSelectedListener.onItemSelected(null, view, position1, 11);
            }
        });
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Acts on the long-pressed row.
                Approval card = nameSet.get(i);
                // Same leaf rule as the sure button, but the pressed row is confirmed at once,
                // without changing mApproval or the highlight.
                if (card==null||card.getClickExpand()){
                   ToastUtil.showShortToast(mContext,"请选择具体的车辆");
                    return true;
                }

                // Without a sureCallBack a long press on a leaf has no effect.
                if (sureCallBack != null) {
                    sureCallBack.sure(card,card.getName());
                }
                // Returning true consumes the press, so no item click follows it.
                return true;
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                if(tv_message.getVisibility()==View.VISIBLE)
                    tv_message.setVisibility(View.GONE);
                // Every clicked row becomes mApproval, even an expandable one. The sure button
                // then rejects it until a leaf is clicked.
                Approval a = nameSet.get(position);
            mApproval = a;
            LogDog.i(a);
            // The parent is pushed and tier raised before its children are known. The empty case
            // below undoes both.
            if (a.getClickExpand()) { //说明是父级
                approvals.add(a);
                upName = new ArrayList<>();
                upName.addAll(nameSet);
                //当点击子级得项目的时候，显示上一级 的按钮
                iv_return.setVisibility(View.VISIBLE);
                LogDog.i("tier=" + tier);

                tier++;
                LogDog.i("tier=" + tier);

            }
            //有的有子有的没有子

            List<Approval> linked = new ArrayList<>();
            //项目内的点的是上级
                if (a.getClickExpand()) {
                    // Children are scanned from the whole flat list, so an opened level can show
                    // nodes from anywhere in the tree that name this parent.
                    for (int i = 0; i < mList.size(); i++) {
                        Approval e = mList.get(i);
                        if (a.getId().equals(e.getParentId()))
                            linked.add(e);
                    }

                    // Cards of this organization follow its child organizations in the new rows.
                    addCardRows(linked, a);

                }
            // With no child and no card, the level stays as it was. mApproval still points at the
            // expandable row, so the sure button refuses it.
            if (a.getClickExpand() && linked.size() == 0) {
                ToastUtil.showShortToast(mContext,"当前组织无可选油卡");
                approvals.remove(approvals.size() - 1);
                tier--;
                if (tier == 0) {
                    iv_return.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
                return;
            }
            // A leaf click leaves the rows unchanged and only moves the highlight.
            if (a.getClickExpand())
            {
                nameSet.clear();
                nameSet.addAll(linked);
            }

            // When a parent is opened its own name becomes the selection, so a row in the new
            // level is highlighted only if it shares that name.
            currentSelectItemName = a.getName();
            id = a.getId();
                    LogDog.i("点击:"+currentSelectItemName+"id,"+id);

            currentSelectDepName = a.getSuperName();

            // Must come before notifyDataSetChanged so the new row count sets the size.
            setDialogHeight();
            adapter.notifyDataSetChanged();
            // For a leaf, nameSet is unchanged, so position1 still points at mApproval. The sure
            // button reads mApproval itself.
            position1 = position;
            }
        });

    }



    public AdapterView.OnItemSelectedListener getOnItemSelectedListener() {
        return onItemSelectedListener;
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    @Override
    public void show() {
        // Re-reads the caller's text each time, so a reused dialog highlights the current value.
        currentSelectItemName = spCarType.getText().toString();
        super.show();
    }

    public interface sureCallBack {
        void sure(Approval approval, String s);
    }

    public interface cancelCallBack {
        void cancel();
    }

    public interface confirmCallBack {
        void confirm(String s);
    }

    /**
     * Cars under the organization become selectable rows. Only cars with a non-empty oil number
     * are added, and each is named by that number.
     */
    private void addCardRows(List<Approval> rows, Approval org) {
        // Organizations without a car list add no rows. Each row gets the card's second vehicle
        // field as its super name.
        List<CarBean> carBeanList = org.getCarBeanList();
        if(carBeanList!=null){
            for (int i=0;i<carBeanList.size();i++){
                CarBean carBean = carBeanList.get(i);
                if(!TextUtils.isEmpty(carBean.getOilNumber())){
                    Approval e = new Approval();
                    e.setName(carBean.getOilNumber());
                    e.setSuperName(carBean.getVehicleCardtTwo());
                    e.setOilCardId(carBean.getOilCardId());
                    e.setOilNumber(carBean.getOilNumber());
                    rows.add(e);
                }
            }
        }
    }

    public void notifyAdapter( List<Approval> mList) {

        // mList must not be null. A non-empty list with any other first parent id replaces the
        // tree and is shown from its top level, like the initial list; a search result or an
        // empty one keeps the tree for return.

        //特殊情况：直接显示返回的列表并选中第一辆车
        if (mList.size() >0&&mList.get(0).getParentId().equals("-100")) {
            nameSet.clear();
            currentSelectItemName = mList.get(0).getCarBeanList().get(0).getVehicleCard();
            mApproval = mList.get(0);
            LogDog.i("特殊情况"+currentSelectItemName);
            // Rows are shown exactly as given, and approvals and tier are kept, so return still
            // rebuilds from the old tree.
            nameSet.addAll(mList);
            tv_message.setVisibility(View.GONE);
        }else if(mList.size()==0){
            nameSet.clear();
            tv_message.setVisibility(View.VISIBLE);
            tv_message.setText("未查找到该车辆或没有权限");
        }else {
            // The copy keeps the tree apart from the caller's list, as in the constructor. The top
            // level is then rebuilt by the same root scan.
            this.mList = new ArrayList<>(mList);
            nameSet.clear();
            for (int i1 = 0; i1<mList.size(); i1++){
                String id = "";
                if(mList.get(i1).getParentId().equals("-1")){
                    id = mList.get(i1).getId();
                }
                for(int j =0;j<mList.size();j++){
                    if(id.equals(mList.get(j).getParentId())){
                        nameSet.add(mList.get(j));
                    }
                }
            }
            // The old level stack refers to the replaced tree, so it is emptied and the return
            // arrow hidden.
            approvals.clear();
            tier = 0;
            iv_return.setVisibility(View.GONE);
            tv_message.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();

    }


    public Approval[] getApprovalList() {
        return approvalList;
    }
}
