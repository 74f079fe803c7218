package com.valtevio.car.car_manage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView{
    // 触摸事件监听器
    View.OnTouchListener mGestureListener;
    // 手势探测器
    private GestureDetector mGestureDetector = new GestureDetector(
            new YScrollDetector());

    public CustomScrollView(Context context) {
        super(context);
        this.setFadingEdgeLength(0);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setFadingEdgeLength(0);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setFadingEdgeLength(0);
    }

    /**
     * 当进行横向滑动时返回false，这样可以不拦截横向滑动事件，
     * 让事件传到内部的ListView，实现对listview的左右滑动
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepts only when ScrollView itself would and the detector judges the move clearly
        // vertical. Horizontal drags stay with the child list.
        return super.onInterceptTouchEvent(ev)
                && mGestureDetector.onTouchEvent(ev);
    }

    // 纵向滑动明显大于横向滑动时才认为是纵向滑动
    class YScrollDetector extends GestureDetector.SimpleOnGestureListener {

        // distanceX distanceY 表示的两次onScroll中滑动的距离而非距离原点的位移
        /**
         * 计算纵向滑动距离是不是比横向滑动大很多，只有纵向滑动大时才拦截这个滑动事件
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY) {
            // Distances are per-event deltas. Interception needs the vertical step to exceed the
            // horizontal one. For example, dy 50 and dx 10 intercepts, while dy 10 and dx 50
            // does not.
            return Math.abs(distanceY) > Math.abs(distanceX);
        }
    }

}
