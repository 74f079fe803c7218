/*
 * Shows one row per VehicleDispatch with only its start date, using the newadd_paidan_address_item
 * layout. getView inflates the layout for new rows and keeps the date view in a Holder tag for
 * recycled rows. The list is held by reference and read again on every call.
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
import com.valtevio.car.paidanbean.VehicleDispatch;

import java.util.List;

public class NewAddPaiDanSelecteddapter extends BaseAdapter {

    List<VehicleDispatch>  vehicleDispatchList;
    Context context;

    public NewAddPaiDanSelecteddapter(List<VehicleDispatch> vehicleDispatchList, Context context) {
        this.vehicleDispatchList = vehicleDispatchList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return vehicleDispatchList.size();
    }

    @Override
    public Object getItem(int i) {
        return vehicleDispatchList.get(i);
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
            view = LayoutInflater.from(context).inflate(R.layout.newadd_paidan_address_item, null);
            holder = new Holder();
            // The tv_start_date view is stored in the holder's tv_name field and is the only view
            // a row fills.
            holder.tv_name = (TextView) view.findViewById(R.id.tv_start_date);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        VehicleDispatch vehicleDispatch = vehicleDispatchList.get(i);
        holder.tv_name.setText(vehicleDispatch.getStartdate());

        return view;
    }

    class Holder {
        ImageView iv_color;
        TextView tv_name;
        TextView tv_start_time;
    }
}
