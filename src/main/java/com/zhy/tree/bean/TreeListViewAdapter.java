/*
 * Base adapter that shows a data list as a collapsible tree in a ListView. The constructor builds
 * the full depth-first node list once through TreeHelper, derives the visible subset from it, and
 * installs its own item click listener on the list. A row click toggles that node, recomputes the
 * visible list from the full one and then calls the optional OnTreeNodeClickListener. Subclasses
 * only build row views, which getView indents by depth.
 */
package com.zhy.tree.bean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * 树形 ListView 的适配器基类：数据对象通过 @TreeNodeId/@TreeNodePid/@TreeNodeLabel 转成节点，
 * 点击行展开或收起，子类只负责每行的视图。
 */
public abstract class TreeListViewAdapter<T> extends BaseAdapter {

    protected Context mContext;
    /** 所有节点 */
    protected List<Node> mAllNodes;
    /** 当前显示的节点 */
    protected List<Node> mNodes;
    protected LayoutInflater mInflater;

    private OnTreeNodeClickListener onTreeNodeClickListener;

    public interface OnTreeNodeClickListener {
        void onClick(Node node, int position);
    }

    public void setOnTreeNodeClickListener(OnTreeNodeClickListener onTreeNodeClickListener) {
        this.onTreeNodeClickListener = onTreeNodeClickListener;
    }

    public TreeListViewAdapter(ListView mTree, Context context, List<T> datas, int defaultExpandLevel)
            throws IllegalArgumentException, IllegalAccessException {
        mContext = context;
        mAllNodes = TreeHelper.getSortedNodes(datas, defaultExpandLevel);
        mNodes = TreeHelper.filterVisibleNode(mAllNodes);
        mInflater = LayoutInflater.from(context);

        mTree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header views shift ListView positions; subtracting them makes index point into
                // mNodes, and the range check drops clicks on headers or footers.
                int index = position - mTree.getHeaderViewsCount();
                if (index < 0 || index >= mNodes.size()) {
                    return;
                }
                // The node is fetched before toggling because expandOrCollapse replaces mNodes;
                // the listener gets the index from before the toggle.
                Node node = mNodes.get(index);
                expandOrCollapse(index);
                if (onTreeNodeClickListener != null) {
                    onTreeNodeClickListener.onClick(node, index);
                }
            }
        });
    }

    /** 展开或收起第 position 个显示的节点 */
    public void expandOrCollapse(int position) {
        Node n = mNodes.get(position);
        // A leaf click changes nothing and triggers no redraw, though the click listener still
        // fires.
        if (n != null && !n.isLeaf()) {
            n.setExpand(!n.isExpand());
            // Rebuilt from mAllNodes because one collapse may hide many rows at once.
            mNodes = TreeHelper.filterVisibleNode(mAllNodes);
            notifyDataSetChanged();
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
        // The row position is the id, so ids shift whenever nodes expand or collapse.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Node node = mNodes.get(position);
        convertView = getConvertView(node, position, convertView, parent);
        // 按层级缩进
        convertView.setPadding(node.getLevel() * 30, 3, 3, 3);
        return convertView;
    }

    public abstract View getConvertView(Node node, int position, View convertView, ViewGroup parent);
}
