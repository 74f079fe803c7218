/*
 * Grid adapter that shows each image address in its list with Glide, using a placeholder while an
 * image loads.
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

import java.util.List;

/**
 * 反馈详情中的图片（网络地址）九宫格
 */
public class FeedBackDetailsAdapter extends BaseAdapter {

    private Context context;
    private List<String> list;

    /**
     * The list is kept by reference. The caller changes it and calls notifyDataSetChanged to
     * update the grid.
     */
    public FeedBackDetailsAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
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
        // A recycled row is reused, and its image is reloaded on each bind so it never keeps the
        // previous picture.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_feedback_img, parent, false);
        }
        ImageView image = convertView.findViewById(R.id.iv_img);
        Glide.with(context).load(list.get(position)).placeholder(R.mipmap.autocloud).into(image);
        return convertView;
    }
}
