/*
 * Connects the password-change screen's views to the activity's fields and sends their clicks to
 * one handler. bind looks up each view by id in the source and casts it into the matching target
 * field. For most of them it also attaches a click listener that calls target.onViewClicked with
 * the tapped view. accountEditText and anginPasswordEditText are only assigned, and btn_back only
 * gets a listener. unbind clears every field that bind assigned.
 */
package com.valtevio.car;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class UpdataPasswordActivity$$ViewBinder<T extends com.valtevio.car.UpdataPasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field and method this id feeds, and findRequiredView
    // reports it if the id is absent from the layout.
    view = finder.findRequiredView(source, R.id.iv_return, "field 'titleBack' and method 'onViewClicked'");
    target.titleBack = finder.castView(view, R.id.iv_return, "field 'titleBack'");
    // The debouncing listener drops rapid repeat taps, so a double tap does not call onViewClicked
    // twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_old, "field 'iv_old' and method 'onViewClicked'");
    target.iv_old = finder.castView(view, R.id.iv_old, "field 'iv_old'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_new, "field 'iv_new' and method 'onViewClicked'");
    target.iv_new = finder.castView(view, R.id.iv_new, "field 'iv_new'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_again, "field 'iv_again' and method 'onViewClicked'");
    target.iv_again = finder.castView(view, R.id.iv_again, "field 'iv_again'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_ok, "field 'tv_ok' and method 'onViewClicked'");
    target.tv_ok = finder.castView(view, R.id.tv_ok, "field 'tv_ok'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.accountEditText = finder.castView(finder.findRequiredView(source, R.id.tv_account, "field 'accountEditText'"), R.id.tv_account, "field 'accountEditText'");
    // This field gets a click listener as well, but onViewClicked has no case for tv_password, so
    // a tap on it does nothing there.
    view = finder.findRequiredView(source, R.id.tv_password, "field 'passwordEditText' and method 'onViewClicked'");
    target.passwordEditText = finder.castView(view, R.id.tv_password, "field 'passwordEditText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.anginPasswordEditText = finder.castView(finder.findRequiredView(source, R.id.tv_password_angin, "field 'anginPasswordEditText'"), R.id.tv_password_angin, "field 'anginPasswordEditText'");
    // btn_back is looked up only to attach the listener; no field keeps it, so unbind has nothing
    // to clear for it.
    view = finder.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // These are the same eight fields bind assigned.
    target.titleBack = null;
    target.iv_old = null;
    target.iv_new = null;
    target.iv_again = null;
    target.tv_ok = null;
    target.accountEditText = null;
    target.passwordEditText = null;
    target.anginPasswordEditText = null;
  }
}
