/*
 * Shows VehicleDispatchLog entries as a striped table of content, account type, nickname and
 * creation time. Rows alternate white and gray by position, and the last row swaps in one of two
 * rounded background drawables chosen by whether the row count is odd or even. There are no click
 * handlers; the adapter only reads the list it was given.
 */
package com.valtevio.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtevio.car.R;
import com.valtevio.car.paidanbean.VehicleDispatchLog;

import java.util.List;

public class PaiDanHistoryListAdapter extends BaseAdapter {
    List<VehicleDispatchLog> list;
    Context context;

    public PaiDanHistoryListAdapter(List<VehicleDispatchLog> list, Context context) {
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The holder is built once per inflated row and stored in its tag; recycled rows reuse it.
        Holder holder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.paidan_history_item, null);
            holder = new Holder();
            holder.tv_name = (TextView) view.findViewById(R.id.tv1_1);
            holder.ll1 = (LinearLayout) view.findViewById(R.id.ll1);
            holder.tv_type = (TextView) view.findViewById(R.id.tv1_2);
            holder.tv_start_time = (TextView) view.findViewById(R.id.tv1_3);
            holder.tv_start_address = (TextView) view.findViewById(R.id.tv1_4);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        VehicleDispatchLog dispatch = list.get(i);
        holder.tv_name.setText(dispatch.getContent());
        // Even positions get white and odd ones gray: position 0 white, 1 gray, 2 white.
        if (i % 2 == 0) {
            holder.ll1.setBackgroundColor(context.getResources().getColor(R.color.white));
        } else {
            holder.ll1.setBackgroundColor(context.getResources().getColor(R.color.cebf0f3));
        }
        // 最后一行使用带圆角的背景
        if (list.size() - 1 == i) {
            // With 4 rows the last is position 3, a gray stripe, and gets close_btn_history3; with
            // 3 rows the last is position 2, a white stripe, and gets close_btn_history2.
            // setBackground replaces the stripe color set just above.
            if (list.size() % 2 == 0) {
                holder.ll1.setBackground(context.getResources().getDrawable(R.drawable.close_btn_history3));

            } else {
                holder.ll1.setBackground(context.getResources().getDrawable(R.drawable.close_btn_history2));

            }

        }

        // Any account type other than 1, including 0, is labeled as administrator.
        if (dispatch.getAccounttype() == 1) {
            //普通用户
            holder.tv_type.setText("普通用户");
        } else {
            holder.tv_type.setText("管理员");
        }
        holder.tv_start_time.setText(dispatch.getNickName());
        holder.tv_start_address.setText(dispatch.getCreatetime());


        return view;
    }

    class Holder {
        TextView tv_name;
        TextView tv_type;
        TextView tv_start_time;
        TextView tv_start_address;


        LinearLayout ll1;
    }
}
