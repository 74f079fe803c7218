/*
 * Lists approvers in order, showing each YongCheApproval's nick name with an arrow pointing to the
 * next one. The arrow is hidden on the last row. When the list has exactly one entry, the name
 * gets a fixed left margin.
 */
package com.valtevio.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtevio.car.R;
import com.valtevio.car.paidanbean.YongCheApproval;
import com.valtevio.car.util.LogDog;

import java.util.List;

public class ShenPiStateAdapter extends BaseAdapter {
    List<YongCheApproval> list;
    Context context;
    /**
     * The list is held, not copied, so call notifyDataSetChanged after changing it.
     */
    public ShenPiStateAdapter(List<YongCheApproval> list, Context context) {
        this.list = list;
        this.context = context;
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
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
       Holder holder=null;
        if(convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.shen_pi_state_item,null);
            holder=new Holder();
            holder.tv_name=(TextView)convertView.findViewById(R.id.tv1_1);
            holder.tv_jiantou=(ImageView)convertView.findViewById(R.id.tv_jiantou);
            convertView.setTag(holder);
        }else {
            holder=(Holder)convertView.getTag();
        }
        YongCheApproval yongCheApproval = list.get(position);
        // For two approvers, the arrow shows after the first and is hidden on the second.
        if(list.size()-1==position){
            holder.tv_jiantou.setVisibility(View.GONE);
        }else {
            holder.tv_jiantou.setVisibility(View.VISIBLE);
        }
        // With a single approver, new wrap-content layout params give the name a 180 px left
        // margin, since setMargins takes pixels. With more entries, the params are left as they
        // are.
        if(list.size()==1){
            LogDog.i("只有一个审批人时");
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(180,0,0,0);
            holder.tv_name.setLayoutParams(layoutParams);
        }
        holder.tv_name.setText(yongCheApproval.getNickName());
        return convertView;
    }
    class Holder{
        TextView tv_name;
        ImageView tv_jiantou;
    }
}
