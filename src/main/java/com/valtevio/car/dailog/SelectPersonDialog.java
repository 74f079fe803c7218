/*
 * Shows a modal list dialog where the user picks one entry from nameSet. Each row shows the name
 * and the mPhoneList entry at the same index, joined by a slash. The selection is reloaded from
 * the spCarType view's text each time show() runs, and a row click replaces it. The sure button
 * reports the selection to sureCallBack and then to the optional OnItemSelectedListener. The query
 * button passes the trimmed edit-box text to confirmCallBack, and the close image calls
 * cancelCallBack. onCreate builds the views and adapter, so notifyAdapter and setHintEditText need
 * it to have run first.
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

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.blankj.utilcode.util.KeyboardUtils;
import com.valtevio.car.R;
import com.valtevio.car.paidanbean.PaiDanBean;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.LogDog;
import com.valtevio.car.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class SelectPersonDialog extends Dialog {
    private Context mContext;
    private ImageView mCloseImg;
    private Button mSureBtn;
    private TextView btn_query;
    private ImageView iv_return;
    private ListView mListView;
    private confirmCallBack confirmCallBack;
    private sureCallBack sureCallBack;
    private cancelCallBack cancelCallBack;
    /**
     * Row names: getCount uses this list's size and getView its entries. The constructor replaces
     * a null list with an empty one.
     */
    private List<String> nameSet;
    private String currentSelectDepName;
    /**
     * getView highlights every row whose name equals this value, so duplicate names are all
     * highlighted together.
     */
    private String currentSelectItemName;
    /**
     * Must not be null, since getView reads its size. It may be shorter than nameSet.
     */
    private List<String> mPhoneList;
    /**
     * Passed as the first argument of sureCallBack.sure. Both the row click handler and show() set
     * it equal to the selection.
     */
    private String mApproval;
    private TextView tv_message;
    private boolean carWorkType;
    private TextView deptTextView;
    private String time;
    private List<String> upName;
    private int tier;
    private boolean isBeClick = false;
    private BaseAdapter adapter;
    AdapterView.OnItemSelectedListener onItemSelectedListener;
    private TextView spCarType;
    private List<PaiDanBean> approvals = new ArrayList<>();
    private EditText edit;

    /**
     * The field now points at the caller's list and the adapter redraws from it. Unlike the
     * constructor, this does not turn a null list into an empty one.
     */
    public void notifyAdapter(List<String> nameSet) {
        this.nameSet = nameSet;
        adapter.notifyDataSetChanged();
    }

    /**
     * The constructor and show() both read the initial selection from spCarType's text. The view
     * is kept so show() can read it again.
     */
    public SelectPersonDialog(Context mContext, List<String> nameSet, List<String> mPhoneList, TextView spCarType) {
        super(mContext, R.style.custom_dialog2);
        this.mContext = mContext;
        this.nameSet = nameSet;
        if (this.nameSet == null) {
            this.nameSet = new ArrayList<>();
        }
        this.mPhoneList = mPhoneList;
        this.carWorkType = false;
        this.spCarType = spCarType;
        this.currentSelectItemName = spCarType.getText().toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.bycar_select_dialog2);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        lp.dimAmount = 0.7f;
        getWindow().setAttributes(lp);
        setCanceledOnTouchOutside(false);
        // initView must run first, because initListViewData and initEvent use the views it looks
        // up.
        initView();
        initListViewData();
        initEvent();
        // Sizes the list from one measured row: six rows tall for four or more names, otherwise
        // one row per name. For example, a 50 px row with 3 names gives 150 px. On an empty list
        // getView(0) still returns a row with empty text, so the height simply becomes zero.
        if (nameSet.size() >= 4) {
            View mView = adapter.getView(0, null, mListView);
            // A measure spec of 0 is UNSPECIFIED, so the row reports its natural height.
            mView.measure(0, 0);
            int height = mView.getMeasuredHeight();
            Log.e("initView: ", height + "");
            ViewGroup.LayoutParams params = mListView.getLayoutParams();
            params.height = mView.getMeasuredHeight() * 6;
            mListView.setLayoutParams(params);
        } else {
            View mView = adapter.getView(0, null, mListView);
            mView.measure(0, 0);
            int height = mView.getMeasuredHeight();
            ViewGroup.LayoutParams params = mListView.getLayoutParams();
            params.height = nameSet.size() * mView.getMeasuredHeight();
            LogDog.e("initView: " + mView.getHeight());
            mListView.setLayoutParams(params);
        }
    }

    /**
     * Each time the window gains focus, setHeight resizes it. Losing focus changes nothing.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        if (!hasFocus)
            return;
        setHeight();
    }

    /**
     * Sets the window to 80% of the screen width and height; a 1080x1920 screen gives 864x1536. It
     * then overrides the list height set in onCreate: six rows for four or more names, four rows
     * otherwise.
     */
    private void setHeight() {
        Window dialogWindow = getWindow();
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (dm.widthPixels * 0.8);
        LogDog.i("attributes.width=" + lp.width);
        LogDog.i("attributes.height=" + lp.height);

        if (nameSet != null) {
            if (nameSet.size() >= 4) {
                lp.height = (int) (dm.heightPixels * 0.8);
                View mView = adapter.getView(0, null, mListView);
                mView.measure(0, 0);
                int height = mView.getMeasuredHeight();
                LogDog.i("listViewHeight:" + height);
                ViewGroup.LayoutParams params = mListView.getLayoutParams();
                params.height = mView.getMeasuredHeight() * 6;
                mListView.setLayoutParams(params);
            } else {
                lp.height = (int) (dm.heightPixels * 0.8);
                View mView = adapter.getView(0, null, mListView);
                mView.measure(0, 0);
                int height = mView.getMeasuredHeight();
                LogDog.i("listViewHeight:" + height);

                ViewGroup.LayoutParams params = mListView.getLayoutParams();
                params.height = mView.getMeasuredHeight() * 4;
                mListView.setLayoutParams(params);
            }
        }
        dialogWindow.setAttributes(lp);
    }

    /**
     * Unlike setHeight, this changes the height only when there are strictly more than four names.
     * Otherwise only the width is set.
     */
    private void setDialogHeight() {
        Window dialogWindow = getWindow();
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (dm.widthPixels * 0.8);
        LogDog.i("attributes.width=" + lp.width);
        LogDog.i("attributes.height=" + lp.height);

        if (nameSet != null && nameSet.size() > 4) {

            lp.height = (int) (dm.heightPixels * 0.8);
            View mView = adapter.getView(0, null, mListView);
            mView.measure(0, 0);
            int height = mView.getMeasuredHeight();
            LogDog.i("listViewHeight:" + height);

            ViewGroup.LayoutParams params = mListView.getLayoutParams();
            params.height = mView.getMeasuredHeight() * 6;
            mListView.setLayoutParams(params);
        }


        LogDog.i("attributes.height=" + lp.height);
        dialogWindow.setAttributes(lp);
    }

    /**
     * The adapter reads the nameSet field on every call, so a list passed to notifyAdapter is used
     * without building a new adapter.
     */
    private void initListViewData() {
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {

                return nameSet.size();
            }

            @Override
            public Object getItem(int i) {
                // Returns the boxed position, not the name. Every item id below is 0.
                return i;
            }

            @Override
            public long getItemId(int i) {

                return 0;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                ViewHolder holder = null;
                // The row holder is created only for a new view and reused through the view tag
                // when a row is recycled.
                if (view == null) {
                    holder = new ViewHolder();
                    view = LayoutInflater.from(mContext).inflate(R.layout.layout_singleselect_dialog_item, viewGroup, false);
                    int height = view.getMeasuredHeight();
                    Log.e("getView: ", height + "");
                    holder.iv = (ImageView) view.findViewById(R.id.iv1);
                    holder.tv = (TextView) view.findViewById(R.id.tv1);
                    view.setTag(holder);
                } else {
                    holder = (ViewHolder) view.getTag();
                }


                String carName = "";
                String carNumber = "";
                Log.e("getView: ", currentSelectItemName);
                // Each index is checked against its own list. With 3 names and 2 phones, row 2
                // shows "name/" with an empty number.
                if (i <= mPhoneList.size() - 1) {
                    carNumber = mPhoneList.get(i);
                }
                if (i <= nameSet.size() - 1) {
                    carName = nameSet.get(i);
                }
                // Both the icon and the text take the selected state, which lets the row layout
                // style the chosen entry.
                if (carName.equals(currentSelectItemName)) {
                    holder.iv.setSelected(true);
                    holder.tv.setSelected(true);
                } else {
                    holder.iv.setSelected(false);
                    holder.tv.setSelected(false);
                }
                holder.tv.setText(carName + "/" + carNumber);
                return view;
            }
        };
        mListView.setAdapter(adapter);
        LogDog.i("默认选择第一个");
        LogDog.i("mList.size()=" + nameSet.size());
    }

    /**
     * Holds the preselected text from spCarType until a row is clicked.
     */
    public String getCurrentSelectItemName() {
        return currentSelectItemName;
    }

    /**
     * Index of the last clicked row. It starts at 0 and show() does not reset it.
     */
    public int getPosition() {
        return position1;
    }

    public void setPosition(int position) {
        this.position1 = position;
    }

    int position1;

    private void initView() {
        mCloseImg = (ImageView) findViewById(R.id.single_select_close_btn);
        iv_return = (ImageView) findViewById(R.id.iv_return);
        mSureBtn = (Button) findViewById(R.id.single_select_sure_btn);
        btn_query = findViewById(R.id.btn_query);
        mListView = (ListView) findViewById(R.id.singselect_list);
        tv_message = findViewById(R.id.tv_message);
        edit = findViewById(R.id.edit);
        // Default hint. setHintEditText replaces it but needs initView to have run.
        edit.setHint("请输入车牌号");
    }

    public void setHintEditText(String value) {
        edit.setHint(value);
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
        // This handler does not dismiss the dialog itself.
        mSureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A blank selection only shows a toast; the listener below fires only after a choice.
                if (null == currentSelectItemName || "".equals(currentSelectItemName)) {
                    Toast.makeText(mContext, "您当前未选择任何项", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    if (sureCallBack != null) {
                        sureCallBack.sure(mApproval, currentSelectItemName);
                    }
                }

                if (onItemSelectedListener != null) {

                    // The listener gets a null parent, the sure button as the view, the last
                    // clicked position and the id 11. It runs after sureCallBack.
                    onItemSelectedListener.onItemSelected(null, v, position1, 11);
                }

            }
        });
        btn_query.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden and the text sent only when a confirm callback is set.
                if (confirmCallBack != null) {
                    KeyboardUtils.hideSoftInput(btn_query);
                    String s = edit.getText().toString().trim();
                    confirmCallBack.confirm(s);

                }
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The message view is hidden on the first row click and stays hidden afterward.
                if (tv_message.getVisibility() == View.VISIBLE) {
                    tv_message.setVisibility(View.GONE);
                }
                // The name is stored as both the selection and mApproval, so both sureCallBack
                // arguments carry the same value after a click.
                currentSelectItemName = nameSet.get(position);
                // mApproval is set here and in show(), which takes it from the spCarType
                // preselection when no row is clicked.
                mApproval = nameSet.get(position);
                LogDog.i(currentSelectItemName);
                currentSelectItemName = nameSet.get(position);

                LogDog.i("点击:" + currentSelectItemName);
                // Redrawing moves the highlight to the clicked row, because getView compares each
                // name with the new selection.
                adapter.notifyDataSetChanged();
                position1 = position;
            }
        });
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

    public AdapterView.OnItemSelectedListener getOnItemSelectedListener() {
        return onItemSelectedListener;
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    @Override
    public void show() {

        // Reloads the selection from spCarType on every showing, so a row clicked in an earlier
        // showing is discarded unless spCarType's text was updated.
        currentSelectItemName = spCarType.getText().toString();
        mApproval = currentSelectItemName;
        super.show();
    }

    class ViewHolder {
        ImageView iv;
        TextView tv;
    }

    /**
     * confirm receives the query text typed in the edit box, despite its parameter name.
     */
    public interface confirmCallBack {
        void confirm(String mApproval);
    }

    public interface sureCallBack {
        void sure(String mApproval, String currentSelectItemName);
    }

    public interface cancelCallBack {
        void cancel();
    }

    /**
     * An empty alias returns without a request, and a null alias throws. Otherwise it sends a GET
     * to the api/vehicle/alias path under Constants.URL_SERVER2 with alias as the parameter, and
     * the response is delivered to the given listener.
     */
    private void getcarNumber(String spDriverName, AbStringHttpResponseListener myStringHttpResponseListener) {
        if (spDriverName.isEmpty()){
            return;
        }
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(mContext);
        AbRequestParams params = new AbRequestParams();
        params.put("alias", spDriverName);
        // Called with the dialog's context before the request is sent.
        Utils.readOAuth(mContext);
        mAbHttpUtil.get(Constants.URL_SERVER2 + "api/vehicle/alias", params, myStringHttpResponseListener);
    }
}
