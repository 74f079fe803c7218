/*
 * Binds a list of OilInfo records to list rows that show the plate number, the account and the
 * fueling date. getView inflates item_video_play only when there is no recycled row, keeps its
 * three TextViews in a ViewHolder stored as the view's tag, and then fills them from the record at
 * the position. The adapter holds the caller's list reference, so changes to that list appear
 * after notifyDataSetChanged.
 */
package com.valtevio.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valtevio.car.R;
import com.valtevio.car.data.OilInfo;

import java.util.List;

/**
 * 回放列表（按加油记录查询的旧版）：车牌号、司机和日期。
 */
public class VideoPlayItemAdapter extends BaseAdapter {
    private Context context;
    private List<OilInfo> list;

    public VideoPlayItemAdapter(Context context, List<OilInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list is read directly with no null check, so the constructor must receive a non-null
        // list.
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
        // A null convertView means there is no row to recycle, so one is inflated and given a
        // holder; otherwise the stored holder skips the findViewById lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_video_play, null);
            holder.tv_car = (TextView) convertView.findViewById(R.id.tv_car);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OilInfo info = list.get(position);
        holder.tv_car.setText(info.getLicensePlateNumber());
        // The name column is filled from getAccount().
        holder.tv_name.setText(info.getAccount());
        holder.tv_date.setText(info.getOilDate());
        return convertView;
    }

    public class ViewHolder {
        public TextView tv_car;
        public TextView tv_name;
        public TextView tv_date;
    }
}
