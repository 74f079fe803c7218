/*
 * Connects the activity's annotated fields to the views of its inflated layout and sends clicks on
 * five of them to one handler. bind looks up each id in source through the Finder, casts the view
 * to the field's declared type and stores it on target. ivReturn, btnBack, ck1, ck2 and
 * btnOilSubmit also get a debouncing click listener that passes the clicked view to
 * target.onViewClicked, which then dispatches on the view id. unbind clears the same twenty-six
 * fields that bind sets, so it belongs after bind.
 */
package com.valtevio.car.car;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valtevio.car.R;

/**
 * T is bounded by the activity so the binder can write that activity's package-private fields
 * directly.
 */
public class CarShenPiDetailActivity$$ViewBinder<T extends CarShenPiDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming this description, when the layout has no iv_return view. A
    // missing id stops binding at that point rather than leaving a null field, and the same holds
    // for every lookup below.
    view = finder.findRequiredView(source, R.id.iv_return, "field 'ivReturn' and method 'onViewClicked'");
    // castView hands back the view typed as the field expects; the description only ends up in the
    // error thrown when the view is of another type.
    target.ivReturn = finder.castView(view, R.id.iv_return, "field 'ivReturn'");
    // A DebouncingOnClickListener drops a click that arrives while an earlier click from any such
    // listener is still pending, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The back button uses the same handler; onViewClicked tells it apart from iv_return by id,
    // and both close the activity.
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onViewClicked'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views with no click handler are only looked up and cast, but a failed lookup here still
    // aborts the rest of bind.
    target.relative = finder.castView((View) finder.findRequiredView(source, R.id.relative, "field 'relative'"), R.id.relative, "field 'relative'");
    target.etOilCarNumber1 = finder.castView((View) finder.findRequiredView(source, R.id.et_oil_carNumber1, "field 'etOilCarNumber1'"), R.id.et_oil_carNumber1, "field 'etOilCarNumber1'");
    target.etOilCarNumber2 = finder.castView((View) finder.findRequiredView(source, R.id.et_oil_carNumber2, "field 'etOilCarNumber2'"), R.id.et_oil_carNumber2, "field 'etOilCarNumber2'");
    target.etOilCarNumber3 = finder.castView((View) finder.findRequiredView(source, R.id.et_oil_carNumber3, "field 'etOilCarNumber3'"), R.id.et_oil_carNumber3, "field 'etOilCarNumber3'");
    target.etOilCarNumber4 = finder.castView((View) finder.findRequiredView(source, R.id.et_oil_carNumber4, "field 'etOilCarNumber4'"), R.id.et_oil_carNumber4, "field 'etOilCarNumber4'");
    target.etOilCarNumber5 = finder.castView((View) finder.findRequiredView(source, R.id.et_oil_carNumber5, "field 'etOilCarNumber5'"), R.id.et_oil_carNumber5, "field 'etOilCarNumber5'");
    target.etOilCarNumber6 = finder.castView((View) finder.findRequiredView(source, R.id.et_oil_carNumber6, "field 'etOilCarNumber6'"), R.id.et_oil_carNumber6, "field 'etOilCarNumber6'");
    target.etOilCarNumber7 = finder.castView((View) finder.findRequiredView(source, R.id.et_oil_carNumber7, "field 'etOilCarNumber7'"), R.id.et_oil_carNumber7, "field 'etOilCarNumber7'");
    target.etOilCarNumber8 = finder.castView((View) finder.findRequiredView(source, R.id.et_oil_carNumber8, "field 'etOilCarNumber8'"), R.id.et_oil_carNumber8, "field 'etOilCarNumber8'");
    target.tv61 = finder.castView((View) finder.findRequiredView(source, R.id.tv6_1, "field 'tv61'"), R.id.tv6_1, "field 'tv61'");
    // ck1 and ck2 go through the shared handler, which forces the tapped box on and the other off,
    // so the pair acts as a single choice.
    view = finder.findRequiredView(source, R.id.ck1, "field 'ck1' and method 'onViewClicked'");
    target.ck1 = finder.castView(view, R.id.ck1, "field 'ck1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ck2, "field 'ck2' and method 'onViewClicked'");
    target.ck2 = finder.castView(view, R.id.ck2, "field 'ck2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ll611 = finder.castView((View) finder.findRequiredView(source, R.id.ll6_1_1, "field 'll611'"), R.id.ll6_1_1, "field 'll611'");
    target.ll61 = finder.castView((View) finder.findRequiredView(source, R.id.ll6_1, "field 'll61'"), R.id.ll6_1, "field 'll61'");
    target.spSub = finder.castView((View) finder.findRequiredView(source, R.id.sp_sub, "field 'spSub'"), R.id.sp_sub, "field 'spSub'");
    target.llSub = finder.castView((View) finder.findRequiredView(source, R.id.ll_sub, "field 'llSub'"), R.id.ll_sub, "field 'llSub'");
    target.et = finder.castView((View) finder.findRequiredView(source, R.id.et, "field 'et'"), R.id.et, "field 'et'");
    target.ll62 = finder.castView((View) finder.findRequiredView(source, R.id.ll6_2, "field 'll62'"), R.id.ll6_2, "field 'll62'");
    target.tvCc = finder.castView((View) finder.findRequiredView(source, R.id.tv_cc, "field 'tvCc'"), R.id.tv_cc, "field 'tvCc'");
    target.llCc = finder.castView((View) finder.findRequiredView(source, R.id.ll_cc, "field 'llCc'"), R.id.ll_cc, "field 'llCc'");
    target.rlCc = finder.castView((View) finder.findRequiredView(source, R.id.rl_cc, "field 'rlCc'"), R.id.rl_cc, "field 'rlCc'");
    target.ll6 = finder.castView((View) finder.findRequiredView(source, R.id.ll6, "field 'll6'"), R.id.ll6, "field 'll6'");
    target.linearLayout = finder.castView((View) finder.findRequiredView(source, R.id.linearLayout, "field 'linearLayout'"), R.id.linearLayout, "field 'linearLayout'");
    // The submit button is bound last; its click runs the empty-remark check in onViewClicked
    // before any request is sent.
    view = finder.findRequiredView(source, R.id.btn_oil_submit, "field 'btnOilSubmit' and method 'onViewClicked'");
    target.btnOilSubmit = finder.castView(view, R.id.btn_oil_submit, "field 'btnOilSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Only the fields are reset. The views keep their click listeners, and calling this without a
   * prior bind just writes nulls.
   */
  @Override public void unbind(T target) {
    target.ivReturn = null;
    target.btnBack = null;
    target.relative = null;
    target.etOilCarNumber1 = null;
    target.etOilCarNumber2 = null;
    target.etOilCarNumber3 = null;
    target.etOilCarNumber4 = null;
    target.etOilCarNumber5 = null;
    target.etOilCarNumber6 = null;
    target.etOilCarNumber7 = null;
    target.etOilCarNumber8 = null;
    target.tv61 = null;
    target.ck1 = null;
    target.ck2 = null;
    target.ll611 = null;
    target.ll61 = null;
    target.spSub = null;
    target.llSub = null;
    target.et = null;
    target.ll62 = null;
    target.tvCc = null;
    target.llCc = null;
    target.rlCc = null;
    target.ll6 = null;
    target.linearLayout = null;
    target.btnOilSubmit = null;
  }
}
