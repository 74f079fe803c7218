/*
 * Binds the views of MyselfFragment's layout to its fields and sends clicks on its rows and links
 * to one handler. bind looks up each id through the supplied Finder and casts the view into the
 * matching target field. For clickable views it also attaches a DebouncingOnClickListener that
 * passes the clicked view to target.onViewClicked, which branches on the view id. unbind sets
 * those fields back to null; the fragment calls it from onDestroyView, so the fields hold views
 * only between bind and that call.
 */
package com.valtevio.car.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valtevio.car.R;

/**
 * Generic over the fragment type so the same binder serves MyselfFragment and its subclasses;
 * fields are written directly, so they cannot be private in the target.
 */
public class  MyselfFragment$$ViewBinder<T extends com.valtevio.car.fragment.MyselfFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each lookup is followed at once by its cast and
    // listener, so a listener always lands on the view that was just found.
    View view;
    // The description string names the field (and method, where there is one) so that a missing or
    // mistyped id in the layout is reported against the member it was meant for.
    view = finder.findRequiredView(source, R.id.tv_password, "field 'tvPassword'");
    target.tvPassword = finder.castView(view, R.id.tv_password, "field 'tvPassword'");
    view = finder.findRequiredView(source, R.id.ll_password, "field 'llPassword' and method 'onViewClicked'");
    target.llPassword = finder.castView(view, R.id.ll_password, "field 'llPassword'");
    // Every clickable view gets its own debouncing listener, and all of them call the same
    // onViewClicked; the debounce drops a quick repeat click, so a double tap does not open a
    // screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_personal, "field 'llPersonal' and method 'onViewClicked'");
    target.llPersonal = finder.castView(view, R.id.ll_personal, "field 'llPersonal'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_face, "field 'llFace' and method 'onViewClicked'");
    target.llFace = finder.castView(view, R.id.ll_face, "field 'llFace'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_feedback, "field 'll_feedback' and method 'onViewClicked'");
    target.ll_feedback = finder.castView(view, R.id.ll_feedback, "field 'll_feedback'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_out, "field 'llOut' and method 'onViewClicked'");
    target.llOut = finder.castView(view, R.id.ll_out, "field 'llOut'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_parent, "field 'llParent'");
    target.llParent = finder.castView(view, R.id.ll_parent, "field 'llParent'");
    view = finder.findRequiredView(source, R.id.tv_agreement, "field 'tv_agreement' and method 'onViewClicked'");
    target.tv_agreement = finder.castView(view, R.id.tv_agreement, "field 'tv_agreement'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_policy, "field 'tv_policy' and method 'onViewClicked'");
    target.tv_policy = finder.castView(view, R.id.tv_policy, "field 'tv_policy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_state, "field 'tv_state'");
    target.tv_state = finder.castView(view, R.id.tv_state, "field 'tv_state'");
    view = finder.findRequiredView(source, R.id.ll_check, "field 'll_check' and method 'onViewClicked'");
    target.ll_check = finder.castView(view, R.id.ll_check, "field 'll_check'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_version, "field 'tv_version'");
    target.tv_version = finder.castView(view, R.id.tv_version, "field 'tv_version'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.iv_my, "field 'iv_my'");
    target.iv_my = finder.castView(view, R.id.iv_my, "field 'iv_my'");
    // The id tv_err_count feeds the field tvCount; the names differ, so renaming either side must
    // keep this pairing.
    view = finder.findRequiredView(source, R.id.tv_err_count, "field 'tvCount'");
    target.tvCount = finder.castView(view, R.id.tv_err_count, "field 'tvCount'");
    view = finder.findRequiredView(source, R.id.switch_finger, "field 'switch_finger'");
    target.switch_finger = finder.castView(view, R.id.switch_finger, "field 'switch_finger'");
    // ll_journal is stored in llLog, while the fragment's switch matches on R.id.ll_journal for
    // this row.
    view = finder.findRequiredView(source, R.id.ll_journal, "field 'llLog' and method 'onViewClicked'");
    target.llLog = finder.castView(view, R.id.ll_journal, "field 'llLog'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.notification_switch, "field 'notification_switch'");
    target.notification_switch = finder.castView(view, R.id.notification_switch, "field 'notification_switch'");
    view = finder.findRequiredView(source, R.id.ll_notification, "field 'll_notification' and method 'onViewClicked'");
    target.ll_notification = finder.castView(view, R.id.ll_notification, "field 'll_notification'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // ll_about and ll_help get a click listener but no field, which is why unbind has nothing to
    // clear for them.
    view = finder.findRequiredView(source, R.id.ll_about, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_help, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears every field set in bind so the fragment holds no references to the destroyed view
   * hierarchy; code that runs later must check a field for null before using it.
   */
  @Override
  public void unbind(T target) {
    target.tvPassword = null;
    target.llPassword = null;
    target.llPersonal = null;
    target.llFace = null;
    target.ll_feedback = null;
    target.llOut = null;
    target.llParent = null;
    target.tv_agreement = null;
    target.tv_policy = null;
    target.tv_state = null;
    target.ll_check = null;
    target.tv_version = null;
    target.tv_name = null;
    target.iv_my = null;
    target.tvCount = null;
    target.switch_finger = null;
    target.llLog = null;
    target.notification_switch = null;
    target.ll_notification = null;
  }
}
