/*
 * A dropdown popup whose content is a ListView inflated from a layout. Callers attach a
 * SpinerAdapter through setAdatper and a selection listener, then show the window themselves. A
 * click closes the popup before the listener gets the clicked position; with no listener set, the
 * click just closes it.
 */
package com.valtevio.car.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.valtevio.car.R;
import com.valtevio.car.adapter.SpinerAdapter;

/**
 * 下拉选择弹窗：列表显示 SpinerAdapter 的选项，点中一项即关闭并把位置交给监听器。
 */
public class SpinerPopWindow extends PopupWindow implements AdapterView.OnItemClickListener {

    private ListView mListView;
    private SpinerAdapter mAdapter;
    private SpinerAdapter.IOnItemSelectListener mItemSelectListener;

    public SpinerPopWindow(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.spiner_window_layout, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, so the popup takes key input such as back; the background is a fully
        // transparent color, so only the inflated layout is visible.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        mListView = (ListView) view.findViewById(R.id.listview);
        mListView.setOnItemClickListener(this);
    }

    public void setItemListener(SpinerAdapter.IOnItemSelectListener listener) {
        mItemSelectListener = listener;
    }

    public void setAdatper(SpinerAdapter adapter) {
        mAdapter = adapter;
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        dismiss();
        if (mItemSelectListener != null) {
            mItemSelectListener.onItemClick(pos);
        }
    }
}
