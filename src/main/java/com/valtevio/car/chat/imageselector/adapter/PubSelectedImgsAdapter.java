/*
 * Grid adapter for chosen images. Each row loads its path with Glide and wires a delete icon that
 * reports that path to the caller's OnItemClickClass. The adapter never changes its own list, so
 * the callback has to remove the path and call notifyDataSetChanged for the grid to update.
 */
package com.valtevio.car.chat.imageselector.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.valtevio.car.R;

import java.util.ArrayList;

/**
 * 已选图片的九宫格，每张图右上角的删除按钮回调 OnItemClick(v, path)
 */
public class PubSelectedImgsAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<String> list;
    private OnItemClickClass onItemClickClass;

    public PubSelectedImgsAdapter(Context context, ArrayList<String> list, OnItemClickClass onItemClickClass) {
        this.context = context;
        this.list = list;
        this.onItemClickClass = onItemClickClass;
    }

    @Override
    public int getCount() {
        // A null list shows as an empty grid.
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
        ViewHolder holder;
        // The holder is stored in the row's tag, so a recycled row skips the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_selected_img, parent, false);
            holder = new ViewHolder();
            holder.image = convertView.findViewById(R.id.iv_img);
            holder.delete = convertView.findViewById(R.id.iv_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Final so the click listener below captures the path of this bind.
        final String path = list.get(position);
        Glide.with(context).load(path).placeholder(R.mipmap.autocloud).into(holder.image);
        // A new listener is set on every bind, so a recycled row reports the path it shows now,
        // not the one it showed before.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback set, the delete icon does nothing.
                if (onItemClickClass != null) {
                    onItemClickClass.OnItemClick(v, path);
                }
            }
        });
        return convertView;
    }

    static class ViewHolder {
        ImageView image;
        ImageView delete;
    }

    /**
     * Receives the tapped delete view and the path of the image in that row.
     */
    public interface OnItemClickClass {
        void OnItemClick(View v, String path);
    }
}
