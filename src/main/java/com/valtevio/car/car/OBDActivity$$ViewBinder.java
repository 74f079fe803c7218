/*
 * Connects OBDActivity's view fields to views in its layout and routes their clicks. bind looks up
 * fourteen views by resource id, casts each into the matching field on the target, and gives
 * ivReturn, btnBack, confirm, pre and next a debouncing click listener that forwards to
 * target.onViewClicked. unbind clears the same fourteen fields. bind must run after the activity's
 * layout is in place, since every lookup is a required one.
 */
package com.valtevio.car.car;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valtevio.car.R;

public class OBDActivity$$ViewBinder<T extends OBDActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is fetched with findRequiredView, so a view missing from the layout makes binding
   * fail, and the description string names the field in that error. castView converts the found
   * view to the declared field type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_return, "field 'ivReturn' and method 'onViewClicked'");
    target.ivReturn = finder.castView(view, R.id.iv_return, "field 'ivReturn'");
    // The same listener shape is used for all five clickable views; onViewClicked tells them apart
    // by view id. The debouncing base class suppresses rapid repeat clicks, so one tap runs
    // onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onViewClicked'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Fields without a click method are looked up and cast in a single expression, since the view
    // is not needed again.
    target.relative = finder.castView(finder.findRequiredView(source, R.id.relative, "field 'relative'"), R.id.relative, "field 'relative'");
    target.edit = finder.castView(finder.findRequiredView(source, R.id.edit, "field 'edit'"), R.id.edit, "field 'edit'");
    view = finder.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'onViewClicked'");
    target.confirm = finder.castView(view, R.id.confirm, "field 'confirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.viewpager = finder.castView(finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'"), R.id.viewpager, "field 'viewpager'");
    view = finder.findRequiredView(source, R.id.pre, "field 'pre' and method 'onViewClicked'");
    target.pre = finder.castView(view, R.id.pre, "field 'pre'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.next, "field 'next' and method 'onViewClicked'");
    target.next = finder.castView(view, R.id.next, "field 'next'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.bianhao = finder.castView(finder.findRequiredView(source, R.id.bianhao, "field 'bianhao'"), R.id.bianhao, "field 'bianhao'");
    target.lasttime = finder.castView(finder.findRequiredView(source, R.id.lasttime, "field 'lasttime'"), R.id.lasttime, "field 'lasttime'");
    target.layout2 = finder.castView(finder.findRequiredView(source, R.id.layout2, "field 'layout2'"), R.id.layout2, "field 'layout2'");
    target.textview1 = finder.castView(finder.findRequiredView(source, R.id.textview1, "field 'textview1'"), R.id.textview1, "field 'textview1'");
    target.layout3 = finder.castView(finder.findRequiredView(source, R.id.layout3, "field 'layout3'"), R.id.layout3, "field 'layout3'");
    target.tv5 = finder.castView(finder.findRequiredView(source, R.id.tv5, "field 'tv5'"), R.id.tv5, "field 'tv5'");
  }

  /**
   * Only the fields are nulled; the click listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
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
  }
}
