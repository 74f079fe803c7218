/*
 * Binds a list of alarm files to a grid, with one thumbnail and name per cell. Cells are recycled
 * through ViewHolder, and Picasso loads each image asynchronously into the cell's ImageView.
 */
package com.valtevio.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.valtevio.car.R;
import com.valtevio.car.data.JttFile;

import java.util.List;

/**
 * 报警图片宫格：缩略图（storeUrl）和文件名，点击在 ImageLookActivity 中查看大图。
 */
public class VideoControImageAdapter extends BaseAdapter {
    private Context context;
    private List<JttFile> list;

    public VideoControImageAdapter(Context context, List<JttFile> list) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_video_contro_image, null);
            holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        JttFile file = list.get(position);
        holder.tv_name.setText(file.getName());
        // A null or blank url is passed to Picasso as null. Picasso rejects an empty path, while a
        // null path makes no request and just shows the placeholder image.
        String storeUrl = file.getStoreUrl();
        // The same drawable shows while loading and on failure. Loading into a recycled ImageView
        // replaces the request it still had for an earlier row.
        Picasso.get().load(storeUrl == null || storeUrl.trim().isEmpty() ? null : storeUrl)
                .placeholder(R.drawable.video_placeholder)
                .error(R.drawable.video_placeholder).into(holder.iv_image);
        return convertView;
    }

    public class ViewHolder {
        public ImageView iv_image;
        public TextView tv_name;
    }
}
