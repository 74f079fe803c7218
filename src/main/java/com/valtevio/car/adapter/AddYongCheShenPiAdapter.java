/*
 * Renders the nodes of an approval workflow as a chain of rows, one WkFlowApply per row. For each
 * node it writes a headcount label, the node name and up to two approver names. It swaps the icon
 * for carbon-copy nodes (nodeType 4) and shows a connecting arrow below every row except the last.
 * Rows with more than two approvers expose a "view all" control, and copy nodes with ccFlag 1
 * expose an add control. Both taps go to listeners the host registers through the setters, with
 * the row position so the host can find the node again.
 */
package com.valtevio.car.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtevio.car.R;
import com.valtevio.car.paidanbean.Approval;
import com.valtevio.car.paidanbean.WkFlowApply;

import java.util.List;

public class AddYongCheShenPiAdapter extends BaseAdapter {
    private int type;
    Context context;
    List<WkFlowApply> list;

    public AddYongCheShenPiAdapter(List<WkFlowApply> list, Context context, int type)
    {
        this.list = list;
        this.context = context;
        this.type = type;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Holder holder;
        if (convertView == null) {//getView允许重用view
            convertView = LayoutInflater.from(context).inflate(R.layout.add_yongche_shen_pi_item, null);
            holder = new Holder();
            holder.iv_add = (TextView) convertView.findViewById(R.id.iv_add);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv1_1);
            holder.tv_name_xianqing = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_start_time = (TextView) convertView.findViewById(R.id.tv1_5);
            holder.tv_jiantou = (ImageView) convertView.findViewById(R.id.tv_jiantou);
            holder.ll_personal = (ImageView) convertView.findViewById(R.id.ll_personal);
            // Saves the icon from the freshly inflated layout so a row reused for a non-copy node
            // can restore it after a copy node replaced it with icon_sendcopy.
            holder.defaultIcon = holder.ll_personal.getDrawable();
            holder.tv_look_all = (TextView) convertView.findViewById(R.id.tv_look_all);
            holder.rl = (RelativeLayout) convertView.findViewById(R.id.rl);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        List<Approval> controllerList;
        WkFlowApply bean = list.get(position);
        // The last node has no successor, so its arrow is hidden; other rows set it visible again
        // because the view may be recycled from the last position.
        if (list.size() - 1 == position) {
            holder.tv_jiantou.setVisibility(View.GONE);
        } else {
            holder.tv_jiantou.setVisibility(View.VISIBLE);
        }
        controllerList = bean.getApprovalList();
        int countersignFlag = bean.getCountersignFlag();
        int nodeType = bean.getNodeType();
        int ccFlag = bean.getCcFlag();
        // Any flag other than 1, including 0, is labelled "或签".
        String contersign = countersignFlag == 1 ? "会签" : "或签";

        // Copy nodes read "抄送N人", so three recipients give "抄送3人", or "抄送:" when the list is null.
        // Other nodes read like "2人会签" for two approvers with countersignFlag 1.
        if (nodeType == 4) {
            if (controllerList == null) {
                holder.tv_name.setText("抄送:");
            } else {
                holder.tv_name.setText("抄送" + controllerList.size() + "人");
            }
        } else {
            if (controllerList != null) {
                holder.tv_name.setText(controllerList.size() + "人" + contersign);
            }
        }
        if (nodeType == 4) {
            holder.ll_personal.setImageResource(R.mipmap.icon_sendcopy);
        } else {
            holder.ll_personal.setImageDrawable(holder.defaultIcon);
        }
        // Only copy nodes flagged with ccFlag 1 get the add control. The right margins of 30 and
        // 130 raw pixels leave room for it beside "view all" and the names.
        if (nodeType == 4 && ccFlag == 1) {
            setMargins(holder.tv_look_all, 30);
            setMargins(holder.tv_name_xianqing, 130);
            holder.iv_add.setVisibility(View.VISIBLE);
        } else {
            holder.iv_add.setVisibility(View.GONE);
        }
        holder.tv_start_time.setText(bean.getNodeName());
        //根据审批人数决定显示的姓名和"查看全部"
        if (controllerList != null) {
            if (controllerList.size() > 2) {
                holder.tv_look_all.setVisibility(View.VISIBLE);
                setTwoName(holder, controllerList);
            } else if (controllerList.size() == 2) {
                holder.tv_look_all.setVisibility(View.GONE);
                setTwoName(holder, controllerList);
            } else {
                if (controllerList.size() > 0) {
                    String name = controllerList.get(0).getName();
                    holder.tv_name_xianqing.setText(name);
                } else {
                    holder.tv_name_xianqing.setText("");
                }
                holder.tv_look_all.setVisibility(View.GONE);
            }
        }
        // Passes the row's own label and node-name views so the host can read or update them
        // directly.
        holder.iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemAddClick != null) {
                    onItemAddClick.onItemAddClick(position, holder.tv_name, holder.tv_start_time);
                }
            }
        });
        holder.tv_look_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemLookAllClick != null) {
                    // Reads the approver list from the node at click time, so the listener gets
                    // the bean's current list rather than a copy taken at bind.
                    onItemLookAllClick.onItemLookAllClick(position, bean.getApprovalList());
                }
            }
        });
        return convertView;
    }

    /**
     * Requires at least two entries; joins the first two names with a comma, e.g. "A,B".
     */
    private void setTwoName(Holder holder, List<Approval> controllerList) {
        String name = controllerList.get(0).getName();
        String name1 = controllerList.get(1).getName();
        holder.tv_name_xianqing.setText(name + "," + name1);
    }

    /**
     * Converts dp to pixels and rounds half up. For example, 10 dp at density 1.75 gives 17.5 +
     * 0.5 = 18.0, cast to 18, and at density 1.5 gives 15.5, cast to 15.
     */
    int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Replaces the view's layout params with new wrap-content ones whose right margin is 300
     * pixels, so any RelativeLayout rules the view had are dropped.
     */
    private void setMargin(RelativeLayout rl, TextView v) {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 300, 0);
        v.setLayoutParams(lp);
    }

    /**
     * Keeps the view's existing RelativeLayout params and their rules, and sets every margin to 0
     * except the right one. The view's params must be RelativeLayout.LayoutParams or the cast
     * throws. For example, r = 130 gives a 130-pixel right margin, not dp.
     */
    public static void setMargins(View v, int r) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
        layoutParams.setMargins(0, 0, r, 0);
        v.setLayoutParams(layoutParams);
    }

    public interface onItemLookAllClick {
        /**
         * Called from the "view all" control with the row position and that node's full approver
         * list.
         */
        void onItemLookAllClick(int position, List<Approval> controllerList);
    }

    /**
     * Null until setOnItemLookAllClick is called; "view all" taps are ignored while it is null.
     */
    private onItemLookAllClick onItemLookAllClick;

    public void setOnItemLookAllClick(onItemLookAllClick onItemLookAllClick) {
        this.onItemLookAllClick = onItemLookAllClick;
    }


    public interface onItemAddClick {
        /**
         * Called from the add control on copy nodes with the row position and the row's label and
         * node-name views.
         */
        void onItemAddClick(int position, TextView name, TextView beginTime);
    }

    /**
     * Null until setOnItemAddClick is called; add taps are ignored while it is null.
     */
    private onItemAddClick onItemAddClick;

    public void setOnItemAddClick(onItemAddClick onItemAddClick) {
        this.onItemAddClick = onItemAddClick;
    }


    ///自定义item点击事件接口
    public interface OnItemRemoveClick {
        void OnItemRemoveClick(int position, TextView name, TextView beginTime);
    }

    private OnItemRemoveClick onItemRemoveClick;

    public void setOnItemRemoveClick(OnItemRemoveClick onItemRemoveClick) {
        this.onItemRemoveClick = onItemRemoveClick;
    }

    /**
     * Caches the row's child views plus the layout's original icon, so rebinding a recycled row
     * needs no lookups.
     */
    class Holder {
        TextView iv_add;
        TextView tv_name;
        TextView tv_name_xianqing;
        TextView tv_start_time;
        ImageView tv_jiantou;
        ImageView ll_personal;
        Drawable defaultIcon;
        TextView tv_look_all;
        RelativeLayout rl;
    }
}
