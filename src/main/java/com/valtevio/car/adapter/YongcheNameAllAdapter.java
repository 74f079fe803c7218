/*
 * Lists strings as rows, each with its text and a delete icon. A tap on the icon reports the row's
 * string, position and the tapped view to an OnItemClickClass listener. The listener can come from
 * the constructor or be set later through SetonItemCli. Without it, taps do nothing.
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

import java.util.List;

public class YongcheNameAllAdapter extends BaseAdapter {
    List<String> list;
    Context context;
    OnItemClickClass onItemClickClass;

    public YongcheNameAllAdapter(Context context, List<String> list, OnItemClickClass onItemClickClass) {
        this.list = list;
        this.context = context;
        this.onItemClickClass = onItemClickClass;
    }

    /**
     * Leaves the listener null. Icon taps are ignored until SetonItemCli supplies one.
     */
    public YongcheNameAllAdapter(Context context, List<String> list) {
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
    public View getView(int i, View v, ViewGroup viewGroup) {
        Holder holder = null;
        if (v == null) {
            v = LayoutInflater.from(context).inflate(R.layout.item_yongche_all_name, null);
            holder = new Holder();
            holder.view = v.findViewById(R.id.view);
            holder.iv_delete = v.findViewById(R.id.iv_delete);
            v.setTag(holder);
        } else {
            holder = (Holder) v.getTag();
        }
        String s = list.get(i);
        holder.view.setText(s);
        // A new listener is attached on each bind, holding the string and position current at that
        // moment, so a recycled row reports its own item.
        holder.iv_delete.setOnClickListener(new OnPhotoClick(list.get(i), i));
        return v;
    }

    public void SetonItemCli(
            OnItemClickClass onItemClickClass) {

        this.onItemClickClass = onItemClickClass;
    }

    class Holder {
        TextView view;
        ImageView iv_delete;
    }

    class OnPhotoClick implements View.OnClickListener {
        String filepath;
        int position;

        public OnPhotoClick(String filepath, int position) {
            this.filepath = filepath;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // The callback receives the values captured at bind time, not a fresh lookup in the
            // list.
            if (list != null && onItemClickClass != null) {
                onItemClickClass.OnItemClick(view, filepath, position);
            }
        }

    }

    public interface OnItemClickClass {
        public void OnItemClick(View v, String Path, int position);
    }
}
