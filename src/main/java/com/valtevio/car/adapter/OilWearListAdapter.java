/*
 * Lists fuel-consumption summaries, one OilWearBean per row, reusing row views through a Holder
 * kept in the view tag. Each row shows the department name, the plate number with a fixed label,
 * and then four consumption figures as plain text.
 */
package com.valtevio.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtevio.car.R;
import com.valtevio.car.paidanbean.OilWearBean;

import java.util.List;

//油耗数据列表
public class OilWearListAdapter extends BaseAdapter {

    Context context;
    List<OilWearBean> list;


    public OilWearListAdapter(List<OilWearBean> list, Context context) {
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
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;

        // The layout is inflated and its views are looked up only for a new row; a reused row gets
        // its holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.oilwear_list_item, null);
            holder = new Holder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            holder.tv_start_time = (TextView) convertView.findViewById(R.id.tv_start_time);
            holder.tv_start_address = (TextView) convertView.findViewById(R.id.tv_start_address);
            holder.tv_end_time = (TextView) convertView.findViewById(R.id.tv_end_time);
            holder.tv_end_address = (TextView) convertView.findViewById(R.id.tv_end_address);

            holder.iv_right = (ImageView) convertView.findViewById(R.id.iv_right);


            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        OilWearBean oilWearBean = list.get(position);

        holder.tv_name.setText(oilWearBean.getDeptName());
        holder.tv_type.setText("车牌号码:"+oilWearBean.getVehicleName());
        // In order, the latest, fuel consumption, maximum and minimum values go into
        // tv_start_time, tv_start_address, tv_end_time and tv_end_address. Each is joined to "" so
        // that setText gets a String, not a resource id.
        holder.tv_start_time.setText(""+oilWearBean.getLatestFuelConsumption());
        holder.tv_start_address.setText(""+oilWearBean.getFuelConsumption());
        holder.tv_end_time.setText(""+oilWearBean.getMaxFuelConsumption());
        holder.tv_end_address.setText(""+oilWearBean.getMinFuelConsumption());

        return convertView;
    }


    class Holder{
        TextView  tv_name,tv_type, tv_start_time,tv_start_address,tv_end_time,tv_end_address;

        ImageView iv_right;

    }
}
