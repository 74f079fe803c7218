/*
 * Feeds a list view a single row that shows the name given at construction above a fixed
 * second-line text, with the tv_jiantou and iv_add views hidden. The row view is inflated once and
 * then reused through a Holder kept in its tag.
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

public class SingleAddShenPiAdapter extends BaseAdapter {

    Context context;
    private String name;

    public SingleAddShenPiAdapter(String name,Context context){
        this.name = name;
        this.context = context;
    }

    @Override
    public Object getItem(int position) {
        // Position is ignored because the only row's data is the name string.
        return name;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.add_shen_pi_item,null);
            holder = new Holder();
            holder.tv_name = (TextView)convertView.findViewById(R.id.tv1_1);
            holder.tv_start_time = (TextView)convertView.findViewById(R.id.tv1_5);
            holder.tv_jiantou = convertView.findViewById(R.id.tv_jiantou);
            holder.iv_add = (ImageView)convertView.findViewById(R.id.iv_add);

            convertView.setTag(holder);
        }else {
            holder = (Holder)convertView.getTag();
        }


        // Both views are hidden on every bind, whether the view is new or reused from the tag.
        holder.tv_jiantou.setVisibility(View.GONE);
        holder.iv_add.setVisibility(View.GONE);
        holder.tv_name.setText(name);
        // The name colour is looked up from resources each time the row is bound.
        holder.tv_name.setTextColor(context.getResources().getColor(R.color.cFF1A1A1A));
        holder.tv_start_time.setText("企业管理员");

        return convertView;
    }

    @Override
    public int getCount() {
        // Fixed at one, so getView and getItem are only asked for position 0.
        return 1;
    }

    class Holder {

        ImageView iv_add,tv_jiantou;
        TextView tv_start_time,tv_name;

    }

}
