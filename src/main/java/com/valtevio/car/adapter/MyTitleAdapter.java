/*
 * Builds a list with two row types, plain rows and heading rows, that share one backing list of
 * strings. addItem and addSeparatorItem append in call order. addSeparatorItem also records the
 * new index in a sorted set, and getItemViewType checks that set to choose the heading type. On
 * every bind, getView inflates a layout per type, keeps its views in a ViewHolder tag, sets the
 * text and attaches a click listener. The listener reports the row position to the add or delete
 * listener registered through the setters, so those must be set before any button or heading is
 * tapped.
 */
package com.valtevio.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.valtevio.car.R;
import com.valtevio.car.util.LogDog;

import java.util.ArrayList;
import java.util.TreeSet;

public class MyTitleAdapter extends BaseAdapter {
    private ArrayList<String> data = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Indexes of heading rows, fixed at the moment each is added, so they match their strings only
     * while rows are only appended.
     */
    private TreeSet<Integer> set = new TreeSet<>();
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_SEPARATOR = 1;
    /**
     * Returned by getViewTypeCount, so the list keeps a separate recycle pool per type and getView
     * can trust that a recycled view carries the holder fields for its own type.
     */
    private static final int TYPE_MAX_COUNT = TYPE_SEPARATOR + 1;
    private onItemDeleteListener mOnItemDeleteListener;
    private onItemAddListener mOnItemAddListener;

    public MyTitleAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    //普通条目item
    public void addItem(String s) {
        data.add(s);
    }

    //标题条目head
    public void addSeparatorItem(final String s) {
        // Example: addItem("a") then addSeparatorItem("H") gives data ["a","H"] and set {1}, so
        // position 1 is drawn as a heading.
        data.add(s);
        // 保存分隔条目的位置
        set.add(data.size() - 1);
    }

    @Override
    public int getItemViewType(int position) {
        return set.contains(position) ? TYPE_SEPARATOR : TYPE_ITEM;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_MAX_COUNT;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the position itself.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final int type = getItemViewType(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            switch (type) {
                case TYPE_ITEM:
                    convertView = inflater.inflate(R.layout.item_mytitle_body, null);
                    holder.textView = (TextView) convertView.findViewById(R.id.tv_title);
                    holder.addButton = (Button) convertView.findViewById(R.id.btn_add);
                    break;
                case TYPE_SEPARATOR:
                    convertView = inflater.inflate(R.layout.item_mytitle_head, null);
                    holder.headTextView = (TextView) convertView.findViewById(R.id.tv_head_title);
                    holder.upTextView = (TextView) convertView.findViewById(R.id.tv_up);
                    break;
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Listeners are attached on every bind, not only at inflation, because a recycled view may
        // have shown another position and the captured position must match the row now shown.
        switch (type) {
            case TYPE_ITEM:
                holder.addButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LogDog.i("添加");
                        // Requires an add listener registered through setOnItemAddClickListener
                        // before this is tapped.
                        mOnItemAddListener.onAddClick(position);
                    }
                });

                holder.textView.setText(data.get(position));
                break;
            case TYPE_SEPARATOR:
                holder.headTextView.setText(data.get(position));
                holder.upTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LogDog.i("收起");
                        // Requires a delete listener registered through
                        // setOnItemDeleteClickListener before this is tapped.
                        mOnItemDeleteListener.onDeleteClick(position);
                    }
                });
                break;
        }
        return convertView;
    }

    public void setOnItemDeleteClickListener(onItemDeleteListener mOnItemDeleteListener) {
        this.mOnItemDeleteListener = mOnItemDeleteListener;
    }

    public void setOnItemAddClickListener(onItemAddListener mOnItemAddListener) {
        this.mOnItemAddListener = mOnItemAddListener;
    }

    public interface onItemDeleteListener {
        void onDeleteClick(int i);
    }

    public interface onItemAddListener {
        void onAddClick(int i);
    }

    public static class ViewHolder {
        public TextView textView;
        public TextView headTextView;
        public Button addButton;
        public TextView upTextView;

    }
}
