/*
 * Binds five TextViews of FormCarActivity to views in the layout and later releases them. bind
 * looks up each id in source through the finder and casts the view to a TextView; findRequiredView
 * fails if an id is missing and names the field in the message. unbind sets the same five fields
 * to null, so the activity must not touch them after that.
 */
package com.valtevio.car.hfcyouka;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valtevio.car.R;

public class FormCarActivity$$ViewBinder<T extends FormCarActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.danwei = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.danwei, "field 'danwei'"), R.id.danwei, "field 'danwei'");
    target.zhi = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.zhi, "field 'zhi'"), R.id.zhi, "field 'zhi'");
    target.time = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.time, "field 'time'"), R.id.time, "field 'time'");
    target.tvNothing = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_nothing, "field 'tvNothing'"), R.id.tv_nothing, "field 'tvNothing'");
    target.ratio = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.ratio, "field 'ratio'"), R.id.ratio, "field 'ratio'");
  }

  @Override public void unbind(T target) {
    target.danwei = null;
    target.zhi = null;
    target.time = null;
    target.tvNothing = null;
    target.ratio = null;
  }
}
