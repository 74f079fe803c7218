/*
 * Fills rows from MainInfoBean entries, each with a title, an icon resource and a count badge,
 * using main_work_item. getView inflates once per new view, caches the three views in a Holder tag
 * and rebinds them for each position. Each branch sets badge visibility and the image explicitly,
 * so a recycled row never keeps another row's badge or icon.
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
import com.valtevio.car.bean.MainInfoBean;

import java.util.List;

public class NewWorkItemNumberAdapter extends BaseAdapter {

    Context context;
    List<MainInfoBean>mainInfoBeans;

    public NewWorkItemNumberAdapter(List<MainInfoBean> mainInfoBeans, Context context) {

        this.context = context;
        this.mainInfoBeans = mainInfoBeans;
    }

    @Override
    public int getCount() {
        return mainInfoBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return mainInfoBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the position itself.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null){
            convertView =  LayoutInflater.from(context).inflate(R.layout.main_work_item, null);
            holder = new Holder();
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.iv_count = (TextView) convertView.findViewById(R.id.tv_count);
            convertView.setTag(holder);
        }else {
            holder = (Holder) convertView.getTag();
        }

        MainInfoBean infoBean = mainInfoBeans.get(position);
        String titles = infoBean.getTitles();
        int icon = infoBean.getIcon();
        int number = infoBean.getNumber();
        // Badge rule: 0 or below hides it with GONE; 1 to 99 shows the number (42 shows "42");
        // above 99 shows "99+" (150 shows "99+").
        if (number>0){
            holder.iv_count.setVisibility(View.VISIBLE);
            if (number>99){
                holder.iv_count.setText("99+");
            }else {
                holder.iv_count.setText(number + "");
            }
        }else {
            holder.iv_count.setVisibility(View.GONE);
        }
        holder.tv_title.setText(titles);
        // An icon of 0 is not a resource id, so any image left on a recycled row is cleared.
        if (icon != 0) {
            holder.iv_icon.setImageResource(icon);
        } else {
            holder.iv_icon.setImageDrawable(null);
        }
        return convertView;
    }

    class Holder {
        TextView tv_title;
        ImageView iv_icon;
        TextView iv_count; //角标数量
    }
}
