/*
 * Shows a modal list for picking one approver from a tree of Approval items linked by id and
 * parent id, walking down one level per group tap. Both constructors fill the visible rows with
 * the children of every root (parent id "-1"), and onCreate then sizes the list to at most four
 * rows. Tapping a group pushes it onto a stack, raises tier and shows its children. Tapping a leaf
 * marks it as the pending choice, and the return icon pops one level. Confirming copies the name
 * into the caller's text view, stores the approver in the caller's array if one was given,
 * dismisses, then calls the listener.
 */
package com.valtevio.car.util;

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

import com.valtevio.car.R;
import com.valtevio.car.chat.util.ToastUtil;
import com.valtevio.car.paidanbean.Approval;

import java.util.ArrayList;
import java.util.List;

public class YongCheSingleSelectDialog extends Dialog {
    private TextView spCarType;
    private BaseAdapter adapter;
    private ImageView mCloseImg,iv_return;
    private Button mSureBtn;
    private ListView mListView;
    private String currentSelectItemName; // 当前选中的项目的名字
    private String currentSelectDepName;
    private List<Approval> mList;// 在外面传入的全部数据

    /**
     * Rows currently on screen; always changed in place with clear and addAll, so the adapter
     * built over this same list sees each level after notifyDataSetChanged.
     */
    private List<Approval> nameSet = new ArrayList<Approval>(); //当前展示在listview中的名字
    private boolean isBeClick = false;
    private Context mContext; //上下文
    /**
     * Last tapped row, group or leaf; confirming is refused while it is null or a group.
     */
    private Approval mApproval;
    private TextView deptTextView;
    private Approval[] approvalList;
    /**
     * Stack of opened groups, newest last; tier counts how many levels below the first one are
     * open, so normally the top sits at index tier-1.
     */
    private List<Approval> approvals=new ArrayList<Approval>();
    private List<Approval> upName;
    private int tier;
    /**
     * Index in approvalList that receives the confirmed approver.
     */
    private int number;


    /**
     * Takes no array or index, so approvalList stays null and confirming only sets the text. The
     * view's text is read at once, so spCarType must not be null.
     */
    public YongCheSingleSelectDialog(Context context, List<Approval> list,
                                     EditText spCarType) {
        super(context, R.style.custom_dialog2);
        mContext = context;
        mList = list;
        if(mList==null)mList=new ArrayList<>();
        // As in the constructor below, the first level shown is the children of each root (parent id "-1").
        for (int i=0;i< mList.size();i++) {
            for (int j=0;j<mList.size();j++){
                if (mList.get(i).getParentId().equals("-1")&&mList.get(i).getId().equals(mList.get(j).getParentId())){
                    nameSet.add(mList.get(j));
                }
            }
        }
        this.spCarType = spCarType;
        currentSelectItemName = this.spCarType.getText().toString();
    }

