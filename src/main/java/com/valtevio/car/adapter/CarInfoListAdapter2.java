/*
 * Shows fault entries as name and value rows, with the first row drawn on a separate background
 * shape. Each Holder keeps its row's original background. getView switches between the highlight
 * and that original as recycled rows move between position 0 and other positions.
 */
package com.valtevio.car.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtevio.car.R;
import com.valtevio.car.data.DiagnosisBean;

import java.util.List;

/**
 * 查看车辆adapter
 */
public class CarInfoListAdapter2 extends BaseAdapter {
    List<DiagnosisBean.FaultListBean> list;
    Context context;

    public CarInfoListAdapter2(List<DiagnosisBean.FaultListBean> list, Context context) {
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
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        Holder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.dispatch_list_item2, null);
            holder = new Holder();
            holder.tv_name = view.findViewById(R.id.tv_title);
            holder.tv_title = view.findViewById(R.id.tv_address);
            holder.ll_info_1 = view.findViewById(R.id.ll_info_1);
            // Captured right after inflation, before any replacement, so it is the layout's own
            // background; storing it later could save the highlight instead.
            holder.bg_default = holder.ll_info_1.getBackground();

            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        DiagnosisBean.FaultListBean bean = list.get(position);

        // Only position 0 has its background replaced. Other positions get the layout's original
        // background back.
        if (position == 0) {
            holder.ll_info_1.setBackground(context.getResources().getDrawable(R.drawable.shape_paidan_item_hui2));
        } else {
            // Restoring matters because a row inflated for position 0 and later recycled for, say,
            // position 3 would otherwise keep the highlight.
            holder.ll_info_1.setBackground(holder.bg_default);
        }
        // The name is shown without the colon that CarInfoListAdapter appends.
        holder.tv_name.setText(bean.getName());
        holder.tv_title.setText(bean.getValue());


        return view;
    }

    class Holder {
        TextView tv_name;
        TextView tv_title;
        LinearLayout ll_info_1;
        Drawable bg_default;

    }
}
