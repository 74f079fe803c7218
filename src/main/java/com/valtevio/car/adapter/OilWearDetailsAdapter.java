/*
 * Shows one fuel-consumption detail record per row from a list of OilWearDetailsBean, reusing each
 * row's views through a Holder kept in the view tag. The plate and date get fixed text labels, and
 * the remaining numbers are written as plain text.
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
import com.valtevio.car.paidanbean.OilWearDetailsBean;

import java.util.List;

//油耗明细列表
public class OilWearDetailsAdapter extends BaseAdapter {

    Context context;
    List<OilWearDetailsBean> list;
    public OilWearDetailsAdapter(List<OilWearDetailsBean> list, Context context) {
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

        // Views are looked up only when a row is first inflated; reused rows take them from the
        // tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.oilwear_details_list_item, null);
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
        OilWearDetailsBean bean = list.get(position);

        holder.tv_name.setText("车牌号码:"+bean.getVehicleName());
        holder.tv_type.setText("日期:"+bean.getOilTime());

        double value = bean.getValue();
        // A negative value is shown as "无" instead of a number. Zero and positive values use
        // Java's default double text, so 7.5 shows as "7.5" and 8 shows as "8.0".
        if (value < 0){
            holder.tv_start_time.setText("无");
        }else {
            holder.tv_start_time.setText(""+value);
        }


        // Joining with "" turns each value into a String, so setText never receives a number that
        // it would treat as a resource id.
        holder.tv_start_address.setText(""+bean.getNum());

        holder.tv_end_time.setText(""+bean.getDashboardMileage());

        holder.tv_end_address.setText(""+bean.getOilAmount());

        return convertView;
    }


    class Holder{
        TextView  tv_name,tv_type, tv_start_time,tv_start_address,tv_end_time,tv_end_address;

        ImageView iv_right;

    }
}
