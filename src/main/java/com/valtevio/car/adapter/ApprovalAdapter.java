/*
 * Shows a list of VideBean names as chip-style rows. Each row's text view gets the filter_btn_bg
 * background and white text when its bean is checked, and filter_btn2_bg with grey text otherwise.
 * The checked state lives in the beans, so a change to a bean's flag appears only when the rows
 * are bound again.
 */
package com.valtevio.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valtevio.car.R;
import com.valtevio.car.data.VideBean;

import java.util.List;

public class ApprovalAdapter extends BaseAdapter {
    private Context context;
    private List<VideBean> list;

    public ApprovalAdapter(Context context, List<VideBean> list) {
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
        // Row ids equal positions, so an id matches the same item only while the list order is
        // unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_file_info2, null);
            holder.tv1 = (TextView) convertView.findViewById(R.id.tv_key);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each bind reads the bean fresh, so the list can change between refreshes without leaving
        // stale text.
        VideBean videBean = list.get(position);
        holder.tv1.setText(videBean.getName());
        // Both branches set the background and the text colour, so a recycled row never keeps the
        // previous item's look.
        if (videBean.isCheck()) {
            holder.tv1.setBackground(context.getResources().getDrawable(R.drawable.filter_btn_bg));
            holder.tv1.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            holder.tv1.setBackground(context.getResources().getDrawable(R.drawable.filter_btn2_bg));
            holder.tv1.setTextColor(context.getResources().getColor(R.color.cFF999999));
        }
        return convertView;
    }

    public class ViewHolder {
        public TextView tv1;
    }
}
