/*
 * Binds a list of TrackInfo trips to item_track rows, one row per trip. Each row shows start and
 * end times, mileage, addresses, litres used, litres per hundred kilometres and driving minutes.
 * Rows are recycled through a ViewHolder kept as the view's tag, so inflation and view lookups
 * happen only when the ListView passes no convertView.
 */
package com.valtevio.car.car_manage;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtevio.car.R;

import java.util.ArrayList;

public class TrackTrustAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<TrackInfo> list;

    /**
     * Keeps the caller's list itself rather than a copy.
     */
    public TrackTrustAdapter(Context context, ArrayList<TrackInfo> list) {
        this.context = context;
        this.list = list;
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
        // The position doubles as the id, so ids follow position rather than the trip.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null parent means the layout root's own layout params are not
            // applied.
            view = LayoutInflater.from(context).inflate(R.layout.item_track, null);
            holder.tv1 = (TextView) view.findViewById(R.id.tv_startTime);
            holder.tv2 = (TextView) view.findViewById(R.id.tv_endTime);
            holder.tv3 = (TextView) view.findViewById(R.id.tv_distance);
            holder.tv4 = (TextView) view.findViewById(R.id.tv_duration);
            holder.tv_start_address = (TextView) view.findViewById(R.id.tv_start_address);
            holder.tv_end_address = (TextView) view.findViewById(R.id.tv_end_address);
            holder.tv_consumption = (TextView) view.findViewById(R.id.tv_consumption);
            holder.tv_hundred_consumption = (TextView) view.findViewById(R.id.tv_hundred_consumption);
            holder.ll = (LinearLayout) view.findViewById(R.id.ll_play_back);
            view.setTag(holder);

        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        // The row background is cast to GradientDrawable, so a different drawable type on
        // ll_play_back would throw ClassCastException here.
        GradientDrawable gradientDrawable = (GradientDrawable) holder.ll.getBackground();
        TrackInfo bean = list.get(position);
        // Concatenating with "" turns the values into text before they are set.
        holder.tv1.setText("" + bean.getStartTime());
        holder.tv2.setText("" + bean.getEndTime());
        holder.tv3.setText("" + bean.getMileage());
        holder.tv_start_address.setText(bean.getStartAddress());
        holder.tv_end_address.setText(bean.getEndAddress());
        holder.tv_consumption.setText(bean.getCurrentOil() + "升");
        // 百公里油耗: the trip's litres over its kilometres, times 100; none for a trip without
        // mileage or oil.
        if (bean.getMileage() > 0 && !TextUtils.isEmpty(bean.getCurrentOil())) {
            // For example, 6 litres over 75 km gives 6 × 100 / 75, shown as 8.00升.
            holder.tv_hundred_consumption.setText(String.format("%.2f升", Double.parseDouble(bean.getCurrentOil()) * 100 / bean.getMileage()));
        } else {
            holder.tv_hundred_consumption.setText("");
        }

        // Driving time is shown with a minutes suffix as given, without conversion.
        holder.tv4.setText(bean.getDrivingTime() + "分钟");
        bean.getMileage();

        return view;
    }

    // 优化布局,使用
    class ViewHolder {
        private TextView tv1;
        private TextView tv2;
        private TextView tv3;
        private TextView tv4;
        private TextView tv_start_address;
        private TextView tv_end_address;
        private TextView tv_consumption;
        private TextView tv_hundred_consumption;

        private LinearLayout ll;
    }
}
