/*
 * Backs a list view whose rows come from one of two sources: RemindBean alerts, or MessageBean
 * rows plus a category type. The constructor that is called picks the source, and a non-null
 * reminds list selects alert mode in getCount, getItem and getView. getView inflates a
 * carreminditem row only when no recycled view is given, and caches its child views in a
 * ViewHolder. It then picks an icon from keywords in the title, shows or hides the unread marker,
 * and fills in the title and time text.
 */
package com.valtevio.car.car_manage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtevio.car.R;
import com.valtevio.car.bean.MessageBean;

import java.util.ArrayList;
import java.util.List;

public class RemindAdapter extends BaseAdapter {

    /**
     * Used only to get the LayoutInflater that builds new rows.
     */
    private Context context;
    /**
     * Message rows, read whenever reminds is null.
     */
    private ArrayList<MessageBean.RowsBean> list;
    /**
     * Chooses the icon set for message rows: 1 uses warning icons, 2 uses remind icons, 3 uses
     * expire icons, and any other value uses the single inform icon.
     */
    private int type;
    /** 车辆告警（RemindFragment）：isRead 1 未读 */
    private List<RemindBean> reminds;

    /**
     * Alert mode: list stays null and type stays 0, so every method reads from reminds.
     */
    public RemindAdapter(Context context, List<RemindBean> reminds) {
        this.context = context;
        this.reminds = reminds;
    }

    public RemindAdapter(Context context, List<MessageBean.RowsBean> list, int type) {
        this.context = context;
        // The cast means callers must pass an ArrayList, or this throws ClassCastException.
        this.list = (ArrayList<MessageBean.RowsBean>) list;
        this.type = type;
    }

    @Override
    public int getCount() {
        // Alert mode is checked first, so it wins even if list were also set.
        if (reminds != null) return reminds.size();
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        if (reminds != null) return reminds.get(i);
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids change when rows shift.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null view means no recycled row is available, so one is inflated and its children are
        // looked up once.
        if (null == view) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.carreminditem, null);
            holder.tv1 = (TextView) view.findViewById(R.id.warningtitle);
            holder.tv2 = (TextView) view.findViewById(R.id.tv_time);
            holder.imag_detail = (ImageView) view.findViewById(R.id.imag_detail);
            holder.iv_angle = (ImageView) view.findViewById(R.id.iv_angle);
            holder.textViewContent = (TextView) view.findViewById(R.id.content);
            // Storing the holder in the tag lets recycled rows skip findViewById.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Every field is set in both branches because a recycled view still shows the previous
        // row's icon and marker.
        if (reminds != null) {
            RemindBean remind = reminds.get(i);
            // A null title falls to the car icon rather than calling contains on null.
            holder.imag_detail.setImageResource(remind.getTitle() != null && remind.getTitle().contains("超速")
                    ? R.mipmap.icon_warning_speed : R.mipmap.icon_warning_car);
            // Per the field note, isRead 1 means unread, so 1 shows the marker and any other value
            // hides it.
            holder.iv_angle.setVisibility(remind.getIsRead() == 1 ? View.VISIBLE : View.GONE);
            holder.tv1.setText(remind.getTitle());
            holder.tv2.setText(remind.getCarNum() + "  " + remind.getRemindTime());
            // Returning here keeps alert rows out of the message-row logic below.
            return view;
        }
        MessageBean.RowsBean rowsBean = list.get(i);
        String title = rowsBean.getTitle();
        // The first matching keyword wins. For example, a type-1 title containing both 已出车 and 超速
        // gets the car icon, because the speed check is never reached.
        if (type == 1) {
            if (title.contains("已出车")) {
                holder.imag_detail.setImageResource(R.mipmap.icon_warning_car);
            } else if (title.contains("未出车")) {
                holder.imag_detail.setImageResource(R.mipmap.icon_warning_not);
            } else if (title.contains("超速")) {
                holder.imag_detail.setImageResource(R.mipmap.icon_warning_speed);
            } else {
                holder.imag_detail.setImageResource(R.mipmap.icon_warning_tired);
            }
        } else if (type == 2) {
            if (title.contains("用车申请")) {
                holder.imag_detail.setImageResource(R.mipmap.icon_remind_yongche);
            } else if (title.contains("维保申请")) {
                holder.imag_detail.setImageResource(R.mipmap.icon_remind_weibao);
            } else if (title.contains("待审批")) {
                holder.imag_detail.setImageResource(R.mipmap.icon_remind_not);
            } else if (title.contains("派单提醒")) {
                holder.imag_detail.setImageResource(R.mipmap.icon_remind_paidan);
            } else {
                holder.imag_detail.setImageResource(R.mipmap.icon_remind_acconut);
            }
        } else if (type == 3) {
            if (title.contains("年检")) {
                holder.imag_detail.setImageResource(R.mipmap.icon_expire_jian);
            } else if (title.contains("租赁到期")) {
                holder.imag_detail.setImageResource(R.mipmap.icon_expire_zhu);
            } else if (title.contains("商业险")) {
                holder.imag_detail.setImageResource(R.mipmap.icon_expire_xian);
            } else if (title.contains("交强险")) {
                holder.imag_detail.setImageResource(R.mipmap.icon_expire_jiao);
            } else if (title.contains("保养提醒")) {
                holder.imag_detail.setImageResource(R.mipmap.icon_expire_bao);
            } else {
                holder.imag_detail.setImageResource(R.mipmap.icon_expire_qu);
            }
        } else {
            holder.imag_detail.setImageResource(R.mipmap.inform);
        }
        // Message rows use a boolean, where false means unread. This is unlike the int flag on
        // alerts.
        if (!rowsBean.isRead()) {
            holder.iv_angle.setVisibility(View.VISIBLE);
        } else {
            holder.iv_angle.setVisibility(View.GONE);
        }
        holder.tv1.setText(rowsBean.getTitle());
        holder.tv2.setText(rowsBean.getCreateTime());
        return view;
    }

    class ViewHolder {
        private TextView tv1;
        private TextView tv2;
        private ImageView imag_detail;
        private ImageView iv_angle;
        private TextView textViewContent;
    }
}
