/*
 * Shows a dialog with a list of strings, where the user picks one row and confirms it. The
 * selection is tracked by name in currentSelectItemName and by index in position1. show() seeds
 * both from a linked text field when there is one. A row tap updates both and redraws the list so
 * the adapter marks the matching row. The sure button writes the name back into the field when it
 * can and reports position1 to the listeners. onCreate builds the views, the adapter and the click
 * handlers in that order, then sizes the list to at most four rows.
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

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 单选的dlg
 *
 */
public class SingleSelectDialog extends Dialog {
    private Context mContext;
    private ImageView mCloseImg;
    private Button mSureBtn;
    private ListView mListView;
    private BaseAdapter adapter;

    private boolean isBeClick = false;
    private List<String> mList;
    /**
     * Field whose text seeds the selection and receives the confirmed name. It stays null with the
     * String constructor, so nothing is written back in that case.
     */
    private TextView spCarType;
    /**
     * getView compares this with equals, so every row with an equal name is marked.
     */
    private String currentSelectItemName = null;

    public SingleSelectDialog(Context context, List<String> list, EditText spCarType) {
        super(context, R.style.custom_dialog2);//加载style
        this.mContext = context;
        this.mList = list;
        // A null list is replaced by an empty one, so the size checks never see null.
        if(mList==null)mList=new ArrayList<>();
        this.spCarType = spCarType;
        this.currentSelectItemName = spCarType.getText().toString();
    }
    public SingleSelectDialog(Context context, List<String> list, TextView spCarType) {
        super(context, R.style.custom_dialog2);//加载style
        this.mContext = context;
        this.mList = list;
        if(mList==null)mList=new ArrayList<>();
        this.spCarType = spCarType;
        this.currentSelectItemName = spCarType.getText().toString();
    }
    public SingleSelectDialog(Context context, List<String> list, String selectItem) {
        super(context, R.style.custom_dialog2);//加载style
        this.mContext = context;
        this.mList = list;
        if(mList==null)mList=new ArrayList<>();
        this.currentSelectItemName = selectItem;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_singleselect_dialog);

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();

        // 0.7 darkens the screen behind the dialog strongly. The flag added below turns the
        // dimming on.
        layoutParams.dimAmount = 0.7f;//设置屏幕背景透明度1-0

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        getWindow().setAttributes(layoutParams);

        // Touching outside does not close the dialog; only the close image, the sure button or the
        // back key do.
        setCanceledOnTouchOutside(false);

        // Order matters. initView finds the ListView that initListViewData sets the adapter on,
        // and initEvent needs both the views and the adapter.
        initView();
        initListViewData();
        initEvent();
        // The list is given the height of at most four rows. With a measured row of 120 pixels,
        // ten items give 480 and two items give 240. An empty list still measures row 0, whose
        // name falls back to an empty string, and gets height 0.
        if(mList.size()>=4){
            View view = adapter.getView(0, null, mListView);
            //计算子项View的尺寸
            view.measure(0, 0);
            int viewHeight = view.getMeasuredHeight();
            Log.e( "initView: " ,""+ view.getMeasuredHeight());
            //调整ListView高度
            mListView.getLayoutParams().height = view.getMeasuredHeight() * 4;
            mListView.setLayoutParams(mListView.getLayoutParams());
        }else{
            View view = adapter.getView(0, null, mListView);
            //计算子项View的尺寸
            view.measure(0, 0);
            int viewHeight = view.getMeasuredHeight();
            mListView.getLayoutParams().height = mList.size() * view.getMeasuredHeight();
            Log.e("initView: ", "" + view.getHeight());
            mListView.setLayoutParams(mListView.getLayoutParams());
        }

    }

    /**
     * 设置dlg的宽度
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if(!hasFocus) {
            return;
        }
        setHeight();
    }

    private void setHeight() {
        //获取当前窗口
        Window win = getWindow();
        //获取屏幕尺寸
        DisplayMetrics metric = mContext.getResources().getDisplayMetrics();
        //初始化一个用于保存窗体属性的变量
        WindowManager.LayoutParams lp = win.getAttributes();
        //设置宽度为屏幕宽度的80%
        lp.width = (int) (metric.widthPixels * 0.8);
        win.setAttributes(lp);
    }

    private void initListViewData() {
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mList.size();
            }
            @Override
            public Object getItem(int i) {
                // The click handler reads mList by position itself and does not go through getItem
                // or getItemId.
                return null;
            }
            @Override
            public long getItemId(int i) {
                return 0;
            }
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder viewHolder = null;
                View inflate;
                // A row is inflated only when none is recycled. Its ViewHolder is stored as the
                // tag, so a reused row skips findViewById.
                if (convertView == null) {
                    viewHolder = new ViewHolder();
                    inflate = LayoutInflater.from(mContext).inflate(R.layout.layout_singleselect_dialog_item, parent, false);
                    Log.e("getView: ", "" + inflate.getMeasuredHeight());
                    viewHolder.iv= inflate.findViewById(R.id.iv1);
                    viewHolder.tv =  inflate.findViewById(R.id.tv1);
                    inflate.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                    inflate = convertView;
                }
                Log.e("getView: ", "" + currentSelectItemName);
                String itemName= "";
                // Positions past the end give an empty name instead of an exception.
                if (position<=mList.size()-1){
                     itemName=  mList.get(position);
                }
                if (itemName.equals(currentSelectItemName)) {
                    viewHolder.iv.setSelected(true);
                    viewHolder.tv.setSelected(true);
                }else {
                    viewHolder.iv.setSelected(false);
                    viewHolder.tv.setSelected(false);
                }
                viewHolder.tv.setText(itemName);
                return inflate;
            }
        };
        mListView.setAdapter(adapter);
        LogDog.i("默认选择第一个");
        LogDog.i("mList.size()=" + mList.size());
    }
    class ViewHolder{
        ImageView iv;
        TextView tv;
    }
    /**
     * A click listener set on the returned button replaces the one from initEvent, which is the
     * one that writes the field and calls the callbacks.
     */
    public Button getSureBtn() {
        return mSureBtn;
    }

    /**
     * 获取当前选择的item名字
     */
    public String getCurrentSelectItemName() {
        // This may hold a tapped row that was never confirmed, until show() reads the field again.
        return currentSelectItemName;
    }

    /**
     * position1 follows the tapped row. show() sets it to the index of the field's text, or 0 when
     * that text is not in the list. Without a field it stays 0 until a row is tapped.
     */
    public int getPosition() {
        return position1;
    }
