/*
 * Shows approval results as simple rows, placing each YongCheApprovalTongYi's approve time,
 * approver name and reason into three text views of yongche_shenpi_item. View holders are reused
 * through the view tag.
 */
package com.valtevio.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valtevio.car.R;
import com.valtevio.car.paidanbean.YongCheApprovalTongYi;

import java.util.List;

public class YongCheShenPiTongYiAdapter extends BaseAdapter {
    List<YongCheApprovalTongYi> list;
    Context context;

    public YongCheShenPiTongYiAdapter(List<YongCheApprovalTongYi> list, Context context) {
        this.list = list;
        this.context = context;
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
        return 0;
    }

    @Override
    public View getView(int i, View v, ViewGroup viewGroup) {
        Holder holder = null;
        if (v == null) {
            v = LayoutInflater.from(context).inflate(R.layout.yongche_shenpi_item, null);
            holder = new Holder();
            holder.tv_type = v.findViewById(R.id.tv1_2);
            holder.tv_name = v.findViewById(R.id.tv1_1);
            holder.tv_account = v.findViewById(R.id.tv1_3);
            v.setTag(holder);
        } else {
            holder = (Holder) v.getTag();
        }
        // Field names differ from content: tv_type shows the approve time, tv_name the approver
        // name, and tv_account the reason.
        YongCheApprovalTongYi get = list.get(i);
        holder.tv_type.setText(get.getApproveTime());
        holder.tv_name.setText(get.getApproveName());
        holder.tv_account.setText(get.getReason());
        return v;
    }

    class Holder {
        TextView tv_type;
        TextView tv_name;
        TextView tv_account;
    }
}
