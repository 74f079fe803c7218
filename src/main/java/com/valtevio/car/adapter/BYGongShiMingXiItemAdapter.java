/*
 * Shows the labour items of a maintenance report as read-only rows, each titled "工时项目" and
 * numbered from 1. Each SysUpkeepReportItem supplies a name, quantity, unit cost, total, discount
 * rate, discount amount and amount paid, and each value goes to its own text view. Every field is
 * rewritten on each bind, so a recycled row carries nothing over from the item it showed before.
 */
package com.valtevio.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valtevio.car.R;
import com.valtevio.car.car.SysUpkeepReportItem;

import java.util.List;

public class BYGongShiMingXiItemAdapter extends BaseAdapter {

    Context context;
    List<SysUpkeepReportItem> list;

    public BYGongShiMingXiItemAdapter(List<SysUpkeepReportItem> list, Context context)
    {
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
        // The position doubles as the id, so an id identifies an item only while the list order
        // stays fixed.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Holder holder;
        if (convertView == null) {//getView允许重用view
            // Inflated with a null parent, so the root's own layout parameters from XML are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.service_parts_item_default, null);
            holder = new Holder();
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
            holder.edit_name = (TextView) convertView.findViewById(R.id.edit_name);
            holder.edit_number = (TextView) convertView.findViewById(R.id.edit_number);
            holder.edit_price = (TextView) convertView.findViewById(R.id.edit_price);
            holder.edit_sum = (TextView) convertView.findViewById(R.id.edit_sum);
            holder.edit_dis = (TextView) convertView.findViewById(R.id.edit_dis);
            holder.edit_discounts = (TextView) convertView.findViewById(R.id.edit_discounts);
            holder.edit_receipts = (TextView) convertView.findViewById(R.id.edit_receipts);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        SysUpkeepReportItem sysUpkeepReportItem = list.get(position);
        holder.edit_name.setText(sysUpkeepReportItem.getItemName());
        // Appending "" turns each value into its String form whatever its type; if a getter
        // returns an object, null appears as the text "null".
        holder.edit_number.setText(sysUpkeepReportItem.getNumber() + "");
        holder.edit_price.setText(sysUpkeepReportItem.getItemCost() + "");
        holder.edit_sum.setText(sysUpkeepReportItem.getTotalMoney() + "");
        holder.edit_dis.setText(sysUpkeepReportItem.getDiscountRate() + "");
        holder.edit_discounts.setText(sysUpkeepReportItem.getDiscountMoney() + "");
        holder.edit_receipts.setText(sysUpkeepReportItem.getPayMoney() + "");
        // Display numbers start at 1: position 0 shows "1" and position 4 shows "5".
        holder.tv_number.setText( ( position+1) + "");
        // The same fixed label is used for every row, because every row here is a labour item.
        holder.tv_title.setText( "工时项目");
        return convertView;
    }

    /**
     * Caches the nine text views so findViewById runs only when a row is first inflated.
     */
    class Holder {
        TextView tv_title;
        TextView tv_number, edit_name, edit_number, edit_price, edit_sum, edit_dis, edit_discounts, edit_receipts;
    }
}
