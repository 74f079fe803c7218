/*
 * Connects the views of the fragment's inflated layout to the fragment's fields and sends their
 * clicks to one handler. bind walks a fixed list of view ids. For each id it finds the view under
 * source, casts it, stores it in the matching LinearLayout field of target, and attaches a
 * debouncing click listener that forwards to target.onViewClicked. Three ids get only the listener
 * and no field. WorkFragment calls ButterKnife.bind after inflating its view and
 * ButterKnife.unbind in onDestroyView, and these calls reach bind and unbind here.
 */
package com.valtevio.car.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valtevio.car.R;

/**
 * Typed to any WorkFragment subtype, so the same binder serves the fragment and its subclasses.
 * The fields it writes have no access modifier in WorkFragment, which is why this class has to sit
 * in the same package.
 */
public class WorkFragment$$ViewBinder<T extends WorkFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root view passed to ButterKnife.bind, and finder knows how to search it. A
   * missing id or a view of the wrong type makes findRequiredView or castView throw, and the
   * quoted description names the field or method in the message. A layout change that drops one of
   * these ids therefore fails at bind time rather than on first use.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every id, so each block has to finish attaching its listener before
    // the next lookup overwrites it.
    View view;
    // Lookup and cast are separate steps because the same view also needs the listener. The uncast
    // View stays in view, and only the cast result goes into the field.
    view = finder.findRequiredView(source, R.id.car2, "field 'car2' and method 'onViewClicked'");
    // castView checks that the found view fits the field's LinearLayout type before the
    // assignment.
    target.car2 = finder.castView(view, R.id.car2, "field 'car2'");
    // DebouncingOnClickListener drops a click that arrives before the previous handled click has
    // been re-enabled on the main thread. A quick double tap therefore starts one screen, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener here forwards to the same method and passes the clicked view, so the
        // handler can switch on its id.
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.add2, "field 'add2' and method 'onViewClicked'");
    target.add2 = finder.castView(view, R.id.add2, "field 'add2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.cashoil, "field 'cashoil' and method 'onViewClicked'");
    target.cashoil = finder.castView(view, R.id.cashoil, "field 'cashoil'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.oil2, "field 'oil2' and method 'onViewClicked'");
    target.oil2 = finder.castView(view, R.id.oil2, "field 'oil2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.car_location, "field 'carLocation' and method 'onViewClicked'");
    target.carLocation = finder.castView(view, R.id.car_location, "field 'carLocation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.car_track, "field 'carTrack' and method 'onViewClicked'");
    target.carTrack = finder.castView(view, R.id.car_track, "field 'carTrack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.obd, "field 'obd' and method 'onViewClicked'");
    target.obd = finder.castView(view, R.id.obd, "field 'obd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.car_status, "field 'carStatus' and method 'onViewClicked'");
    target.carStatus = finder.castView(view, R.id.car_status, "field 'carStatus'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.caroil, "field 'caroil' and method 'onViewClicked'");
    target.caroil = finder.castView(view, R.id.caroil, "field 'caroil'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.car_stop, "field 'carStop' and method 'onViewClicked'");
    target.carStop = finder.castView(view, R.id.car_stop, "field 'carStop'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.car_use, "field 'carUse' and method 'onViewClicked'");
    target.carUse = finder.castView(view, R.id.car_use, "field 'carUse'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.kpi, "field 'kpi' and method 'onViewClicked'");
    target.kpi = finder.castView(view, R.id.kpi, "field 'kpi'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.bumenyongche, "field 'bumenyongche' and method 'onViewClicked'");
    target.bumenyongche = finder.castView(view, R.id.bumenyongche, "field 'bumenyongche'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.driverbehavior, "field 'driverbehavior' and method 'onViewClicked'");
    target.driverbehavior = finder.castView(view, R.id.driverbehavior, "field 'driverbehavior'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.mothcar, "field 'mothcar' and method 'onViewClicked'");
    target.mothcar = finder.castView(view, R.id.mothcar, "field 'mothcar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The warning tile is both a field and a click source. The fragment also uses this field as
    // the anchor for its badge, so the field must be set before onCreateView builds the badge.
    view = finder.findRequiredView(source, R.id.warning, "field 'warning' and method 'onViewClicked'");
    target.warning = finder.castView(view, R.id.warning, "field 'warning'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.shenpi, "field 'shenpi' and method 'onViewClicked'");
    target.shenpi = finder.castView(view, R.id.shenpi, "field 'shenpi'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.cartop, "field 'cartop' and method 'onViewClicked'");
    target.cartop = finder.castView(view, R.id.cartop, "field 'cartop'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Same pattern as above. For this tile the handler first checks the user's pdstatus instead of
    // opening a screen directly.
    view = finder.findRequiredView(source, R.id.ll_paidan, "field 'll_paidan' and method 'onViewClicked'");
    target.ll_paidan = finder.castView(view, R.id.ll_paidan, "field 'll_paidan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_biaozhi, "field 'll_biaozhi' and method 'onViewClicked'");
    target.ll_biaozhi = finder.castView(view, R.id.ll_biaozhi, "field 'll_biaozhi'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_yongche, "field 'll_yongche' and method 'onViewClicked'");
    target.ll_yongche = finder.castView(view, R.id.ll_yongche, "field 'll_yongche'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_yongche_sp, "field 'll_yongche_sp' and method 'onViewClicked'");
    target.ll_yongche_sp = finder.castView(view, R.id.ll_yongche_sp, "field 'll_yongche_sp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // From here on, the ids have no field in WorkFragment. Only the listener is attached, the
    // description names only the method, and these ids are absent from unbind.
    view = finder.findRequiredView(source, R.id.carnum, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Listener-only case. The handler tells this id and the next one apart by the type extra it
    // sends to the same WeiBaoManager screen: 0 for this id and 1 for the next.
    view = finder.findRequiredView(source, R.id.ll_weibao_shenqing, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_weibao_shenpi, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Clears the 22 fields that bind assigned, so the fragment holds no reference to the destroyed
   * view tree. The listeners stay attached to the views themselves rather than to the fragment.
   */
  @Override
  public void unbind(T target) {
    target.car2 = null;
    target.add2 = null;
    target.cashoil = null;
    target.oil2 = null;
    target.carLocation = null;
    target.carTrack = null;
    target.obd = null;
    target.carStatus = null;
    target.caroil = null;
    target.carStop = null;
    target.carUse = null;
    target.kpi = null;
    target.bumenyongche = null;
    target.driverbehavior = null;
    target.mothcar = null;
    target.warning = null;
    target.shenpi = null;
    target.cartop = null;
    target.ll_paidan = null;
    target.ll_biaozhi = null;
    target.ll_yongche = null;
    target.ll_yongche_sp = null;
  }
}
