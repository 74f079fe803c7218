/*
 * Shows repair and maintenance applications in a checkable dialog list, one ApplyMaintenance bean
 * per row. getView caches the row's views once per recycled view, fills the text lines from the
 * bean and restores the check box from its selection flag. A tap does not update the bean. It is
 * passed, with the row's position, to the callback set through setCancel, which must store the new
 * state so that scrolling the row away and back keeps it.
 */
package com.valtevio.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.valtevio.car.R;
import com.valtevio.car.paidanbean.ApplyMaintenance;

import java.util.List;

public class addWeiBaoDialogListAdapter extends BaseAdapter {
    Context context;
    List<ApplyMaintenance> list;
    /**
     * Null until setCancel is called; while null, check changes are not reported.
     */
    private addWeiBaoDialogListAdapter.dispatchCallBack dispatchCallBack;

    public addWeiBaoDialogListAdapter(List<ApplyMaintenance> list, Context context) {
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
        // Every row uses id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Holder holder;
        if (convertView == null) {
            // Reuses the vehicle-request row layout, so the view names follow that layout rather
            // than what this adapter writes into them.
            convertView = LayoutInflater.from(context).inflate(R.layout.add_yongche_dialog_list_item, null);
            holder = new Holder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);

            holder.tv_start_name = (TextView) convertView.findViewById(R.id.tv_start_name);

            holder.tv_type = (CheckBox) convertView.findViewById(R.id.tv_type);
            holder.tv_start_time = (TextView) convertView.findViewById(R.id.tv_start_time);
            holder.tv_start_address = (TextView) convertView.findViewById(R.id.tv_start_address);
            holder.tv_end_time = (TextView) convertView.findViewById(R.id.tv_end_time);
            holder.tv_end_address = (TextView) convertView.findViewById(R.id.tv_per_address);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        ApplyMaintenance applyCars = list.get(position);
        String receiptCode = applyCars.getReceiptCode();
        // Without this, string concatenation would put the word null after the label when the
        // receipt code is missing.
        if (receiptCode == null) {
            receiptCode = "";
        }
        holder.tv_name.setText("编号:" + receiptCode);
        holder.tv_start_name.setText("申请人:" + applyCars.getNickName());

        // The holder fields are reused: tv_end_time shows the estimated cost in yuan,
        // tv_start_address the repair reason, tv_start_time the repair type and tv_end_address
        // (view tv_per_address) the application date.
        holder.tv_end_time.setText("预估费用:" + applyCars.getCostEstimates() + "元");
        holder.tv_start_address.setText("维修事由:" + applyCars.getReason());
        holder.tv_start_time.setText("维修类型:" + applyCars.getType());

        holder.tv_end_address.setText("申请日期:" + applyCars.getStartDate());
        //填充数据到组件
        boolean isChecked = applyCars.isBoxIsSelected();
        // Clearing the listener first stops setChecked on a recycled view from reporting the
        // previous row's position with a change nobody made.
        holder.tv_type.setOnCheckedChangeListener(null);
        holder.tv_type.setChecked(isChecked);
        // Captures this bind's position so the callback refers to the row now shown.
        holder.tv_type.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (dispatchCallBack != null) {
                    dispatchCallBack.dispatch(position, isChecked);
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

    public void setCancel(addWeiBaoDialogListAdapter.dispatchCallBack dispatchCallBack) {
        this.dispatchCallBack = dispatchCallBack;
    }
}
