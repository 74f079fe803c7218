/*
 * Binds alarm video files to a grid, with each cell showing the file name and its channel number.
 * Views are cached in ViewHolder on first inflate and refilled on every bind. Nothing here loads
 * or plays the video.
 */
package com.valtevio.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valtevio.car.R;
import com.valtevio.car.data.JttFile;

import java.util.List;

/**
 * 报警视频宫格：播放图标、文件名和通道号，点击交给播放器播放 storeUrl。
 */
public class VideoControVideoAdapter extends BaseAdapter {
    private Context context;
    private List<JttFile> list;

    public VideoControVideoAdapter(Context context, List<JttFile> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_video_contro_video, null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_channel = (TextView) convertView.findViewById(R.id.tv_channel);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        JttFile file = list.get(position);
        holder.tv_name.setText(file.getName());
        // The channel number is appended to the label as it is, so channel 3 reads as 通道3.
        holder.tv_channel.setText("通道" + file.getChannelNo());
        return convertView;
    }

    /**
     * Holds the two text views found once per inflated cell, so rebinding a recycled cell skips
     * findViewById.
     */
    public class ViewHolder {
        public TextView tv_name;
        public TextView tv_channel;
    }
}
