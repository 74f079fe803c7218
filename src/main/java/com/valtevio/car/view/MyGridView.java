/*
 * Adds no behavior: each of its three constructors forwards to the matching one of
 * com.valtevio.car.util.MyGridView.
 */
package com.valtevio.car.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 高度随内容展开的 GridView（嵌在 ScrollView 里用），即 util.MyGridView。
 */
public class MyGridView extends com.valtevio.car.util.MyGridView {

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
