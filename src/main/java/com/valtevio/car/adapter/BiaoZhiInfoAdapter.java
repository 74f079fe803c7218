/*
 * Lists custom marks, one row each with the mark name, a kind label and a colour swatch. tagType 2
 * is labelled "段" and every other value "点". The swatch is a button whose background is the mark's
 * rgbData, parsed as a hex colour after a "#" is prefixed. A log line is written on every bind.
 */
package com.valtevio.car.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.valtevio.car.R;
import com.valtevio.car.biaozhi.CustomMark;
import com.valtevio.car.util.LogDog;

import java.util.List;

public class BiaoZhiInfoAdapter extends BaseAdapter {

    Context context;
    List<CustomMark> list;

    public BiaoZhiInfoAdapter(List<CustomMark> list, Context context)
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
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Holder holder;
        if (convertView == null) {//getView允许重用view
            convertView = LayoutInflater.from(context).inflate(R.layout.biaozhi_info_item, null);
            holder = new Holder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv1_1);
            holder.tv_start_time = (TextView) convertView.findViewById(R.id.tv1_5);
            holder.iv_color = (Button) convertView.findViewById(R.id.tv1_4);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        CustomMark mark = list.get(position);
        holder.tv_name.setText(mark.getTagName());
        int tagType = mark.getTagType();
        // Any value other than 2, including 0 or unknown types, falls through to "点".
        if (tagType == 2){
            holder.tv_start_time.setText("段");
        }
        else{
            holder.tv_start_time.setText("点");
        }
        String rgb =  mark.getRgbData();
        // rgbData must be the hex digits alone, six (RRGGBB) or eight (AARRGGBB); for example,
        // "FF0000" gives red. Other text makes Color.parseColor throw IllegalArgumentException,
        // and null becomes "#null", which also throws.
        holder.iv_color.setBackgroundColor(Color.parseColor("#" + rgb));
        LogDog.i("更新notifyDataSetChanged");
        return convertView;
    }

    /**
     * Caches the child views so rebinding a recycled row needs no lookups.
     */
    class Holder {
        TextView tv_name;
        Button iv_color;
        TextView tv_type;
        TextView tv_start_time;
    }
}
