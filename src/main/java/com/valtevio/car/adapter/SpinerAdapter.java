/*
 * Feeds a list of strings to a list view and marks one row, the current choice, as selected so
 * that row is drawn highlighted. refreshData swaps the list and moves the mark, and getView reads
 * both each time a row is bound.
 */
package com.valtevio.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valtevio.car.R;

import java.util.ArrayList;

/**
 * 下拉弹窗（SpinerPopWindow）的选项列表，当前选中项高亮。
 */
public class SpinerAdapter extends BaseAdapter {

    public interface IOnItemSelectListener {
        void onItemClick(int pos);
    }

    private Context mContext;
    private ArrayList<String> mObjects;
    private int mSelectItem = 0;

    public SpinerAdapter(Context context, ArrayList<String> objects) {
        mContext = context;
        mObjects = objects;
    }

    /**
     * Replaces the backing list and clamps the index into range: with 3 items, 5 becomes 2 and -1
     * becomes 0. On an empty list the index ends at -1, which matches no row.
     */
    public void refreshData(ArrayList<String> objects, int selIndex) {
        mObjects = objects;
        if (selIndex < 0) {
            selIndex = 0;
        }
        if (selIndex >= mObjects.size()) {
            selIndex = mObjects.size() - 1;
        }
        mSelectItem = selIndex;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mObjects.size();
    }

    @Override
    public Object getItem(int pos) {
        return mObjects.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.spiner_item_layout, null);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.textView);
        textView.setText(mObjects.get(pos));
        // Selection is set on every bind, because a recycled row still carries the previous row's
        // flag.
        textView.setSelected(pos == mSelectItem);
        return convertView;
    }
}