    /**
     * Rows come out grouped by root in list order: roots R1 and R2 with children a, b under R1 and
     * c under R2 give rows a, b, c.
     */
    public YongCheSingleSelectDialog(Context context, List<Approval> list,
                                     TextView spCarType, TextView deptTextView, int number, Approval[] approvalList) {
        super(context, R.style.custom_dialog2);
        mContext = context;
        mList = list;

        if(mList==null)mList=new ArrayList<>();
        for (int i=0;i< mList.size();i++) {
            String parentId=mList.get(i).getParentId();
            String rootId;
            if (parentId.equals("-1")){
                rootId=mList.get(i).getId();
            }else {
                rootId="";
            }
            LogDog.i("parentId="+parentId);
            for (int j=0;j<mList.size();j++){
              if (rootId.equals(mList.get(j).getParentId())){
                  nameSet.add(mList.get(j));
              }
            }
        }
        this.approvalList=approvalList;
        this.spCarType = spCarType;
        this.deptTextView = deptTextView;
        this.number = number;
        currentSelectItemName = this.spCarType.getText().toString();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yongche_layout_singleselect_dialog);
        //设置window背景
        WindowManager.LayoutParams windowManager = getWindow()
                .getAttributes();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        windowManager.dimAmount = 0.7f;
        getWindow().setAttributes(windowManager);
        //触摸对话框以外的地方不取消对话框
        setCanceledOnTouchOutside(false);
        initView();
        initListViewData();
        initEvent();
        // The height counts the whole tree mList, not the shown rows. With a 48 px row, 10 items
        // give 4*48 = 192 px and 3 items give 144 px. Row 0 can be measured even with no rows,
        // because the adapter returns an empty name for positions past the end.
        if (mList.size()>=4) {
            //判断item高度
            View view = adapter.getView(0,null,mListView);

            view.measure(0,0);
            view.getMeasuredHeight();

            Log.e("initView: ",view.getMeasuredHeight()+"");
            mListView.getLayoutParams().height = 4*view.getMeasuredHeight();
            mListView.setLayoutParams(mListView.getLayoutParams());
        }else{
            View view = adapter.getView(0,null,mListView);
            view.measure(0,0);
            view.getMeasuredHeight();
            mListView.getLayoutParams().height = mList.size()*view.getMeasuredHeight();
            Log.e("initView: ",view.getHeight()+"");
            mListView.setLayoutParams(mListView.getLayoutParams());
        }
    }


    /**
     * Runs on each focus gain, so the width is reapplied after the window is laid out. A 1080 px
     * wide screen gives 864 px.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        if (!hasFocus) {
            return;
        } else {
            setHeight();
        }
    }

    /**
     * 设置自定义dialog的宽度
     */
    private void setHeight() {
        Window dialogWindow = getWindow();
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.width = (int) (dm.widthPixels * 0.8);
        dialogWindow.setAttributes(p);
    }


    private void initListViewData() {
        // One holder field is shared by every getView call and reassigned each time; only the
        // view's tag keeps it tied to a row.
        adapter = new BaseAdapter() {
            ViewHolder holder;
            @Override
            public View getView(final int position, View view, ViewGroup parent) {
                if (view == null) {
                    holder = new ViewHolder();
                    view = LayoutInflater.from(mContext).inflate(R.layout.layout_singleselect_dialog_item,
                            parent, false);
                    Log.e("getView: ",view.getMeasuredHeight()+"");
                    holder.iv = (ImageView) view.findViewById(R.id.iv1);
                    holder.tv = (TextView) view.findViewById(R.id.tv1);
                    view.setTag(holder);
                } else {
                    holder = (ViewHolder) view.getTag();
                }

                Log.e("getView: ",currentSelectItemName);
                String itemName;
                if (position<=nameSet.size()-1&&nameSet.size()!=0){
                    itemName = nameSet.get(position).getName();
                }else{
                    itemName="";
                }


                // Highlighting is by name equality, so every row whose name matches is marked. The
                // name comes from the text view in show() or from the tapped item's super name.
                if (itemName.equals(currentSelectItemName)) {
                    holder.iv.setSelected(true);
                    holder.tv.setSelected(true);
                } else {
                    holder.iv.setSelected(false);
                    holder.tv.setSelected(false);
                }
                holder.tv.setText(itemName);

                return view;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public Object getItem(int i) {
                return null;
            }

            @Override
            public int getCount() {
                return nameSet.size();
            }
        };

        mListView.setAdapter(adapter);

        LogDog.i("默认选择第一个");

        LogDog.i("mList.size()="+mList.size());
    }

    public Button getSureBtn() {
        return mSureBtn;
    }


    public String getCurrentSelectItemName() {
        return currentSelectItemName;
    }
    /**
     * Index of the last tapped row within the level shown at that moment, not an index in mList; 0
     * until the first tap.
     */
    int position1;
    public int getPosition() {
        return position1;
    }

    private void initView() {
        mCloseImg = (ImageView) findViewById(R.id.single_select_close_btn);
        iv_return = (ImageView) findViewById(R.id.iv_return);
        mSureBtn = (Button) findViewById(R.id.single_select_sure_btn);
        mListView = (ListView) findViewById(R.id.singselect_list);
    }

    private void initEvent() {
        mCloseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YongCheSingleSelectDialog.this.dismiss();
            }
        });
        iv_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: opening group A from the first level leaves approvals [A] and tier 1.
                // Back reads A's parent id, lists all of A's siblings, removes index 0, and tier
                // becomes 0, hiding the icon.
                if (approvals.size()<tier-1){
                    return;
                }
                String sParentId = approvals.get(tier - 1).getParentId();
                LogDog.i(approvals.get(tier - 1).getName());
                LogDog.i(sParentId);
                nameSet.clear();
                // Going back lists every item that shares the left group's parent, groups and
                // plain approvers alike, as opening that level did.
                for (int i=0;i<mList.size();i++){
                    Approval bean = mList.get(i);
                    if (sParentId.equals(bean.getParentId())){
                        nameSet.add(bean);
                    }
                }
                // When the stack holds exactly tier groups the top is at tier-1; otherwise the
                // entry at index tier is removed.
                if (approvals.size()==tier){
                    approvals.remove(tier-1);
                }else {
                    approvals.remove(tier);
                }
                tier--;
                LogDog.i("tier="+tier);
                if (tier==0){
                    iv_return.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
            }
        });
        mSureBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 先判断当前选中的项目是否有效，currentSelectItemName是当前选中的项目，如果是空，证明项目未选中，不进行赋值
                if (currentSelectItemName != null && !currentSelectItemName.equals("")) {
                    // Only a leaf can be confirmed; a tapped group with no children still leaves
                    // mApproval set to that group, so it is refused here too.
                    if (mApproval == null || mApproval.getClickExpand()) {
                        ToastUtil.showShortToast(mContext,"请选择具体的审批人");
                        return;
                    }
                    Approval persons = mApproval;

                    spCarType.setText(currentSelectItemName);
                    LogDog.i(mApproval);
                    // The clicked approver is written into the caller's array at slot number; the
                    // three-argument constructor gives no array, only the field.
                    if (approvalList != null) approvalList[number] = persons;
                    YongCheSingleSelectDialog.this.dismiss();
                } else {
                    Toast.makeText(mContext, "您当前未选择任何项", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The listener runs only after a confirmed choice. It receives a null parent and
                // the fixed id 11.
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(null, v, position1, 11l);
                }
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Approval mItemName = nameSet.get(position);
                mApproval = mItemName;
                LogDog.i(mApproval);
                // A group is pushed and tier raised before its children are known, so the
                // empty-group branch below must undo both.
                if (mItemName.getClickExpand()) {
                    approvals.add(mItemName);
                    upName = new ArrayList<>();
                    upName.addAll(nameSet);
                    iv_return.setVisibility(View.VISIBLE);
                    LogDog.i("tier="+tier);
                    tier += 1;
                    LogDog.i("tier="+tier);
                }
                List<Approval> arrayList = new ArrayList<>();
                if (mApproval.getClickExpand()) {
                    for (int i = 0;i < mList.size();i ++) {
                        Approval bean = mList.get(i);
                        if (mApproval.getId().equals(bean.getParentId())) {
                            arrayList.add(bean);
                        }
                    }
                }
                // When the group has no children, the current rows stay as they are, and the push
                // and the tier increment above are undone.
                if (mApproval.getClickExpand() && arrayList.size() == 0) {
                    ToastUtil.showShortToast(mContext,"当前组织无可选审批人");
                    approvals.remove(approvals.size() - 1);
                    tier--;
                    iv_return.setVisibility(tier == 0 ? View.GONE : View.VISIBLE);
                    adapter.notifyDataSetChanged();
                    return;
                }
                if (mApproval.getClickExpand()) {
                    nameSet.clear();
                    nameSet.addAll(arrayList);
                }
                // Stored from getSuperName, while getView compares each row's getName, so after a
                // group tap the new level's rows are checked against the group's super name.
                currentSelectItemName = mItemName.getSuperName();
                LogDog.i("点击:" + currentSelectItemName);
                adapter.notifyDataSetChanged();
                // Recorded after the rows may have been replaced, so after a group tap it indexes
                // the level that was just left.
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

    @Override
    public void show() {
        // Re-reading the text on each show lets a reused dialog highlight whatever the field holds
        // now, not the name from the last session.
        currentSelectItemName = spCarType.getText().toString();
        super.show();

    }

    class ViewHolder {
        ImageView iv;
        TextView tv;
    }

    /**
     * Returns the array given to the constructor, so the caller sees the confirmed approver at
     * index number; null for the three-argument constructor.
     */
    public Approval[] getApprovalList() {
        return approvalList;
    }
}
