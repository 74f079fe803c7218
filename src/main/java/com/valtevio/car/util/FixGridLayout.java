/*
 * Lays out children left to right and wraps to a new row when the next child, margins included,
 * would pass the width from the measure spec. onMeasure computes each child's rectangle into map
 * and works out this view's size, and onLayout then places the children from that map, so a
 * measure pass must come before layout.
 */
package com.valtevio.car.util;

import android.content.Context;
import android.os.Build;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * 自定义GridLayout布局，子View按行排列，超出宽度时换行
 * 
 */
public class FixGridLayout extends ViewGroup {

    public FixGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
	super(context, attrs, defStyleAttr);
    }

    public FixGridLayout(Context context, AttributeSet attrs) {
	this(context, attrs, 0);
    }

    public FixGridLayout(Context context) {
	this(context, null);
    }

    @Override
    protected android.view.ViewGroup.LayoutParams generateDefaultLayoutParams() {
	return new android.view.ViewGroup.MarginLayoutParams(
		LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Maps each child to its computed rectangle; it is rebuilt on every measure pass and read by
     * onLayout.
     */
    private Map<View, ChildViewPosition> map;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	if (map == null) {
	    // ArrayMap exists only from API 19. Entry order does not matter, because each child
	    // carries its own position.
	    if (Build.VERSION.SDK_INT >= 19) {
		map = new ArrayMap<View, ChildViewPosition>();
	    } else {
		map = new HashMap<View, ChildViewPosition>();
	    }
	} else {
	    // Clearing drops children removed since the last pass, so onLayout does not place them.
	    map.clear();
	}
	measureChildren(widthMeasureSpec, heightMeasureSpec);
	int selfWidth = 0;
	int selfHeight = 0;

	int width = MeasureSpec.getSize(widthMeasureSpec);
	int height = MeasureSpec.getSize(heightMeasureSpec);

	int widthMode = MeasureSpec.getMode(widthMeasureSpec);
	int heightMode = MeasureSpec.getMode(heightMeasureSpec);

	int childCount = getChildCount();
	int currentLineWidth = 0;
	int currentLineHeight = 0;

	for (int i = 0; i < childCount; i++) {
	    View child = getChildAt(i);
	    android.view.ViewGroup.MarginLayoutParams childLayoutParams = null;
	    if (child.getLayoutParams() instanceof MarginLayoutParams) {
		childLayoutParams = (MarginLayoutParams) child.getLayoutParams();
	    } else {
		// Other kinds of params are copied into new margin params with zero margins.
		childLayoutParams = new MarginLayoutParams(
			child.getLayoutParams());
	    }
	    int childWidth = child.getMeasuredWidth() + childLayoutParams.leftMargin + childLayoutParams.rightMargin;
	    int childHeight = child.getMeasuredHeight() + childLayoutParams.bottomMargin + childLayoutParams.topMargin;

	    // The wrap rule. With a width of 300 and three 120 px children without margins, the first
	    // two sit at x 0 and x 120; the third would reach 360, so it starts a new row at x 0 below
	    // the first row. A spec width of 0 puts every child on its own row.
	    if (currentLineWidth + childWidth > width) {
		selfWidth = Math.max(selfWidth, currentLineWidth);
		selfHeight += currentLineHeight;

		map.put(child,
			new ChildViewPosition(0
				+ childLayoutParams.leftMargin, selfHeight
				+ childLayoutParams.topMargin,
				childWidth - childLayoutParams.rightMargin,
				selfHeight + childHeight
					- childLayoutParams.bottomMargin));
		currentLineWidth = childWidth;
		currentLineHeight = childHeight;

	    } else {
		map.put(child,
			new ChildViewPosition(currentLineWidth
				+ childLayoutParams.leftMargin, selfHeight
				+ childLayoutParams.topMargin, currentLineWidth
				+ childWidth - childLayoutParams.rightMargin,
				selfHeight + childHeight
					- childLayoutParams.bottomMargin));

		currentLineWidth += childWidth;
		currentLineHeight = Math.max(currentLineHeight, childHeight);
	    }
	    // The last row is never closed by a wrap, so its width and height are added here.
	    if (i == childCount - 1) {
		selfWidth = Math.max(selfWidth, currentLineWidth);
		selfHeight += currentLineHeight;
	    }
	}
	// An exact spec overrides the size of the content; otherwise the view takes the size of its
	// rows.
	if (widthMode == MeasureSpec.EXACTLY) {
	    selfWidth = width;
	}
	if (heightMode == MeasureSpec.EXACTLY) {
	    selfHeight = height;
	}

	setMeasuredDimension(selfWidth, selfHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
	for (View view : map.keySet()) {
	    ChildViewPosition childViewPosition = map.get(view);
	    view.layout(childViewPosition.left, childViewPosition.top,
		    childViewPosition.right, childViewPosition.bottom);
	}
    }

    /**
     * Holds a child's bounds in this view's coordinates, with margins excluded.
     */
    private class ChildViewPosition {
	public ChildViewPosition(int left, int top, int right, int bottom) {
	    this.left = left;
	    this.right = right;
	    this.top = top;
	    this.bottom = bottom;
	}

	int left;
	int right;
	int top;
	int bottom;
    }
}
