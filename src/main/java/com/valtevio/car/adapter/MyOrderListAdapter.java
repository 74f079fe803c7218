/*
 * Binds a list of VehicleDispatch records to list rows, one row per record in list order. getView
 * inflates myorder_list_item for a new row and stores its six text views in a Holder tag. A
 * recycled row reads those views back from the tag. Each view is then filled from the record at
 * that position, with a Chinese label in front. The list is read live, so after it changes the
 * caller must notify the adapter for the rows to follow.
 */
package com.valtevio.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valtevio.car.R;
import com.valtevio.car.paidanbean.VehicleDispatch;

import java.util.List;

public class MyOrderListAdapter extends BaseAdapter {

    /**
     * Held by reference as passed in; getCount, getItem and getView read it on every call.
     */
    List<VehicleDispatch> list;
    Context context;

    public MyOrderListAdapter(List<VehicleDispatch> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, whatever its position.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.myorder_list_item, null);
            holder = new Holder();
            holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            holder.tv_type = (TextView) view.findViewById(R.id.tv_type);
            holder.tv_start_time = (TextView) view.findViewById(R.id.tv_start_time);
            holder.tv_start_address = (TextView) view.findViewById(R.id.tv_start_address);
            holder.tv_end_time = (TextView) view.findViewById(R.id.tv_end_time);
            // The end-address view is looked up under the tv_per_address id.
            holder.tv_end_address = (TextView) view.findViewById(R.id.tv_per_address);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        VehicleDispatch vehicleDispatch = list.get(i);
        holder.tv_name.setText(vehicleDispatch.getReceiptCode());
        holder.tv_type.setText("用车类型:"+vehicleDispatch.getVehicletype());
        holder.tv_start_time.setText("出发时间:"+vehicleDispatch.getStartdate()+" "+vehicleDispatch.getStarttime());
        holder.tv_start_address.setText("起点:"+vehicleDispatch.getStartings());
        // A null end time drops the time part: end date D with time T shows "结束时间:D T", while a
        // null time shows only "结束时间:D".
        String endTime = vehicleDispatch.getEndTime();
        if (endTime!=null){
            holder.tv_end_time.setText("结束时间:"+vehicleDispatch.getEndDate()+" "+endTime);
        }else {
            holder.tv_end_time.setText("结束时间:"+vehicleDispatch.getEndDate());
        }
        holder.tv_end_address.setText("终点:"+vehicleDispatch.getEnding());
        return view;
    }

    class Holder {
        TextView tv_name; // 单号
        TextView tv_type;//类型
        TextView tv_start_time;//出发时间
        TextView tv_start_address; //起点
        TextView tv_end_time;//到达时间
        TextView tv_end_address; //终点
    }
}
