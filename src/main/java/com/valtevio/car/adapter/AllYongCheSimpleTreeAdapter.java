/*
 * Binds TreeModel entries to rows holding a title, an organisation path and a check box. Row views
 * are reused through a ViewHolder stored in the view's tag. The adapter keeps the caller's list
 * reference, so the caller must change that list and call notifyDataSetChanged to refresh. The
 * check box state is read from the model on each bind. This class sets no listener to write it
 * back.
 */
package com.valtevio.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.valtevio.car.R;
import com.valtevio.car.bean.TreeModel;

import java.util.List;

/**
 * 审批人搜索结果：姓名、所属部门路径和勾选状态，平铺显示。
 */
public class AllYongCheSimpleTreeAdapter extends BaseAdapter {
    private final Context context;
    /**
     * The caller's own list, not a copy. It must be non-null, because getCount reads its size
     * directly.
     */
    private final List<TreeModel> list;

    public AllYongCheSimpleTreeAdapter(Context context, List<TreeModel> list) {
        this.context = context;
        this.list = list;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Passing the parent with attach set to false keeps the row's layout parameters
            // without adding it to the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.forms_tree_search_item, parent, false);
            holder = new ViewHolder();
            holder.title = convertView.findViewById(R.id.tv_tree_title);
            holder.org = convertView.findViewById(R.id.tv_tree_org);
            holder.check = convertView.findViewById(R.id.cb_tree_select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TreeModel model = list.get(position);
        holder.title.setText(model.getTitle());
        // A null path is shown as empty, so a recycled row does not keep the previous row's
        // organisation text.
        holder.org.setText(model.getOrg_Str() == null ? "" : model.getOrg_Str());
        holder.check.setChecked(model.isSelect());
        return convertView;
    }

    private static final class ViewHolder {
        TextView title;
        TextView org;
        CheckBox check;
    }
}
