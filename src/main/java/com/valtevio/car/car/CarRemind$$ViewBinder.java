/*
 * Binds CarRemind's views and click handling to a layout through ButterKnife. bind looks up the
 * five views by id, stores them into the target's fields, and routes clicks on the return button,
 * back button and detail image to target.onViewClicked. unbind clears the fields again.
 */
package com.valtevio.car.car;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valtevio.car.R;

public class CarRemind$$ViewBinder<T extends CarRemind> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description strings only feed error messages. They name the field and method for a
    // failed lookup or cast.
    view = finder.findRequiredView(source, R.id.iv_return, "field 'ivReturn' and method 'onViewClicked'");
    target.ivReturn = finder.castView(view, R.id.iv_return, "field 'ivReturn'");
    // The debouncing listener drops clicks that arrive too fast after a previous one, so a double
    // tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onViewClicked'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.imag_detail, "field 'imagDetail' and method 'onViewClicked'");
    target.imagDetail = finder.castView(view, R.id.imag_detail, "field 'imagDetail'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The title and content views get no listener. They are only stored for the activity to fill.
    view = finder.findRequiredView(source, R.id.warningtitle, "field 'warningtitle'");
    target.warningtitle = finder.castView(view, R.id.warningtitle, "field 'warningtitle'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
  }

  /**
   * Only the fields are cleared. The click listeners stay on the views.
   */
  @Override
  public void unbind(T target) {
    target.ivReturn = null;
    target.btnBack = null;
    target.imagDetail = null;
    target.warningtitle = null;
    target.content = null;
  }
}
