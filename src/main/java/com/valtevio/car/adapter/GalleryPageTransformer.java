/*
 * Animates ViewPager pages as a gallery by sliding, shrinking and turning pages as they move away
 * from the centre. The position runs from -1 to 1 across the visible range and is mapped linearly
 * inside that range. Values beyond it are clamped to the edge values, so the motion has no jump at
 * ±1.
 */
package com.valtevio.car.adapter;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class GalleryPageTransformer implements ViewPager.PageTransformer {
    //缩小的界面多平移20像素
    private static final float MAX_TRANSLATE = 20f;
    //缩小的页面
    private static final float MIN_SCALE = 0.75f;
    //最大旋转度数
    private static final float MAX_ROTATION = 20f;

    @Override
    public void transformPage(View page, float position) {

        if (position < -1) {        // [-Infinity,-1)
            // This page is way off-screen to the left.
            page.setTranslationX(MAX_TRANSLATE);
            // The values here match the [-1,0] branch at position -1: translation 20, scale 0.75
            // and rotation -20.
            page.setScaleX(MIN_SCALE);
            page.setScaleY(MIN_SCALE);
            page.setRotationY(-MAX_ROTATION);
        } else if (position <= 0) { // [-1,0]
            //平移效果
            page.setTranslationX((-MAX_TRANSLATE) * position);
            //缩放效果
            float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (position + 1);
            // Scale grows linearly from 0.75 at -1 to 1 at 0. At position -0.5 it is 0.75 + 0.25 *
            // 0.5 = 0.875, with translation 10 and rotation -10.
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);
            //旋转效果
            page.setRotationY(MAX_ROTATION * position);
        } else if (position <= 1) { // (0,1]
            //平移效果
            page.setTranslationX((-MAX_TRANSLATE) * position);
            //缩放效果
            float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - position);
            // Mirror of the left branch. At 0.5 the scale is 0.875, the translation is -10 and the
            // rotation is 10. At 1 the scale reaches 0.75.
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);
            //旋转效果
            page.setRotationY(MAX_ROTATION * position);
        } else {    // (1,+Infinity]
            // This page is way off-screen to the right.
            page.setTranslationX(-MAX_TRANSLATE);
            // These values match the (0,1] branch at position 1, so a page leaving the range keeps
            // its final pose.
            page.setScaleX(MIN_SCALE);
            page.setScaleY(MIN_SCALE);
            page.setRotationY(MAX_ROTATION);
        }
    }
}
