/*
 * Lists vehicle-use requests in a checkable dialog list, one VehicleBean per row. getView inflates
 * and caches the row views once per recycled view. It then writes the receipt code, applicant,
 * route, time span and reason, and restores the check box from the bean's selection flag. Check
 * changes go out only through the callback registered with setCancel, which gets the position and
 * new state. The adapter leaves the bean unchanged, so the callback has to write the state back
 * for it to survive recycling.
 */
package com.valtevio.car.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.valtevio.car.R;
import com.valtevio.car.paidanbean.VehicleBean;

import java.util.List;

public class addYongCheDialogListAdapter extends BaseAdapter {
    Context context;
    List<VehicleBean> list;
    /**
     * Set by setCancel; when null, taps are not reported.
     */
    private dispatchCallBack dispatchCallBack;

    public addYongCheDialogListAdapter(List<VehicleBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // All rows share id 0.
        return 0;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.add_yongche_dialog_list_item, null);
            holder = new Holder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);

            holder.tv_start_name = (TextView) convertView.findViewById(R.id.tv_start_name);

            holder.tv_type = (CheckBox) convertView.findViewById(R.id.tv_type);
            holder.tv_start_time = (TextView) convertView.findViewById(R.id.tv_start_time);
            holder.tv_start_address = (TextView) convertView.findViewById(R.id.tv_start_address);
            holder.tv_end_time = (TextView) convertView.findViewById(R.id.tv_end_time);
            // The view with id tv_per_address is held as tv_end_address, and it shows the reason
            // for use further down.
            holder.tv_end_address = (TextView) convertView.findViewById(R.id.tv_per_address);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        VehicleBean applyCars = list.get(position);
        String receiptCode = applyCars.getReceiptCode();
        // Turns a missing code into an empty string so the label is not followed by the word null.
        if (receiptCode == null) {
            receiptCode = "";
        }
        holder.tv_name.setText("编号:" + receiptCode);
        holder.tv_start_name.setText("申请人:" + applyCars.getCarUserName());

        // Field names do not match content here: tv_end_time carries the destination and
        // tv_start_address the starting point.
        holder.tv_end_time.setText("目的地:" + applyCars.getEnding());
        holder.tv_start_address.setText("起点站:" + applyCars.getStartings());
        String endtime = applyCars.getEndtime();
        // A null or empty end time drops the trailing time, so the span reads start date and start
        // time, then ~ and the end date alone. Otherwise the end time follows the end date after a
        // space.
        if (TextUtils.isEmpty(endtime)) {
            holder.tv_start_time.setText("用车时间:" + applyCars.getStartdate() + " " + applyCars.getStarttime() + " ~ " + applyCars.getEnddate());
        }else {
            holder.tv_start_time.setText("用车时间:" + applyCars.getStartdate() + " " + applyCars.getStarttime() + " ~ " + applyCars.getEnddate() + " " + endtime);
        }
        holder.tv_end_address.setText("用车事由:" + applyCars.getCarReason());
        //填充数据到组件
        boolean isChecked = applyCars.isBoxIsSelected();
        // Removing the listener before setChecked keeps the restore on a recycled row from firing
        // the old listener with the previous row's position.
        holder.tv_type.setOnCheckedChangeListener(null);
        holder.tv_type.setChecked(isChecked);//是否选中
        holder.tv_type.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (dispatchCallBack != null) {
                    dispatchCallBack.dispatch(position, isChecked);//更新状态
                }
            }
        });

        return convertView;
    }

    class Holder {
        TextView tv_name;
        TextView tv_end_time;
        TextView tv_end_address;
        TextView tv_start_name;
        TextView tv_start_time;
        TextView tv_start_address;
        CheckBox tv_type;

    }

    public interface dispatchCallBack {
        void dispatch(int position, boolean isChecked);
    }

    /**
     * Replaces any earlier callback; null turns reporting off.
     */
    public void setCancel(dispatchCallBack dispatchCallBack) {
        this.dispatchCallBack = dispatchCallBack;
    }
}
