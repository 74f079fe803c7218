/*
 * Drives a row of dot images in a LinearLayout as a page indicator for a ViewPager, and fixes the
 * pager's page scroll at 1000 ms. The constructor adds size dots with the first one highlighted.
 * Once the object is registered as the pager's page change listener, onPageSelected highlights the
 * dot at position modulo size. The scroll time is set by replacing the pager's private mScroller
 * through reflection before the dots are built.
 */
package com.valtevio.car.util;

import android.content.Context;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import com.valtevio.car.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 引导页面指示器
 */
public class ViewPagerIndicator implements ViewPager.OnPageChangeListener {
    private Context context;
    private List<ImageView> dotViewLists = new ArrayList<ImageView>();// 点

    private int img1 = R.drawable.selected;// 点被选
    private int img2 = R.drawable.unelected;// 点未被选
    /**
     * Width and height are raw pixels, as are the 20 px side margins, so the dots look larger or
     * smaller depending on screen density.
     */
    private int imgSize = 15;// 点的大小
    private static final int SCROLL_DURATION = 1000;
    private ViewPager viewPager;
    private LinearLayout dotLayout;
    private int size;

    public ViewPagerIndicator(Context context, ViewPager viewPager,
                              LinearLayout dotLayout, int size) {
        this.context = context;
        this.viewPager = viewPager;
        this.dotLayout = dotLayout;
        this.size = size;
        // context must be assigned before this call because the replacement Scroller is created
        // with it.
        setDefaultDuration();

        for (int i = 0; i < size; i++) {
            ImageView imageView = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            params.leftMargin = 20;
            params.rightMargin = 20;
            params.width = imgSize;
            params.height = imgSize;

            if (i == 0) {
                imageView.setBackgroundResource(img1);
            } else {
                imageView.setBackgroundResource(img2);
            }
            dotLayout.addView(imageView, params);

            dotViewLists.add(imageView);
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < size; i++) {
            // The modulo lets the pager have more pages than dots: with size 3, page 4 lights dot
            // 1, and with size 0 the loop never runs, so there is no division by zero.
            if (position % size == i) {
                dotViewLists.get(i).setBackgroundResource(img1);
            } else {
                dotViewLists.get(i).setBackgroundResource(img2);
            }
        }
    }

    /**
     * 设置ViewPager切换速度
     */
    private void setDefaultDuration() {
        try {
            Field mScroller;
            // This works only while ViewPager has a field named mScroller; otherwise the exception
            // is printed and the pager keeps its default scroll timing.
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);

            // Both startScroll overloads ignore the requested duration and use SCROLL_DURATION,
            // and the linear interpolator keeps the speed constant.
            Scroller scroller = new Scroller(context,
                    new LinearInterpolator()) {
                public void startScroll(int startX, int startY, int dx, int dy,
                                        int duration) {
                    super.startScroll(startX, startY, dx, dy, SCROLL_DURATION);
                }

                public void startScroll(int startX, int startY, int dx, int dy) {
                    super.startScroll(startX, startY, dx, dy, SCROLL_DURATION);
                }

            };

            // Replaces the scroller on this pager instance only.
            mScroller.set(viewPager, scroller);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }
}
