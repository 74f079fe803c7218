/*
 * Lists the approvers in an approval chain, one row each with the approver's name and an arrow
 * icon. getView reuses recycled rows through the Holder stored as the row's tag. It hides the
 * arrow on the last row so the chain ends without one, and indents the name when there is only one
 * approver.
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
import com.valtevio.car.paidanbean.WeibaoApproval;
import com.valtevio.car.util.LogDog;

import java.util.List;

/**
 * 审批状态的adapter
 */
public class WeiBaoShenPiStateAdapter extends BaseAdapter {

    /**
     * Held as passed in, not copied; getCount and getView index into it directly, so every
     * position must stay below its size.
     */
    List<WeibaoApproval> list;
    // 上下文
    Context context;

    public WeiBaoShenPiStateAdapter(List<WeibaoApproval> list, Context context) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            // Inflating with a null parent ignores the row root's XML layout params; the child
            // views are looked up once here and cached in the Holder set as the tag.
            convertView = LayoutInflater.from(context).inflate(R.layout.shen_pi_state_item, null);
            holder = new Holder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv1_1);
            holder.tv_jiantou = (ImageView) convertView.findViewById(R.id.tv_jiantou);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        WeibaoApproval soHistoryVerifyBean = list.get(position);

        // With three approvers, for example, positions 0 and 1 show the arrow and position 2 hides
        // it.
        if (list.size() - 1 == position) {// 隐藏最后一个图标
            holder.tv_jiantou.setVisibility(View.GONE);

        } else {
            holder.tv_jiantou.setVisibility(View.VISIBLE);
        }

        if (list.size() == 1) {// 只有一个审批人时留出左边距
            LogDog.i("只有一个审批人时");
            LinearLayout.LayoutParams params = new LinearLayout.
                    LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Replaces the name's layout params with wrap-content ones that carry a 180-pixel left
            // margin.
            params.setMargins(180, 0, 0, 0);
            holder.tv_name.setLayoutParams(params);

        }

        holder.tv_name.setText(soHistoryVerifyBean.getApproverName());//审批人名字
        return convertView;
    }

    class Holder {
        TextView tv_name;
        ImageView tv_jiantou;
    }
}
