/*
 * Connects CarShenPiActivity's view fields to its layout. bind looks up each view by id, failing
 * if any is missing, and casts it into the matching field. It also gives the back button and the
 * return icon listeners that route clicks to onViewClicked. unbind clears the same eight fields so
 * the activity no longer holds the views.
 */
package com.valtevio.car.car;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valtevio.car.R;

public class CarShenPiActivity$$ViewBinder<T extends CarShenPiActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_return, "field 'ivReturn' and method 'onViewClicked'");
    target.ivReturn = finder.castView(view, R.id.iv_return, "field 'ivReturn'");
    // DebouncingOnClickListener drops a repeat click that follows too soon after the first, so a
    // double tap calls onViewClicked once.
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
    view = finder.findRequiredView(source, R.id.Instrument_name, "field 'InstrumentName'");
    target.InstrumentName = finder.castView(view, R.id.Instrument_name, "field 'InstrumentName'");
    view = finder.findRequiredView(source, R.id.select, "field 'select'");
    target.select = finder.castView(view, R.id.select, "field 'select'");
    view = finder.findRequiredView(source, R.id.relative, "field 'relative'");
    target.relative = finder.castView(view, R.id.relative, "field 'relative'");
    view = finder.findRequiredView(source, R.id.tab_layout, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tab_layout, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.layout01, "field 'layout01'");
    target.layout01 = finder.castView(view, R.id.layout01, "field 'layout01'");
    // The view with id listview goes into the recyclerView field, which the activity uses as a
    // RecyclerView.
    view = finder.findRequiredView(source, R.id.listview, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.listview, "field 'recyclerView'");
  }

  /**
   * Only the fields are cleared; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.ivReturn = null;
    target.btnBack = null;
    target.InstrumentName = null;
    target.select = null;
    target.relative = null;
    target.tabLayout = null;
    target.layout01 = null;
    target.recyclerView = null;
  }
}