int position1;
    private void initView() {
        mCloseImg = (ImageView) findViewById(R.id.single_select_close_btn);
        mSureBtn = (Button) findViewById(R.id.single_select_sure_btn);
        mListView = (ListView) findViewById(R.id.singselect_list);
    }

    private void initEvent() {
        mCloseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mSureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-empty name is copied to the field, and the dialog closed, only when a
                // field exists; otherwise the dialog stays open. An empty selection shows a toast,
                // yet both callbacks below still run with position1, passing a null parent and an
                // id of 11.
                if (currentSelectItemName!=null&&!currentSelectItemName.equals("")) {
                    if (spCarType != null) {
                        spCarType.setText(currentSelectItemName);
                        dismiss();
                    }
                } else {
                    Toast.makeText(mContext,"您当前未选择任何项",Toast.LENGTH_SHORT).show();
                }
                    if(onItemSelectedListener!=null){
                        onItemSelectedListener.onItemSelected(null, v, position1,11);
                    }
                     if (okClickCallBack!=null){
                         okClickCallBack.okClick(position1);
                     }
            }
        });

        /**
         *ListView中item的点击事件
         */
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,  int position, long id) {
                if (mList != null) {
                    // notifyDataSetChanged reruns getView, so the marked row moves to the tapped
                    // one.
                    currentSelectItemName = mList.get(position);
                    adapter.notifyDataSetChanged();
                }
                position1 = position;
            }
        });
    }
    private  okClickCallBack okClickCallBack;
    public interface okClickCallBack {
        void okClick(int selectedItemPos);
    }

    public  void setOkClickCallBack( okClickCallBack c) {
        this.okClickCallBack=  c;
    }
    /** 正在选择*/
    AdapterView.OnItemSelectedListener onItemSelectedListener;
    /** 正在选择*/
    public AdapterView.OnItemSelectedListener getOnItemSelectedListener() {
        return onItemSelectedListener;
    }
    /** 正在选择*/
    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    @Override
    public void show() {
        // Re-reading the field discards a tapped but unconfirmed choice. position1 is moved to the
        // field's item here.
        if (spCarType!=null) {
            currentSelectItemName = spCarType.getText().toString();
            // With items A, B, C and text C, indexOf gives 2. Text Z gives -1, which max turns
            // into 0.
            position1 = Math.max(0, mList.indexOf(currentSelectItemName));
        }
        // On the first call, super.show() runs onCreate, so the adapter is built after the name
        // has been refreshed.
        super.show();

    }
}
