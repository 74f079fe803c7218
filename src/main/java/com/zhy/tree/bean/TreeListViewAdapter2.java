/*
 * Adds nothing to its parent: the constructor passes every argument through, and the payment
 * fields reach the nodes because TreeHelper's conversion reads them for any data list.
 */
package com.zhy.tree.bean;

import android.content.Context;
import android.widget.ListView;

import java.util.List;

/**
 * 回款汇总树用的适配器基类：与 TreeListViewAdapter 相同，节点另带 @Payment* 字段的数据。
 */
public abstract class TreeListViewAdapter2<T> extends TreeListViewAdapter<T> {

    public TreeListViewAdapter2(ListView mTree, Context context, List<T> datas, int defaultExpandLevel)
            throws IllegalArgumentException, IllegalAccessException {
        super(mTree, context, datas, defaultExpandLevel);
    }
}
