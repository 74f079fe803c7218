/*
 * Subclass of car_manage.MyListView that adds no behavior of its own. Each of its three
 * constructors hands its arguments unchanged to the matching parent constructor.
 */
package com.valtevio.car.chat.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 高度随内容展开、自身不滚动的 ListView，即 car_manage.MyListView。
 */
public class MyListView extends com.valtevio.car.car_manage.MyListView {

    public MyListView(Context context) {
        super(context);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
