/*
 * Binds the views of NewOBDActivity's layout to its fields and routes clicks to its single click
 * handler. bind looks up each id in source through the finder, casts the view to the field's type
 * and stores it on target. Five of the views also get a listener that calls target.onViewClicked
 * with the clicked view: the return icon, the back button, the confirm text and the previous and
 * next arrows. onViewClicked tells them apart by id. unbind clears every field that bind set, so
 * the activity may use those fields only between the two calls.
 */
package com.valtevio.car.car;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valtevio.car.R;

public class NewOBDActivity$$ViewBinder<T extends NewOBDActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // view is reused for each view that also gets a click listener, because the listener must
        // go on the same object the field receives.
        View view;
        // findRequiredView fails with this description if the layout lacks the id, so every view
        // bound here must exist in the content view before binding; the text names both the field
        // and the handler the view serves.
        view = (View) finder.findRequiredView(source, R.id.iv_return, "field 'ivReturn' and method 'onViewClicked'");
        target.ivReturn = (ImageView) finder.castView(view, R.id.iv_return, "field 'ivReturn'");
        // DebouncingOnClickListener drops repeat clicks that arrive in the same main-thread pass
        // as an earlier one, so a fast double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onViewClicked'");
        target.btnBack = (Button) finder.castView(view, R.id.btn_back, "field 'btnBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // Views with no handler are found and cast in one expression, since nothing else needs the
        // looked-up view.
        target.relative = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.relative, "field 'relative'"), R.id.relative, "field 'relative'");
        target.edit = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.edit, "field 'edit'"), R.id.edit, "field 'edit'");
        view = (View) finder.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'onViewClicked'");
        target.confirm = (TextView) finder.castView(view, R.id.confirm, "field 'confirm'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.viewpager = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'"), R.id.viewpager, "field 'viewpager'");
        view = (View) finder.findRequiredView(source, R.id.pre, "field 'pre' and method 'onViewClicked'");
        target.pre = (ImageView) finder.castView(view, R.id.pre, "field 'pre'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.next, "field 'next' and method 'onViewClicked'");
        target.next = (ImageView) finder.castView(view, R.id.next, "field 'next'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.bianhao = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.bianhao, "field 'bianhao'"), R.id.bianhao, "field 'bianhao'");
        target.lasttime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.lasttime, "field 'lasttime'"), R.id.lasttime, "field 'lasttime'");
        target.layout2 = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout2, "field 'layout2'"), R.id.layout2, "field 'layout2'");
        target.textview1 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.textview1, "field 'textview1'"), R.id.textview1, "field 'textview1'");
        target.layout3 = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout3, "field 'layout3'"), R.id.layout3, "field 'layout3'");
        target.tv5 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv5, "field 'tv5'"), R.id.tv5, "field 'tv5'");
        // The field names differ from the ids here: ll_one fills oneLayout and ll_two fills
        // twoLayout.
        target.oneLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_one, "field 'oneLayout'"), R.id.ll_one, "field 'oneLayout'");
        target.twoLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_two, "field 'twoLayout'"), R.id.ll_two, "field 'twoLayout'");
    }

    @Override
    public void unbind(T target) {
        // Only the field references are cleared; the click listeners set in bind stay on the
        // views.
        target.ivReturn = null;
        target.btnBack = null;
        target.relative = null;
        target.edit = null;
        target.confirm = null;
        target.viewpager = null;
        target.pre = null;
        target.next = null;
        target.bianhao = null;
        target.lasttime = null;
        target.layout2 = null;
        target.textview1 = null;
        target.layout3 = null;
        target.tv5 = null;
        target.oneLayout = null;
        target.twoLayout = null;
    }
}
