/*
 * Shows a dimmed dialog that lists strings for single selection, with a search box and a confirm
 * button. The chosen text is kept in currentSelectItemName and its index in position1. Row clicks
 * and notifyAdapter set both, and getView marks whichever row's text equals the name. The confirm
 * button copies the name into the bound text view and then fires the listeners. The search button
 * only hands the trimmed query to confirmCallBack, which can swap the data through
 * notifyAdapter(List), and onCreate must run before any notifyAdapter call because the adapter is
 * built there.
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

import com.blankj.utilcode.util.KeyboardUtils;
import com.valtevio.car.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个带搜索框的弹出框
 * 单选框对话框
 */
public class SingleSelectDialogAndSearch extends Dialog {

    /**
     * Bound text view: its text seeds the selection and receives the confirmed name; it is null
     * when built with the String constructor, and then confirm neither writes text nor dismisses.
     */
    private TextView spCarType;
    private Context mContext;
    private List<String> mList;
    private String currentSelectItemName;
    private ListView mListView;
    private ImageView mCloseImg;
    private Button mSureBtn;
    private BaseAdapter adapter;
    private confirmCallBack confirmCallBack;
    private EditText edit;
    private TextView btn_query;

    /**
     * Accepts an EditText through the TextView field; a null list becomes an empty one so the size
     * checks in onCreate and getCount don't throw, but tv must be non-null because its text is
     * read here.
     */
    public SingleSelectDialogAndSearch(Context context, List<String> list, EditText tv) {
        super(context, R.style.custom_dialog2);
        this.mContext = context;
        this.mList = list;
        if (mList == null) {
            mList = new ArrayList<>();
        }
        this.spCarType = tv;
        currentSelectItemName = spCarType.getText().toString();
    }

    public SingleSelectDialogAndSearch(Context context, List<String> list, TextView tv) {
        super(context, R.style.custom_dialog2);
        this.mContext = context;
        this.mList = list;
        if (mList == null) {
            mList = new ArrayList<>();
        }
        this.spCarType = tv;
        currentSelectItemName = spCarType.getText().toString();
    }

    /**
     * No bound view here: type is the preselected name, and show() leaves it unchanged because
     * spCarType stays null.
     */
    public SingleSelectDialogAndSearch(Context context, List<String> list, String type) {
        super(context, R.style.custom_dialog2);
        this.mContext = context;
        this.mList = list;
        if (mList == null) {
            mList = new ArrayList<>();
        }
        this.currentSelectItemName = type;

    }

