/*
 * Adds a 48dp image button to the bottom right of a RelativeLayout and lets the user drag it
 * anywhere inside that parent. The touch listener records the raw touch point and the view's
 * translation on ACTION_DOWN. On ACTION_MOVE it shifts the view by translation once the finger
 * passes the slop. On ACTION_UP it calls performClick only if no drag happened, which fires the
 * listener passed in. Because the touch listener consumes DOWN, MOVE and UP, the view's own tap
 * handling never sees them, and the click listener is reached through that performClick call.
 */
package com.valtevio.car.car_manage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valtevio.car.R;

/**
 * A round button floating over a screen (bottom right of the given RelativeLayout) that the user can
 * drag anywhere inside it; a tap without dragging runs the click listener (the chart/table switch).
 */
public class FloatDragView {

    /** Movement in pixels below which a touch counts as a tap. */
    private static final int TOUCH_SLOP = 10;

    /**
     * Returns the created view so the caller can keep it. The view always takes the id
     * float_drag_view, so adding it twice to one parent gives two views with the same id.
     */
    @SuppressLint("ClickableViewAccessibility")
    public static ImageView addFloatDragView(Context context, RelativeLayout parent, View.OnClickListener listener) {
        final ImageView imageView = new ImageView(context);
        imageView.setId(R.id.float_drag_view);
        imageView.setImageResource(R.drawable.table2);
        imageView.setOnClickListener(listener);
        // Converts 48dp to pixels. At density 2.0 the button is 96 px square, sits 48 px from the
        // right edge and 192 px above the bottom.
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(size, size);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.setMargins(0, 0, size / 2, size * 2);
        parent.addView(imageView, lp);

        imageView.setOnTouchListener(new View.OnTouchListener() {
            // Per-gesture state of this one button: the raw touch point at DOWN, the translation
            // at DOWN, and whether the slop was exceeded. All of it is reset on each DOWN.
            private float downX, downY, startX, startY;
            private boolean dragged;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Raw screen coordinates are used because the view itself moves during the
                        // gesture, so view-relative coordinates would shift under the finger.
                        downX = event.getRawX();
                        downY = event.getRawY();
                        startX = v.getTranslationX();
                        startY = v.getTranslationY();
                        dragged = false;
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        float dx = event.getRawX() - downX;
                        float dy = event.getRawY() - downY;
                        // Once movement on either axis exceeds 10 px, the gesture stays a drag for
                        // the rest of the touch, even if the finger returns near the start.
                        if (Math.abs(dx) > TOUCH_SLOP || Math.abs(dy) > TOUCH_SLOP) {
                            dragged = true;
                        }
                        if (dragged) {
                            View p = (View) v.getParent();
                            // keep the button inside its parent
                            float x = Math.max(-v.getLeft(), Math.min(p.getWidth() - v.getRight(), startX + dx));
                            float y = Math.max(-v.getTop(), Math.min(p.getHeight() - v.getBottom(), startY + dy));
                            v.setTranslationX(x);
                            v.setTranslationY(y);
                        }
                        return true;
                    case MotionEvent.ACTION_UP:
                        // A touch that never passed the slop counts as a tap and runs the click
                        // listener.
                        if (!dragged) {
                            v.performClick();
                        }
                        return true;
                    default:
                        // Other actions, such as ACTION_CANCEL, are not consumed and leave the
                        // button where the last move put it.
                        return false;
                }
            }
        });
        return imageView;
    }
}
