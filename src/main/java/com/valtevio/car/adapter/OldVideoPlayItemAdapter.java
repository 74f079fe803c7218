/*
 * Lists LookingBackBean entries, one row per bean showing its start and end time. Each row's views
 * are cached in a ViewHolder stored in the row's tag.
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
import com.valtevio.car.data.LookingBackBean;

import java.util.List;

public class OldVideoPlayItemAdapter extends BaseAdapter {

    private Context context;
    private List<LookingBackBean> list;

    public OldVideoPlayItemAdapter(Context context, List<LookingBackBean> list) {
        this.context = context;
        this.list = list;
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
        // The position is used as the id, so ids follow list order.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        View view;

        // The layout is inflated and searched only for a new row; a reused row gets its holder
        // back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.old_item_video_playback, null);

            holder.tv_start_time = (TextView) view.findViewById(R.id.tv_start_time);
            holder.tv_edn_time = (TextView) view.findViewById(R.id.tv_edn_time);
            holder.tv_id = (ImageView) view.findViewById(R.id.tv_id);
            view.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        LookingBackBean lookingBackBean = list.get(i);
        // The start and end time strings are shown exactly as the bean returns them, with no
        // formatting.
        holder.tv_start_time.setText(lookingBackBean.getStartTime());
        holder.tv_edn_time.setText(lookingBackBean.getEndTime());
        return view;
    }

    public class ViewHolder{
        public ImageView tv_id;
        public TextView tv_start_time;
        public TextView tv_edn_time;
        public TextView tv3;
    }
}