    private boolean isBeClick = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_singleselect_andsearch_dialog);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        lp.dimAmount = 0.7f;
        getWindow().setAttributes(lp);
        // Touching outside does not close the dialog, so the close icon and confirm are the
        // in-dialog ways out.
        setCanceledOnTouchOutside(false);
        initView();
        initListViewData();
        initEvent();
        // Sizes the list from one measured row: with 4 or more items the height is fixed at seven
        // rows (40 px rows give 280 px), otherwise it fits the items exactly; adapter must already
        // exist, hence the call order above.
        if (mList.size() >= 4) {
            View item = adapter.getView(0, null, mListView);
            item.measure(0, 0);
            int size = item.getMeasuredHeight();
            Log.e("initView: ", size + "");
            ViewGroup.LayoutParams params = mListView.getLayoutParams();
            params.height = size * 7;
            // params is the same object the getter returned, so passing the layout params back
            // applies the new height.
            mListView.setLayoutParams(mListView.getLayoutParams());
        } else {
            // On an empty list getView(0) still works because its range check yields an empty row,
            // and the height becomes 0 × row height = 0.
            View item = adapter.getView(0, null, mListView);
            item.measure(0, 0);
            int size = item.getMeasuredHeight();
            ViewGroup.LayoutParams params = mListView.getLayoutParams();
            params.height = mList.size() * size;
            Log.e("initView: ", item.getHeight() + "");
            mListView.setLayoutParams(mListView.getLayoutParams());
        }


    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs on each focus gain, so the width is reapplied whenever the dialog comes back to the
        // front.
        if (!hasFocus) {
            return;
        }
        //设置弹窗宽度
        setHeight();
    }

    private void setHeight() {
        Window dialogWindow = getWindow();
        DisplayMetrics d = mContext.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // On a 1080 px wide screen this gives 864 px; the height is left as the style and layout
        // set it.
        p.width = (int) (d.widthPixels * 0.8); // 宽度设置为屏幕的0.8
        dialogWindow.setAttributes(p);
    }

    private void initListViewData() {


        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mList.size();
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
                ViewHolder holder;
                View v;
                // Reuses recycled rows, taking the holder from the tag instead of looking up the
                // views again.
                if (convertView == null) {
                    holder = new ViewHolder();
                    v = LayoutInflater.from(mContext).inflate(R.layout.layout_singleselect_dialog_item, parent, false);
                    Log.e("getView: ", v.getMeasuredHeight() + "");
                    holder.iv = v.findViewById(R.id.iv1);
                    holder.tv = v.findViewById(R.id.tv1);
                    v.setTag(holder);
                } else {
                    v = convertView;
                    holder = (ViewHolder) v.getTag();
                }
                Log.e("getView: ", String.valueOf(currentSelectItemName));

                String item;
                // Positions past the end give an empty string instead of throwing; onCreate relies
                // on this when it measures row 0 of an empty list.
                if(position<=mList.size()-1){
                    item = mList.get(position);
                }else {
                    item="";
                }

                // Selection is matched by text, so duplicate strings in the list all show as
                // selected.
                if (item.equals(currentSelectItemName)) {
                    holder.iv.setSelected(true);
                    holder.tv.setSelected(true);
                } else {
                    holder.iv.setSelected(false);
                    holder.tv.setSelected(false);
                }
                holder.tv.setText(item);

                return v;
            }
        };

        mListView.setAdapter(adapter);
        LogDog.i("默认选择第一个");
        LogDog.i("mList.size()=" + mList.size());

    }

    class ViewHolder {
        ImageView iv;
        TextView tv;
    }

    public void setConfirmCallBack(SingleSelectDialogAndSearch.confirmCallBack confirmCallBack) {
        this.confirmCallBack = confirmCallBack;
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

    private void initView() {
        mCloseImg = (ImageView) findViewById(R.id.single_select_close_btn);
        mSureBtn = (Button) findViewById(R.id.single_select_sure_btn);
        mListView = (ListView) findViewById(R.id.singselect_list);
        btn_query = (Button) findViewById(R.id.btn_query);
        edit = (EditText) findViewById(R.id.edit);
    }

    private void initEvent() {
        btn_query.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmCallBack != null) {
	                // With no callback set the query click does nothing, not even hiding the
	                // keyboard.
	                KeyboardUtils.hideSoftInput(btn_query);
                    confirmCallBack.confirm(edit.getText().toString().trim());
                }
            }
        });

        mCloseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();
            }
        });

        mSureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty name shows a toast and keeps the dialog open; a valid name with
                // no bound view also leaves it open.
                if (currentSelectItemName != null && !currentSelectItemName.equals("")) {
                    //选择结束
                    if (spCarType != null) {
                        spCarType.setText(currentSelectItemName);
                        dismiss();
                    }

                } else {
                    Toast.makeText(mContext, "您当前未选择任何项", Toast.LENGTH_SHORT).show();
                }
                // These listeners run whether or not a name was chosen and receive position1,
                // which stays 0 until a row click or notifyAdapter sets it.
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(null, v, position1, 11);

                }

                if (okClickCallBack != null) {
                    okClickCallBack.okClick(position1, mList);

                }

            }
        });


        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mList != null) {
                    // Stores the clicked text and index and redraws so the selection mark moves;
                    // the dialog stays open until confirm or close.
                    currentSelectItemName = mList.get(position);
                    adapter.notifyDataSetChanged();
                }
                position1 = position;


            }
        });


    }

    /**
     * Position must be inside mList or get throws, and the adapter exists only once the dialog has
     * been created.
     */
    public void notifyAdapter(int position) {
        if (mList != null) {
            currentSelectItemName = mList.get(position);
            adapter.notifyDataSetChanged();

        }
        this.position1 = position;

    }

    /**
     * A non-empty list preselects its first item, while an empty one keeps the previous name and
     * position1; a null list throws at size().
     */
    public void notifyAdapter(List<String> data) {
        this.mList = data;
        if (mList.size() != 0) {
            currentSelectItemName = mList.get(0);
            position1 = 0;
        }

        adapter.notifyDataSetChanged();
    }

    public void setOkClickCallBack(okClickCallBack okClickCallBack) {
        this.okClickCallBack = okClickCallBack;
    }

    private okClickCallBack okClickCallBack;
    AdapterView.OnItemSelectedListener onItemSelectedListener;
    int position1;

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener onItemSelectedListener1) {
        this.onItemSelectedListener = onItemSelectedListener1;
    }

    public AdapterView.OnItemSelectedListener getOnItemSelectedListener() {
        return onItemSelectedListener;
    }

    @Override
    public void show() {
        // Resyncs with the bound view so reopening marks whatever text it holds now, discarding a
        // row click that was never confirmed.
        if (spCarType != null) {
            currentSelectItemName = spCarType.getText().toString();
        }
        super.show();

    }


    public interface okClickCallBack {
        void okClick(int position, List<String> mList);
    }

    public interface confirmCallBack {
        void confirm(String key);
    }
}
