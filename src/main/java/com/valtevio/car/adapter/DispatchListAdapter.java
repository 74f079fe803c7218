/*
 * Shows one address string per row from the list it was given. A null list counts as zero rows.
 * Rows are recycled, but the text view is looked up on every bind because no holder is kept.
 */
package com.valtevio.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valtevio.car.R;

import java.util.List;

/**
 * 只读的途经点列表：每行显示一个途经点地址。
 */
public class DispatchListAdapter extends BaseAdapter {

    private List<String> list;

    private Context context;

    public DispatchListAdapter(List<String> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // Null gives an empty list view instead of an exception on size.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.dispatch_list_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(list.get(position));
        return convertView;
    }
}
