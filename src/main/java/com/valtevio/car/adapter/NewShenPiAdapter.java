/*
 * Renders an approval chain from two parallel lists. list gives the approvers and sets the row
 * count, while weibaoApprovals gives the result for the approver at the same index. getView shows
 * the approver's nickname on every row. It then fills time, comment and icons from the matching
 * result when one exists, or otherwise restores the blank state. Views and the layout's original
 * icons are captured once at inflation into a Holder tag, so recycled rows can be reset.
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
import com.valtevio.car.paidanbean.YongCheApproval;

import java.util.List;

public class NewShenPiAdapter extends BaseAdapter {

    /**
     * Sets the row count; weibaoApprovals is matched to it by index and may be shorter.
     */
    List<YongCheApproval> list;
    Context context;
    private List<WeibaoApproval> weibaoApprovals;

    public NewShenPiAdapter(List<YongCheApproval> list, Context context, List<WeibaoApproval> weibaoApprovals) {

        this.list = list;
        this.context = context;
        this.weibaoApprovals = weibaoApprovals;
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
        // Every row reports id 0, whatever its position.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.new_shen_pi_item, null);
            holder = new Holder();
            holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
            holder.tv_name = (TextView) view.findViewById(R.id.tv1_1);
            holder.tv_start_time = (TextView) view.findViewById(R.id.tv1_5);
            holder.tv_jiantou = (ImageView) view.findViewById(R.id.tv_jiantou);
            holder.ll_personal = (ImageView) view.findViewById(R.id.ll_personal);
            // Saved from the freshly inflated layout before any bind changes the icons, so the
            // else branch below can put a recycled row back to its original images.
            holder.jiantouDefault = holder.tv_jiantou.getDrawable();
            holder.personalDefault = holder.ll_personal.getDrawable();
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        YongCheApproval vehicleDispatch = list.get(i);
        // Only the last approver's row hides its arrow; with 3 approvers, only row 2 hides it.
        if (list.size() - 1 == i) {
            holder.tv_jiantou.setVisibility(View.INVISIBLE);
        } else {
            holder.tv_jiantou.setVisibility(View.VISIBLE);
        }
        String nickName = vehicleDispatch.getNickName();
        holder.tv_start_time.setText(nickName);
        // When weibaoApprovals is null, empty or shorter than list, rows past its end only show the
        // nickname. For example, with 3 approvers and 1 result, rows 1 and 2 get an empty time and
        // comment and the layout's default icons.
        if (weibaoApprovals != null && weibaoApprovals.size() != 0 && i < weibaoApprovals.size()) {
            WeibaoApproval approval = weibaoApprovals.get(i);
            int flag = approval.getFlag();
            holder.tv_jiantou.setImageResource(R.mipmap.ic_down_green);
            // A flag of exactly 1 gives the green marker; any other value gives the red one.
            if (flag==1){
                holder.ll_personal.setImageResource(R.mipmap.ic_add_green);
            }else {
                holder.ll_personal.setImageResource(R.mipmap.ic_add_red);
            }
            String time = approval.getTime();
            holder.tv_time.setText(time);
            String comment = approval.getComment();
            holder.tv_name.setText(comment);
        } else {
            // Resetting every field that the branch above sets keeps a recycled row from showing
            // an earlier approver's result.
            holder.tv_jiantou.setImageDrawable(holder.jiantouDefault);
            holder.ll_personal.setImageDrawable(holder.personalDefault);
            holder.tv_time.setText("");
            holder.tv_name.setText("");
        }
        return view;
    }

    class Holder {
        ImageView tv_jiantou;
        ImageView ll_personal;
        TextView tv_time;
        TextView tv_name;
        TextView tv_start_time;
        android.graphics.drawable.Drawable jiantouDefault;
        android.graphics.drawable.Drawable personalDefault;
    }
}
