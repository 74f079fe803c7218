/*
 * Shows a modal, dimmed dialog that lists trip legs from a list of PaiDanBean.UseDetails, one row
 * per entry with start time and site and, when an end site exists, end time and site. onCreate
 * inflates the layout, then finds views, builds the adapter and wires click listeners in that
 * order, and sizes the list from a measured first row. onWindowFocusChanged later resizes the
 * window itself. The close icon and confirm button only forward to callbacks the caller sets, so
 * the caller decides when to dismiss. The list given to the constructor is shared with the
 * adapter, and notifyAdapter redraws from it.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valtevio.car.R;
import com.valtevio.car.paidanbean.Approval;
import com.valtevio.car.paidanbean.PaiDanBean;
import com.valtevio.car.util.LogDog;

import java.util.ArrayList;
import java.util.List;

public class StatusDialog extends Dialog {

    private Context mContext;
    private confirmCallBack confirmCallBack;
    private cancelCallBack cancelCallBack;
    private Number number;
    int position1;
    AdapterView.OnItemSelectedListener onItemSelectedListener;
    private ListView mListView;
    private ImageView mCloseImg;
    private Button mSureBtn;
    private sureCallBack sureCallBack;
    private Approval mApproval;
    private String currentSelectItemName;
    private String currentSelectDepName;

    private Approval[] approvalList;
    private BaseAdapter adapter;
    private statusCallBack statusCallBack;
    private TextView deptTextView;
    private TextView spCarType;
    private boolean carWorkType;
    private boolean isBeClick = false;
    private String time;

    /**
     * Backing rows for the adapter; getCount and getView read it directly, so its size is the row
     * count.
     */
    private List<PaiDanBean.UseDetails> useDetails = new ArrayList<>();


    /**
     * Applies the custom_dialog2 style and keeps the caller's list reference, not a copy, so later
     * changes to that list reach the rows after notifyAdapter. The list must not be null, because
     * onCreate calls size on it.
     */
    public StatusDialog(Context context, List<PaiDanBean.UseDetails> useDetails) {
        super(context, R.style.custom_dialog2);
        this.mContext = context;
        this.useDetails = useDetails;

    }


    /**
     * Must be called after onCreate, since adapter is only created there and is null before that.
     */
    public void notifyAdapter(List<Approval> list) {
        adapter.notifyDataSetChanged();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.status_dialog);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // FLAG_DIM_BEHIND turns dimming on and dimAmount sets its strength, here 70 percent, for
        // the screen behind the dialog.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        params.dimAmount = .7f;
        getWindow().setAttributes(params);

        // Touching outside the window does not cancel the dialog.
        setCanceledOnTouchOutside(false);

        // Order matters: initListViewData sets the adapter on the mListView that initView finds,
        // and the sizing below needs that adapter.
        initView();

        initListViewData();

        initEvent();


        // With two or more rows the list is made exactly six rows tall, whatever the count; row 0
        // is measured unconstrained, since measure(0, 0) is UNSPECIFIED in both directions. For
        // example a 120-pixel row gives 720 pixels, and more than six rows scroll.
        if (useDetails.size() >= 2) {
            View v = adapter.getView(0, null, mListView);
            v.measure(0, 0);
            int rowHeight = v.getMeasuredHeight();
            Log.e("initView: ", rowHeight + "");

            mListView.getLayoutParams().height = v.getMeasuredHeight() * 6;
            mListView.setLayoutParams(mListView.getLayoutParams());

        } else {

            // an empty list has no first row to measure
            int rowHeight = 0;
            // With one row the list is that row's height; with none it is 0 pixels tall.
            if (!useDetails.isEmpty()) {
                View v = adapter.getView(0, null, mListView);
                v.measure(0, 0);
                rowHeight = v.getMeasuredHeight();
                LogDog.e("initView: " + v.getHeight());
            }
            mListView.getLayoutParams().height = useDetails.size() * rowHeight;
            mListView.setLayoutParams(mListView.getLayoutParams());

        }
    }


    /**
     * Runs each time the window gains focus, so the window size is reapplied on first show and
     * whenever focus returns.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            setHeight();
        }
    }

    /**
     * Example: on a 1080 by 1920 screen the width becomes 864. Two or more rows give a height of
     * 1536 and repeat the six-row list sizing from onCreate; fewer rows give a fixed 800 pixels.
     */
    private void setHeight() {
        Window dialogWindow = this.getWindow();
        DisplayMetrics d = mContext.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        p.width = (int) (d.widthPixels * 0.8); // 宽度设置为屏幕的0.8


        LogDog.i("attributes.width=" + p.width);
        LogDog.i("attributes.height=" + p.height);

        // When useDetails is null, only the width changes and the window keeps its height.
        if (useDetails != null) {
            if (useDetails.size() >= 2) {


                p.height = (int) (d.heightPixels * 0.8);
                View v = adapter.getView(0, null, mListView);
                v.measure(0, 0);
                int rowHeight = v.getMeasuredHeight();
                LogDog.i("listViewHeight:" + v.getMeasuredHeight());

                mListView.getLayoutParams().height = v.getMeasuredHeight() * 6;
                mListView.setLayoutParams(mListView.getLayoutParams());

            } else {
                p.height = 800;
            }
        }
        // The new size takes effect only once the attributes are written back to the window.
        dialogWindow.setAttributes(p);
    }

    /**
     * getView indexes useDetails by position itself, so it does not rely on getItem or getItemId.
     */
    private void initListViewData() {

        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return useDetails.size();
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
            public View getView(final int position, View convertView, ViewGroup parent) {
                ViewHolder holder;
                // A null convertView means a new row must be inflated. Otherwise the ListView
                // hands back a scrolled-off row whose ViewHolder sits in its tag, which avoids
                // repeating findViewById.
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_status_item, parent, false);
                    int rowHeight = convertView.getMeasuredHeight();
                    Log.e("getView: ", rowHeight + "");

                    holder.tv_start_time = (TextView) convertView.findViewById(R.id.tv_start_time);
                    holder.tv_start_address = (TextView) convertView.findViewById(R.id.tv_start_address);
                    holder.iv_end_address = (ImageView) convertView.findViewById(R.id.iv_end_address);
                    holder.tv_end_time = (TextView) convertView.findViewById(R.id.tv_end_time);
                    holder.tv_end_address = (TextView) convertView.findViewById(R.id.tv_end_address);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                PaiDanBean.UseDetails useDetail = useDetails.get(position);
                holder.tv_start_time.setText("出发时间：" + useDetail.getStartTime());
                holder.tv_start_address.setText("起点：" + useDetail.getStartSite());
                String endSite = useDetail.getEndSite();
                // With no end site the icon is hidden and the end-time and end-site views are
                // cleared.
                if (!TextUtils.isEmpty(endSite)) {
                    holder.iv_end_address.setVisibility(View.VISIBLE);
                    holder.tv_end_time.setText("结束时间：" + useDetail.getEndTime());
                    holder.tv_end_address.setText("终点：" + useDetail.getEndSite());
                } else {
                    // Clearing is needed because a recycled row may still show the end time and
                    // site of the row it last displayed.
                    holder.iv_end_address.setVisibility(View.GONE);
                    holder.tv_end_time.setText("");
                    holder.tv_end_address.setText("");
                }

                return convertView;
            }
        };
        mListView.setAdapter(adapter);

        LogDog.i("mList.size()=" + useDetails.size());

    }

    public int getPosition() {
        return position1;
    }


    /**
     * Must run after setContentView, since findViewById searches the inflated status_dialog
     * layout.
     */
    private void initView() {
        mCloseImg = (ImageView) findViewById(R.id.single_select_close_btn);
        mSureBtn = (Button) findViewById(R.id.single_select_sure_btn);
        mListView = (ListView) findViewById(R.id.singselect_list);
    }

    private void initEvent() {

        // Neither listener dismisses the dialog. Each one only calls its callback if one was set,
        // and does nothing otherwise.
        mCloseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cancelCallBack != null) {
                    cancelCallBack.cancel();
                }
            }
        });

        mSureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sureCallBack != null) {
                    // Passes the mApproval and currentSelectItemName fields as they stand at click
                    // time.
                    sureCallBack.sure(mApproval, currentSelectItemName);
                }
            }
        });
    }

    /**
     * Listeners read the callback fields when clicked, so these setters work before or after show.
     */
    public void setConfirmCallBack(com.valtevio.car.dailog.StatusDialog.confirmCallBack confirmCallBack) {
        this.confirmCallBack = confirmCallBack;
    }

    public void setCancel(com.valtevio.car.dailog.StatusDialog.cancelCallBack cancel) {
        this.cancelCallBack = cancel;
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


    /**
     * The close icon runs cancelCallBack and the confirm button runs sureCallBack; the caller
     * implements these shapes.
     */
    public interface confirmCallBack {
        void confirm(String text);
    }

    public interface cancelCallBack {
        void cancel();
    }

    public interface sureCallBack {
        void sure(Approval approval, String currentSelectItemName);
    }

    public interface statusCallBack {
        void statusClick();
    }

    public interface Number {
        int getNumber();
    }


    @Override
    public void show() {

        super.show();
    }

    public void setStatusCallBack(statusCallBack callBack) {
        this.statusCallBack = callBack;
    }

    /**
     * Caches a row's child views and is stored with setTag, so each inflated row is searched only
     * once.
     */
    class ViewHolder {
        TextView tv_start_time;
        TextView tv_start_address;
        ImageView iv_end_address;
        TextView tv_end_time;
        TextView tv_end_address;


    }

    public Approval[] getApprovalList() {
        return approvalList;
    }
}
