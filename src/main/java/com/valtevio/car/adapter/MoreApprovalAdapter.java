/*
 * Binds WKFlowApprove records to rows showing approver name, time and opinion. Row views are
 * recycled through a Holder kept in the view's tag. The list is the caller's reference and must be
 * non-null, because getCount reads its size directly.
 */
package com.valtevio.car.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valtevio.car.R;
import com.valtevio.car.paidanbean.WKFlowApprove;

import java.util.List;

/**
 * 审批节点下的审批记录：审批人、时间、意见，一条一行
 */
public class MoreApprovalAdapter extends BaseAdapter {
    private Context context;
    private List<WKFlowApprove> list;

    public MoreApprovalAdapter(Context context, List<WKFlowApprove> list) {
        this.context = context;
        this.list = list;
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder;
        if (view == null) {
            // Inflating with a null parent drops the root's layout_ attributes. The ListView then
            // gives the row default layout parameters.
            view = LayoutInflater.from(context).inflate(R.layout.more_approval_item, null);
            holder = new Holder();
            holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
            holder.tv_reason = (TextView) view.findViewById(R.id.tv_reason);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        WKFlowApprove approve = list.get(i);
        holder.tv_name.setText(approve.getApproveNickName());
        holder.tv_time.setText(approve.getApproveTime());
        // 没有意见时不占行
        if (TextUtils.isEmpty(approve.getReason())) {
            // A recycled row may have had its opinion hidden, so the other branch must set it
            // visible again.
            holder.tv_reason.setVisibility(View.GONE);
        } else {
            holder.tv_reason.setVisibility(View.VISIBLE);
            holder.tv_reason.setText(approve.getReason());
        }
        return view;
    }

    class Holder {
        TextView tv_name;
        TextView tv_time;
        TextView tv_reason;
    }
}
