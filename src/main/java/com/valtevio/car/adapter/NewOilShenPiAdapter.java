/*
 * Renders a chain of WeibaoApproval entries, one row per entry, using new_shen_pi_oil_item. For
 * each row, getView shows the approver name, time and comment, and picks a green or red marker
 * icon from the entry's flag. It hides the arrow on the last row so no arrow follows the final
 * entry. Views are looked up once at inflation and reused through a Holder tag.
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
import com.valtevio.car.paidanbean.WeibaoApproval;

import java.util.List;

public class NewOilShenPiAdapter extends BaseAdapter {

    Context context;
    private List<WeibaoApproval> weibaoApprovals;

    public NewOilShenPiAdapter(List<WeibaoApproval> weibaoApprovals, Context context) {
        this.context = context;
        this.weibaoApprovals = weibaoApprovals;
    }

    @Override
    public int getCount() {
        return weibaoApprovals.size();
    }

    @Override
    public Object getItem(int i) {
        return weibaoApprovals.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, whatever its position.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.new_shen_pi_oil_item, null);
            holder = new Holder();
            holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
            holder.tv_name = (TextView) view.findViewById(R.id.tv1_1);
            holder.tv_start_time = (TextView) view.findViewById(R.id.tv1_5);
            holder.tv_jiantou = (ImageView) view.findViewById(R.id.tv_jiantou);
            holder.ll_personal = (ImageView) view.findViewById(R.id.ll_personal);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        WeibaoApproval weibaoApproval = weibaoApprovals.get(i);
        // Example: with 3 entries, row 2 hides its arrow while rows 0 and 1 show it; INVISIBLE
        // keeps the arrow's space in the layout.
        if (weibaoApprovals.size() - 1 == i) {
            holder.tv_jiantou.setVisibility(View.INVISIBLE);
        } else {
            holder.tv_jiantou.setVisibility(View.VISIBLE);
        }

        holder.tv_start_time.setText(weibaoApproval.getApproverName());
        // Because i comes from a position below getCount, this check holds for every row the list
        // asks for.
        if (weibaoApprovals != null && weibaoApprovals.size() != 0 && i < weibaoApprovals.size()) {
            WeibaoApproval approval = weibaoApprovals.get(i);
            int flag = approval.getFlag();
            holder.tv_jiantou.setImageResource(R.mipmap.ic_down_green);
            // Only a flag of exactly 1 gives the green icon; any other value, including 0, gives
            // the red one.
            if (flag==1){
                holder.ll_personal.setImageResource(R.mipmap.ic_add_green);
            }else {
                holder.ll_personal.setImageResource(R.mipmap.ic_add_red);
            }
            String time = approval.getTime();
            holder.tv_time.setText(time);
            String comment = approval.getComment();
            holder.tv_name.setText(comment);
        }
        return view;
    }

    class Holder {
        ImageView tv_jiantou;
        ImageView ll_personal;
        TextView tv_time;
        TextView tv_name;
        TextView tv_start_time;
    }
}
