/*
 * Shows permission entries as rows with an icon, a title and a description taken from each
 * PerMission. Each row is inflated once, its three views are cached in a Holder stored as the view
 * tag, and the row is reused while scrolling.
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
import com.valtevio.car.data.PerMission;

import java.util.List;

public class CommonPermissionAdapter extends BaseAdapter {
    List<PerMission> addressList;

    Context context;

    /**
     * Keeps the caller's list reference, so the list must be non-null before getCount is called.
     */
    public CommonPermissionAdapter(List<PerMission> addressList, Context context) {
        this.addressList = addressList;
        this.context = context;

    }


    @Override
    public int getCount() {
        return addressList.size();
    }

    @Override
    public Object getItem(int position) {
        return addressList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_permission, null);
            holder = new Holder();
            holder.tv_name = convertView.findViewById(R.id.tv_permission_label);
            holder.tv_type = convertView.findViewById(R.id.tv_permission_info);
            holder.iv_icon = convertView.findViewById(R.id.iv_permission);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        PerMission perMission = addressList.get(position);
        // A null entry still takes up a row, but its views keep whatever the reused row last
        // showed, or the layout defaults if the row is new.
        if (perMission != null) {
            // getIcon is passed as a drawable resource id, so it must name an existing resource.
            holder.iv_icon.setImageResource(perMission.getIcon());
            holder.tv_name.setText(perMission.getTitle());
            holder.tv_type.setText(perMission.getContent());
        }

        return convertView;
    }

    class Holder {
        TextView tv_name;
        TextView tv_type;
        ImageView iv_icon;
    }
}
