/*
 * Shows a chain of approval steps, one list row per inner list of Approval, with an arrow between
 * consecutive rows. Each row's tv1_5 text holds the role name of the step's first Approval, and
 * the arrow is hidden on the last row so that the chain ends without one.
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
import com.valtevio.car.paidanbean.Approval;

import java.util.List;

public class ShenPiAdapter extends BaseAdapter {
    /**
     * Each inner list is one step, and only its first entry is displayed.
     */
    List<List<Approval>> list;
    Context context;
    private int type=0;
    /**
     * The outer list is held, not copied, so call notifyDataSetChanged after changing it.
     */
    public ShenPiAdapter(List<List<Approval>> list, Context context,int type) {
        this.list = list;
        this.context = context;
        this.type=type;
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
            convertView= LayoutInflater.from(context).inflate(R.layout.shen_pi_item,null);
            holder=new Holder();
            holder.tv_name=(TextView)convertView.findViewById(R.id.tv1_1);
            holder.tv_start_time=(TextView)convertView.findViewById(R.id.tv1_5);
            holder.tv_jiantou=(ImageView)convertView.findViewById(R.id.tv_jiantou);
            convertView.setTag(holder);
        }else {
            holder=(Holder)convertView.getTag();
        }
        List<Approval> approvals = list.get(position);
        // The arrow is hidden only on the last row: for three steps, rows 0 and 1 show it and row
        // 2 does not. Both branches run, so a recycled row doesn't keep a stale setting.
        if(list.size()-1==position){
            holder.tv_jiantou.setVisibility(View.GONE);
        }else {
            holder.tv_jiantou.setVisibility(View.VISIBLE);
        }
        // A step with no approvals shows an empty start-time text.
        if(approvals.size()>0) {
            holder.tv_start_time.setText(approvals.get(0).getRoleName());
        }else {
            holder.tv_start_time.setText("");
        }
        return convertView;
    }
    class Holder{
        TextView tv_name;
        TextView tv_start_time;
        ImageView tv_jiantou;
    }
}
