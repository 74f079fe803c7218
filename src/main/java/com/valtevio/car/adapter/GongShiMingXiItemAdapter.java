/*
 * Lists the labour-hour lines of a maintenance report. Each row shows a 1-based sequence number, a
 * fixed section title, and the item's name, quantity, unit cost, total, discount rate, discount
 * amount and amount paid. Holder keeps all nine text views found once per inflated row in the
 * view's tag, so recycled rows skip the lookups and only have their text reset from the list entry
 * at that position.
 */
package com.valtevio.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valtevio.car.R;
import com.valtevio.car.car.MaintainReportItem;

import java.util.List;

public class GongShiMingXiItemAdapter extends BaseAdapter {


    List<MaintainReportItem> list;
    Context context;

    public GongShiMingXiItemAdapter(List<MaintainReportItem> list, Context context) {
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
        // The id is the position, so it only stays valid while the list order does.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder;
        if (view == null){
            // The row is inflated with no parent, so the layout's root layout parameters are not
            // applied.
            view = LayoutInflater.from(context).inflate(R.layout.service_parts_item_default,null);
            holder = new Holder();
            holder.tv_title = view.findViewById(R.id.tv_title);
            holder.tv_number = view.findViewById(R.id.tv_number);
            holder.edit_name = view.findViewById(R.id.edit_name);
            holder.edit_number = view.findViewById(R.id.edit_number);
            holder.edit_price = view.findViewById(R.id.edit_price);
            holder.edit_sum = view.findViewById(R.id.edit_sum);
            holder.edit_dis = view.findViewById(R.id.edit_dis);
            holder.edit_discounts = view.findViewById(R.id.edit_discounts);
            holder.edit_receipts = view.findViewById(R.id.edit_receipts);
            view.setTag(holder);
        }else{
            holder = (Holder)view.getTag();
        }
        MaintainReportItem gongShiBean = list.get(i);
            holder.edit_name.setText(gongShiBean.getItemName());
            // Adding "" turns the quantity into text, so setText gets a string and does not treat
            // the value as a resource id.
            holder.edit_number.setText(gongShiBean.getNumber()+"");
            holder.edit_price.setText(gongShiBean.getItemCost());
            holder.edit_sum.setText(gongShiBean.getTotalMoney());
            holder.edit_dis.setText(gongShiBean.getDiscountRate());
            holder.edit_discounts.setText(gongShiBean.getDiscountMoney());
            holder.edit_receipts.setText(gongShiBean.getPayMoney());
            // The shown number is one-based, so position 0 displays "1".
            holder.tv_number.setText((i+1)+"");
            // Every row gets the same title text, whatever its position.
            holder.tv_title.setText("工时项目");

        return view;
    }


    class Holder {
        TextView tv_title;
        TextView tv_number;
        TextView edit_name;
        TextView edit_number;
        TextView edit_price;
        TextView edit_sum;
        TextView edit_dis;
        TextView edit_discounts;
        TextView edit_receipts;
    }
}
