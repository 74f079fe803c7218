/*
 * Shows a read-only list of MaintainReportPart entries, one row per part, with the part's name,
 * quantity, price, total, discount rate, discount amount and paid amount, plus a row number that
 * starts at 1. Each row's views are cached in a Holder kept in the view tag, so recycled rows skip
 * findViewById and only have their texts set again.
 */
package com.valtevio.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valtevio.car.R;
import com.valtevio.car.car.MaintainReportPart;

import java.util.List;

public class ServerMingXiItemAdapter extends BaseAdapter {

    /**
     * The adapter keeps this reference and never copies it; getCount, getItem and getView all read
     * it directly, and it must not be null.
     */
    List<MaintainReportPart> list;

    Context context;

    public ServerMingXiItemAdapter(List<MaintainReportPart> list, Context
            context) {
        super();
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

    /**
     * Holds the eight text views of one row; the edit_ prefix is only in the names, since the
     * fields are TextViews here.
     */
    class Holder {

        TextView edit_name;
        TextView tv_number;
        TextView edit_number;
        TextView edit_price;
        TextView edit_sum;
        TextView edit_dis;
        TextView edit_discounts;
        TextView edit_receipts;
    }

    @Override
    public long getItemId(int i) {
        // Returns the position itself, so an item's id changes whenever the list is reordered.
        return i;
    }

    @Override
    public View getView( int i,  View view,  ViewGroup viewGroup) {
        Holder holder;
        if (view == null) {
            holder = new Holder();
            view = LayoutInflater.from(context).inflate(R.layout.service_parts_item_default, null);
            holder.tv_number = view.findViewById(R.id.tv_number);
            holder.edit_name = view.findViewById(R.id.edit_name);
            holder.edit_number = view.findViewById(R.id.edit_number);
            holder.edit_price =view.findViewById(R.id.edit_price);
            holder.edit_sum = view.findViewById(R.id.edit_sum);
            holder.edit_dis = view.findViewById(R.id.edit_dis);
            holder.edit_discounts =view.findViewById(R.id.edit_discounts);
            holder.edit_receipts = view.findViewById(R.id.edit_receipts);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }

        MaintainReportPart mrp = list.get(i);
        // A null entry clears the recycled row's previous part texts.
        if (mrp!=null){
            holder.edit_name.setText(mrp.getPartsName());
            // Appending an empty string passes text to setText whatever type the getter returns,
            // and never a resource id.
            holder.edit_number.setText(mrp.getPartsNumber()+"");
            holder.edit_price.setText(mrp.getPartsCost());
            holder.edit_sum.setText(mrp.getTotalMoney());
            holder.edit_dis.setText(mrp.getDiscountRate());
            holder.edit_discounts.setText(mrp.getDiscountMoney());
            holder.edit_receipts.setText(mrp.getPayMoney());
        } else {
            holder.edit_name.setText("");
            holder.edit_number.setText("");
            holder.edit_price.setText("");
            holder.edit_sum.setText("");
            holder.edit_dis.setText("");
            holder.edit_discounts.setText("");
            holder.edit_receipts.setText("");
        }


        // Row numbers are 1-based, so position 0 shows "1"; the string conversion keeps setText
        // from treating the int as a string resource id.
        holder.tv_number.setText((i + 1) + "");
        return view;
    }

}
