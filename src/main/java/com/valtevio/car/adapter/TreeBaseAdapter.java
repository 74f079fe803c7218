/*
 * Holds the full node list and a second list of the nodes now shown, and keeps the two in step.
 * The constructor fills the shown list and takes over the list view's item clicks. A click toggles
 * the node, rebuilds the shown list, redraws, and then tells the listener. Both lists share the
 * same node objects, so the expand flags set here are the ones filterVisible reads.
 */
package com.valtevio.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.valtevio.car.bean.TreeModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 组织人员树的适配器基类：只显示上级都展开的节点，点一行展开/收起它的下级，再通知监听。
 * 没经过 TreeUtil.toTree 的列表没有父子关系，全部平铺显示。
 */
public abstract class TreeBaseAdapter extends BaseAdapter {

    public interface OnTreeNodeClickListener {
        void onClick(TreeModel treeModel, int position);
    }

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<TreeModel> mAllNodes;
    protected List<TreeModel> mNodes = new ArrayList<>();
    private OnTreeNodeClickListener onTreeNodeClickListener;

    public TreeBaseAdapter(ListView listView, Context context, List<TreeModel> datas) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mAllNodes = datas;
        filterVisible();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List view positions count header rows, so they are shifted back. Taps on header
                // or footer rows fall outside mNodes and are ignored.
                int index = position - listView.getHeaderViewsCount();
                if (index < 0 || index >= mNodes.size()) {
                    return;
                }
                TreeModel node = mNodes.get(index);
                // The listener runs after the toggle, so it sees the node's new expand state.
                expandOrCollapse(index);
                if (onTreeNodeClickListener != null) {
                    onTreeNodeClickListener.onClick(node, index);
                }
            }
        });
    }

    public void setOnTreeNodeClickListener(OnTreeNodeClickListener onTreeNodeClickListener) {
        this.onTreeNodeClickListener = onTreeNodeClickListener;
    }

    public void expandOrCollapse(int position) {
        TreeModel node = mNodes.get(position);
        // Leaves are not toggled and trigger no redraw.
        if (!node.isLeaf()) {
            node.setExpand(!node.isExpand());
            filterVisible();
            notifyDataSetChanged();
        }
    }

    /**
     * mAllNodes is the caller's list itself, so edits to it appear only after the next toggle,
     * since this rebuild runs nowhere else.
     */
    private void filterVisible() {
        mNodes.clear();
        for (TreeModel node : mAllNodes) {
            if (node.isVisible()) {
                mNodes.add(node);
            }
        }
    }

    @Override
    public int getCount() {
        return mNodes.size();
    }

    @Override
    public Object getItem(int position) {
        return mNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
