/*
 * Binds each SysUpkeepReportPart in a list to one row of a list view. Each row shows the part's
 * name, quantity, unit cost, total, discount rate, discount amount and paid amount, next to a row
 * number that starts at 1. Rows are recycled through a Holder kept as the view tag, so the views
 * of a row are looked up only once per inflated row.
 */
package com.valtevio.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valtevio.car.R;
import com.valtevio.car.car.SysUpkeepReportPart;

import java.util.List;

public class MaintainMingXiItemAdapter extends BaseAdapter {
    /**
     * Kept by reference, and getCount and getView read it directly, so it must not be null;
     * changes to the caller's list show once the list view rebinds.
     */
    List<SysUpkeepReportPart> list;
    Context context;

    public MaintainMingXiItemAdapter(List<SysUpkeepReportPart> list, Context context) {
        super();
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
        // The position doubles as the id, so ids follow row order rather than the part shown.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A null convertView means no row is free for reuse, so one is inflated and its eight text
        // views are found once and cached in the Holder tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.service_parts_item_default, null);
            holder = new Holder();
            holder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
            holder.edit_name = (TextView) convertView
                    .findViewById(R.id.edit_name);

            holder.edit_number = (TextView) convertView
                    .findViewById(R.id.edit_number);
            holder.edit_price = (TextView) convertView.findViewById(R.id.edit_price);
            holder.edit_sum = (TextView) convertView.findViewById(R.id.edit_sum);
            holder.edit_dis = (TextView) convertView.findViewById(R.id.edit_dis);
            holder.edit_discounts = (TextView) convertView
                    .findViewById(R.id.edit_discounts);
            holder.edit_receipts = (TextView) convertView.findViewById(R.id.edit_receipts);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        SysUpkeepReportPart repart = list.get(position);
        // A null entry skips every value field, and only the row number below is written.
        if (repart != null) {
            holder.edit_name.setText(repart.getPartName());
            // Appending "" hands setText text; an int passed directly would be read as a string
            // resource id.
            holder.edit_number.setText(repart.getNumber() + "");
            holder.edit_price.setText(repart.getPartCost() + "");
            holder.edit_sum.setText(repart.getTotalMoney() + "");
            holder.edit_dis.setText(repart.getDiscountRate() + "");
            holder.edit_discounts.setText(repart.getDiscountMoney() + "");
            holder.edit_receipts.setText(repart.getPayMoney() + "");
        }

        // Row numbers are 1-based, so position 0 shows "1".
        holder.tv_number.setText(position + 1 + "");

        return convertView;
    }

    class Holder {
        TextView tv_number;
        TextView edit_name, edit_number, edit_price, edit_sum, edit_dis,
                edit_discounts, edit_receipts;

    }

}
