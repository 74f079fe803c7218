/*
 * Feeds ImageViews to a ViewPager as an endless carousel. The reported count is Integer.MAX_VALUE,
 * and each position wraps onto the image list with a modulo. With three images, position 7 shows
 * image 1.
 */
package com.valtevio.car.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class HomeViewPagerAdapter extends PagerAdapter {

    /**
     * The constructor replaces this initial empty list with the caller's list, so the adapter
     * works on the caller's list.
     */
    private List<ImageView> mDataList= new ArrayList<>();

    public HomeViewPagerAdapter(List<ImageView> dataList) {
        mDataList = dataList;
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // With no images there is nothing to add. The method returns null, and destroyItem does
        // nothing either.
        if (mDataList.size() == 0) {
            return null;
        }

//轮播关键
        ImageView imageView = mDataList.get(position % mDataList.size());
        // One ImageView can be asked for at several positions. A view that still has a parent must
        // be detached first, since addView rejects a child that already has a parent.
        if (imageView.getParent() != null) {
            ((ViewGroup) imageView.getParent()).removeView(imageView);
        }
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (mDataList.size() > 0) {
            // The view is found by the same modulo as in instantiateItem, so it may already have
            // been moved to a page instantiated later.
            container.removeView(mDataList.get(position % mDataList.size()));
        }
    }

    @Override
    public int getCount() {
        //设置最大索引，以便一直翻滚
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View v, @NonNull Object obj) {
        // Each page object is the ImageView itself, so identity comparison is enough.
        return v == obj;
    }
}
