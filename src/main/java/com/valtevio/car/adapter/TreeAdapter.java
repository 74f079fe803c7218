/*
 * Draws each visible node of the organisation tree as one row, and at construction pre-ticks the
 * people already chosen. The constructor matches approval ids against user nodes. getView then
 * reads each node's leaf, expand, level and select state from the rows the base class filtered.
 */
package com.valtevio.car.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valtevio.car.R;
import com.valtevio.car.bean.TreeModel;
import com.valtevio.car.paidanbean.Approval;

import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * 审批人/抄送人选择树：部门行带展开图标，人员行带勾选框；已选的审批人（approvals）打勾。
 */
public class TreeAdapter extends TreeBaseAdapter {

    public TreeAdapter(ListView listView, Context context, List<TreeModel> datas, List<Approval> approvals) {
        super(listView, context, datas);
        // The ids go into a set for fast lookups. The node id is turned into a string with + "" so
        // it can match the string ids from approvals. This code only ever sets nodes to selected
        // and never clears them, and it skips non-user nodes even when their id matches.
        if (approvals != null) {
            Set<String> ids = new HashSet<>();
            for (Approval approval : approvals) {
                ids.add(approval.getId());
            }
            for (TreeModel model : datas) {
                if (Objects.equals(model.getSuffix(), "user") && ids.contains(model.getId() + "")) {
                    model.setSelect(true);
                }
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.forms_tree_item, parent, false);
            holder = new ViewHolder();
            holder.icon = convertView.findViewById(R.id.iv_tree_icon);
            holder.title = convertView.findViewById(R.id.tv_tree_title);
            holder.check = convertView.findViewById(R.id.cb_tree_select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TreeModel node = mNodes.get(position);
        if (node.isLeaf()) {
            // INVISIBLE rather than GONE keeps the icon's space, so leaf titles line up with
            // sibling departments.
            holder.icon.setVisibility(View.INVISIBLE);
        } else {
            holder.icon.setVisibility(View.VISIBLE);
            holder.icon.setImageResource(node.isExpand() ? R.drawable.tree_ex : R.drawable.tree_ec);
        }
        holder.title.setText(node.getTitle());
        boolean user = Objects.equals(node.getSuffix(), "user");
        holder.check.setVisibility(user ? View.VISIBLE : View.GONE);
        // Checked state is set on every bind, because a recycled row still shows the previous
        // node's tick.
        holder.check.setChecked(node.isSelect());
        // Indent grows by 30 px per level: level 0 starts at 10 and level 2 at 70.
        convertView.setPadding(node.getLevel() * 30 + 10, 3, 10, 3);
        return convertView;
    }

    private static final class ViewHolder {
        ImageView icon;
        TextView title;
        CheckBox check;
    }
}
