/*
 * Builds a row of equal-width text tabs from a string list and tracks which one is selected.
 * setTabTextList rebuilds every cell and resets the selection to tab 0 without notifying
 * listeners. A tap calls select, which stores the index, repaints through show, then notifies each
 * registered listener in the order they were added.
 */
package com.valtevio.car.chat.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtevio.car.util.OnTabClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 顶部文字标签栏：等宽排列，选中的标签蓝字加下划线，点击时回调所选位置。
 */
public class YPKTabLayoutView extends LinearLayout {
    /**
     * Text color of the selected tab, and the color every underline is painted with; show only
     * toggles the underline's visibility.
     */
    private static final int SELECTED = 0xFF1890FF;
    private static final int NORMAL = 0xFF1A1A1A;

    /**
     * Parallel lists: position i holds the text and the underline of tab i. setTabTextList fills
     * both together, and show relies on them having the same size.
     */
    private final List<TextView> tabs = new ArrayList<>();
    private final List<View> lines = new ArrayList<>();
    private final List<OnTabClickListener> listeners = new ArrayList<>();
    /**
     * Index of the highlighted tab. It stays 0 even when the list is empty and no tab exists.
     */
    private int current;

    public YPKTabLayoutView(Context context) {
        this(context, null);
    }

    public YPKTabLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.WHITE);
    }

    public void setTabTextList(List<String> texts) {
        removeAllViews();
        tabs.clear();
        lines.clear();
        current = 0;
        // Sizes below are in dp. At density 2 the padding becomes 20 and 16 px and the underline
        // 60 by 4 px.
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < texts.size(); i++) {
            final int index = i;
            LinearLayout cell = new LinearLayout(getContext());
            cell.setOrientation(VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            TextView tv = new TextView(getContext());
            tv.setText(texts.get(i));
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tv.setPadding(0, (int) (10 * density), 0, (int) (8 * density));
            View line = new View(getContext());
            line.setBackgroundColor(SELECTED);
            cell.addView(tv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            cell.addView(line, new LayoutParams((int) (30 * density), (int) (2 * density)));
            // Both the cell and its text take the click, so a tap on either picks the same index.
            cell.setOnClickListener(v -> select(index));
            tv.setOnClickListener(v -> select(index));
            // Zero width with weight 1 gives every cell an equal share of the row.
            addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            tabs.add(tv);
            lines.add(line);
        }
        show();
    }

    /**
     * Listeners are not checked for duplicates, so one added twice is called twice per tap.
     */
    public void addTabSelectedListener(OnTabClickListener listener) {
        listeners.add(listener);
    }

    public int getCurrentPosition() {
        return current;
    }

    /**
     * Selecting the tab that is already current still repaints and notifies every listener.
     */
    private void select(int index) {
        current = index;
        show();
        for (OnTabClickListener l : listeners) {
            l.tabSelectedListener(index);
        }
    }

    private void show() {
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setTextColor(i == current ? SELECTED : NORMAL);
            // INVISIBLE rather than GONE keeps the underline's space, so the row height does not
            // change between tabs.
            lines.get(i).setVisibility(i == current ? VISIBLE : INVISIBLE);
        }
    }
}
