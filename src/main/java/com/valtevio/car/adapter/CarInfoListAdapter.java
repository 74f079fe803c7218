/*
 * Shows diagnosis entries as label and value rows, reusing inflated rows through a Holder kept in
 * the view tag. Each entry's name goes into the tv_title view followed by a colon, and its value
 * goes into tv_address.
 */
package com.valtevio.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valtevio.car.R;
import com.valtevio.car.data.DiagnosisBean;

import java.util.List;

/**
 * 查看车辆adapter
 */
public class CarInfoListAdapter extends BaseAdapter {
    List<DiagnosisBean.DiagnosisListBean> list;
    Context context;

    public CarInfoListAdapter(List<DiagnosisBean.DiagnosisListBean> list, Context context) {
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
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        Holder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.dispatch_list_item, null);
            holder = new Holder();
            holder.tv_name = view.findViewById(R.id.tv_title);
            // Field names differ from the ids: the field tv_title holds the layout's tv_address
            // view, which shows the value.
            holder.tv_title = view.findViewById(R.id.tv_address);

            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        DiagnosisBean.DiagnosisListBean bean = list.get(position);

        // A null name would display as null followed by the colon, since concatenation turns it
        // into text.
        holder.tv_name.setText(bean.getName()+":");
        holder.tv_title.setText(bean.getValue());


        return view;
    }

    class Holder {
        TextView tv_name;
        TextView tv_title;

    }
}
