/*
 * Renders a flat list of name/value pairs as two kinds of row. A pair whose value contains "-"
 * becomes a header row showing only the value. Any other pair becomes a data row showing the name
 * and the value followed by 台, with an extra marker shown when the name is "nomore". The list
 * given to the constructor is kept as the same object, so the owner refills it in place and calls
 * notifyDataSetChanged to redraw.
 */
package com.valtevio.car.hfcyouka;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valtevio.car.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 列表
 */

public class CarAdapter extends BaseAdapter {


    LayoutInflater inflater;
    List<BasicNameValuePair> list = new ArrayList<>();

    public CarAdapter(List<BasicNameValuePair> list, Context context) {
        // The caller's list object is stored, not copied, so later edits to it appear after
        // notifyDataSetChanged.
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call, whatever view is passed in, so each row type always
        // gets its own layout.
        if (getItemViewType(i) == 0) {
            view = inflater.inflate(R.layout.carnumitem2, viewGroup, false);
            TextView riqi = (TextView) view.findViewById(R.id.riqi);
            riqi.setText(list.get(i).getValue());
        } else {
            view = inflater.inflate(R.layout.carnumitem1, viewGroup, false);
            TextView tv = (TextView) view.findViewById(R.id.textView3);
            tv.setText(list.get(i).getName());
            TextView tv2 = (TextView) view.findViewById(R.id.textView4);
            TextView view2 = (TextView) view.findViewById(R.id.nomore);
            tv2.setText(list.get(i).getValue() + "台");
            // A "nomore" placeholder has an empty value, so its count text reads just "台" and the
            // nomore marker is shown; for other rows the marker is hidden again.
            if (list.get(i).getName().equals("nomore")) {
                view2.setVisibility(View.VISIBLE);
            } else {
                view2.setVisibility(View.GONE);
            }
        }
        return view;
    }

    @Override
    public int getItemViewType(int position) {

        // date range headers contain a "-"
        if (list.get(position).getValue().contains("-")) {
            // Only the value is checked, so any pair whose value contains "-" renders as a header,
            // whatever its name.
            return 0;
        }
        return 1;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover both types returned by getItemViewType, 0 and 1.
        return 2;
    }
}
