/*
 * Lists MainInfoBean entries in two row layouts chosen by each bean's type. Type 0 shows a title,
 * an icon and a "new" marker that is toggled per row. Type 1 shows only a title. A row view is
 * inflated for its type on first use and its holder kept in the tag, and with a view-type count of
 * 2 the list returns only views of the same type, so the tag cast matches.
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

public class StatementAdapter extends BaseAdapter {
    /**
     * These values must match what MainInfoBean.getType returns; they also index the list view's
     * two recycle pools.
     */
    final int TYPE_1 = 0;
    final int TYPE_2 = 1;

    Context context;
    List<MainInfoBean> mainInfoBeans;

   public StatementAdapter( List<MainInfoBean> mainInfoBeans,Context context){
        this.mainInfoBeans = mainInfoBeans;
        this.context = context;
    }

    @Override
    public int getCount() {
        return mainInfoBeans.size();
    }

    @Override
    public int getItemViewType(int position) {
       return mainInfoBeans.get(position).getType();
    }

    @Override
    public Object getItem(int position) {
        return mainInfoBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      // Only one of holder and viewHolder2 is set on a pass, and the type tests below use the one
      // that matches.
      int type = getItemViewType(position);
      Holder holder = null;
      viewHolder2 viewHolder2 = null;
      if (convertView == null){
          if (type == TYPE_1){
              convertView = LayoutInflater.from(context).inflate(R.layout.statement_item1,null);
              holder = new Holder();
              holder.tv_name = (TextView)convertView.findViewById(R.id.tv_state);
              holder.iv_color = (ImageView) convertView.findViewById(R.id.imv_pic);
              holder.iv_new = (ImageView)convertView.findViewById(R.id.iv_new);
             convertView.setTag(holder);
          }else if (type == TYPE_2){
              convertView = LayoutInflater.from(context).inflate(R.layout.statement_item2,null);
              viewHolder2 = new viewHolder2();
              viewHolder2.title_TextView = (TextView)convertView.findViewById(R.id.tv_title);
              convertView.setTag(viewHolder2);
          }
      }else {
          if (type == TYPE_1) {
              holder = (Holder) convertView.getTag();
          }else if (type == TYPE_2){
              viewHolder2 = (viewHolder2)convertView.getTag();
          }
      }


        if (type == TYPE_1){
            String title = mainInfoBeans.get(position).getTitles();
            holder.tv_name.setText(title);
            // The marker is set both ways on every bind because a recycled view keeps the previous
            // row's visibility.
            if(mainInfoBeans.get(position).isNew()){
                holder.iv_new.setVisibility(View.VISIBLE);
            }else{
                holder.iv_new.setVisibility(View.GONE);
            }
            int icon = mainInfoBeans.get(position).getIcon();
            // An icon of 0 means no resource, so the drawable is cleared rather than left from an
            // earlier row.
            if (icon!=0){
                holder.iv_color.setImageResource(icon);
            }else{
                holder.iv_color.setImageDrawable(null);
            }
        }else if (type == TYPE_2){
            // Heading rows use only the title; their beans' icon and new flag are not read.
            String title = mainInfoBeans.get(position).getTitles();
            viewHolder2.title_TextView.setText(title);
        }

        return convertView;
    }

    static  class Holder {
        TextView tv_name;
        ImageView iv_color,iv_new;
    }
    static  class viewHolder2{
       TextView title_TextView;
    }

}
