/*
 * Renders tree rows for the inherited TreeListViewAdapter, which passes each visible Node and its
 * position to getConvertView. Each row shows the node's icon, name and id. A tap on the icon area
 * passes the row position to the inherited expandOrCollapse.
 */
package com.valtevio.car.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valtevio.car.R;
import com.zhy.tree.bean.Node;
import com.zhy.tree.bean.TreeListViewAdapter;

import java.util.List;

public class SimpleTreeAdapter<T> extends TreeListViewAdapter<T>
{
    /**
     * Passes all arguments to the parent constructor, and the two declared exceptions come from
     * that call.
     */
    public SimpleTreeAdapter(ListView mTree, Context context, List<T> datas,
                             int defaultExpandLevel) throws IllegalArgumentException,
            IllegalAccessException
    {
        super(mTree, context, datas, defaultExpandLevel);

    }

    @Override
    public View getConvertView(final Node node, final int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder = null;

        // Inflating with the parent but without attaching applies list_item's root layout
        // attributes to the row.
        if (convertView == null)
        {
            convertView = mInflater.inflate(R.layout.list_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.icon = (ImageView) convertView
                    .findViewById(R.id.id_treenode_icon);
            viewHolder.label = (TextView) convertView
                    .findViewById(R.id.id_treenode_label);
            viewHolder.label2 = (TextView) convertView
                    .findViewById(R.id.id_treenode_label2);
            viewHolder.ll = (LinearLayout) convertView
                    .findViewById(R.id.ll_icon);
            convertView.setTag(viewHolder);
        } else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // An icon of -1 is treated as no icon. INVISIBLE rather than GONE keeps the icon's space,
        // so the labels line up across rows.
        if (node.getIcon() == -1)
        {
            viewHolder.icon.setVisibility(View.INVISIBLE);
        }
        else
        {
            viewHolder.icon.setVisibility(View.VISIBLE);
            viewHolder.icon.setImageResource(node.getIcon());
        }
        // The listener is replaced on each bind, so a recycled row acts on the node now at its
        // position.
        viewHolder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expandOrCollapse(position);
            }
        });
        viewHolder.label.setText(node.getName());
        // Concatenating with "" turns the id into text before setText.
        viewHolder.label2.setText(""+node.getId());

        return convertView;
    }

    private final class ViewHolder
    {
        ImageView icon;
        TextView label;
        TextView label2;
        LinearLayout ll;
    }
}
