/*
 * Lists vehicles that have video devices, one row per vehicle, showing plate, driver, device state
 * and one line of detail. getView picks the detail from the online flag: speed while online,
 * offline time otherwise. Rows are recycled through ViewHolder, so every field is rewritten on
 * each bind.
 */
package com.valtevio.car.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valtevio.car.R;
import com.valtevio.car.data.VideoListBean;

import java.util.List;

/**
 * 视频设备列表：车牌号、司机、设备在线状态，在线显示车速，离线显示离线时间。
 */
public class VideoListAdapter extends BaseAdapter {
    private Context context;
    private List<VideoListBean> list;

    public VideoListAdapter(Context context, List<VideoListBean> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_video_list, null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_driver = (TextView) convertView.findViewById(R.id.tv_driver);
            holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
            holder.tv_info = (TextView) convertView.findViewById(R.id.tv_info);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        VideoListBean bean = list.get(position);
        holder.tv_name.setText(bean.getVehicleName());
        // TextUtils.isEmpty is true for null or zero length, so a missing driver shows 暂无. A name
        // made only of spaces is shown as it is.
        holder.tv_driver.setText("司机：" + (TextUtils.isEmpty(bean.getDriverName()) ? "暂无" : bean.getDriverName()));
        if (bean.isVideoDeviceOnline()) {
            holder.tv_state.setText("在线");
            // Both branches set text and colour, because a recycled row may come from a vehicle in
            // the other state.
            holder.tv_state.setTextColor(context.getResources().getColor(R.color.video_online));
            // Speed is joined to the text unformatted, so a speed of 42 gives 车速：42km/h.
            holder.tv_info.setText("车速：" + bean.getSpeed() + "km/h");
        } else {
            holder.tv_state.setText("离线");
            holder.tv_state.setTextColor(context.getResources().getColor(R.color.video_offline));
            // An absent offline time shows -- instead of an empty label.
            holder.tv_info.setText("离线时间：" + (TextUtils.isEmpty(bean.getOfflineTime()) ? "--" : bean.getOfflineTime()));
        }
        return convertView;
    }

    public class ViewHolder {
        public TextView tv_name;
        public TextView tv_driver;
        public TextView tv_state;
        public TextView tv_info;
    }
}
