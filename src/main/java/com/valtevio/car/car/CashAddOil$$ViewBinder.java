/*
 * Binds the views of the fuel-entry screen to the fields of `CashAddOil` and clears them again.
 * `bind` looks up each view by its resource ID in `source`, casts it and stores it in the matching
 * target field. Three of those views also get a click listener: the return icon, the back button
 * and the submit button. `unbind` sets the same 17 fields back to null.
 */
package com.valtevio.car.car;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valtevio.car.R;

public class CashAddOil$$ViewBinder<T extends com.valtevio.car.car.CashAddOil> implements ButterKnife.ViewBinder<T> {
  /**
   * `findRequiredView` fails with the quoted description when the layout lacks the ID, so every
   * view listed here must exist in the inflated layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The same local `view` is reused for each clickable view, so the cast field and its listener
    // refer to one object.
    view = finder.findRequiredView(source, R.id.iv_return, "field 'ivReturn' and method 'onViewClicked'");
    target.ivReturn = finder.castView(view, R.id.iv_return, "field 'ivReturn'");
    // `DebouncingOnClickListener` drops repeated clicks that arrive before its reset runs, so one
    // tap forwards a single `onViewClicked` call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onViewClicked'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These views are only assigned to fields; they get no click listener here.
    target.relative = finder.castView(finder.findRequiredView(source, R.id.relative, "field 'relative'"), R.id.relative, "field 'relative'");
    target.spOilType1 = finder.castView(finder.findRequiredView(source, R.id.sp_oil_type1, "field 'spOilType1'"), R.id.sp_oil_type1, "field 'spOilType1'");
    target.spOilType2 = finder.castView(finder.findRequiredView(source, R.id.sp_oil_type2, "field 'spOilType2'"), R.id.sp_oil_type2, "field 'spOilType2'");
    target.etOilCarNumber = finder.castView(finder.findRequiredView(source, R.id.et_oil_carNumber, "field 'etOilCarNumber'"), R.id.et_oil_carNumber, "field 'etOilCarNumber'");
    target.carNumber = finder.castView(finder.findRequiredView(source, R.id.carNumber, "field 'carNumber'"), R.id.carNumber, "field 'carNumber'");
    target.spOilType3 = finder.castView(finder.findRequiredView(source, R.id.sp_oil_type3, "field 'spOilType3'"), R.id.sp_oil_type3, "field 'spOilType3'");
    target.spOilType4 = finder.castView(finder.findRequiredView(source, R.id.sp_oil_type4, "field 'spOilType4'"), R.id.sp_oil_type4, "field 'spOilType4'");
    target.etOilCarNumber2 = finder.castView(finder.findRequiredView(source, R.id.et_oil_carNumber2, "field 'etOilCarNumber2'"), R.id.et_oil_carNumber2, "field 'etOilCarNumber2'");
    target.etOilCarNumber3 = finder.castView(finder.findRequiredView(source, R.id.et_oil_carNumber3, "field 'etOilCarNumber3'"), R.id.et_oil_carNumber3, "field 'etOilCarNumber3'");
    target.etOilCarNumber4 = finder.castView(finder.findRequiredView(source, R.id.et_oil_carNumber4, "field 'etOilCarNumber4'"), R.id.et_oil_carNumber4, "field 'etOilCarNumber4'");
    view = finder.findRequiredView(source, R.id.btn_oil_submit, "field 'btnOilSubmit' and method 'onViewClicked'");
    target.btnOilSubmit = finder.castView(view, R.id.btn_oil_submit, "field 'btnOilSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The field name `imgv` differs from its resource ID `img_oil`; the quoted text is what shows
    // in the lookup error.
    target.imgv = finder.castView(finder.findRequiredView(source, R.id.img_oil, "field 'imgv'"), R.id.img_oil, "field 'imgv'");
    target.btnOilPhote = finder.castView(finder.findRequiredView(source, R.id.btn_oil_phote, "field 'btnOilPhote'"), R.id.btn_oil_phote, "field 'btnOilPhote'");
    target.btnOilReset = finder.castView(finder.findRequiredView(source, R.id.btn_oil_reset, "field 'btnOilReset'"), R.id.btn_oil_reset, "field 'btnOilReset'");
    target.btnSelectPic = finder.castView(finder.findRequiredView(source, R.id.btn_select_pic, "field 'btnSelectPic'"), R.id.btn_select_pic, "field 'btnSelectPic'");
  }

  /**
   * Sets to null every field that `bind` assigned, so the target keeps no view references after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.ivReturn = null;
    target.btnBack = null;
    target.relative = null;
    target.spOilType1 = null;
    target.spOilType2 = null;
    target.etOilCarNumber = null;
    target.carNumber = null;
    target.spOilType3 = null;
    target.spOilType4 = null;
    target.etOilCarNumber2 = null;
    target.etOilCarNumber3 = null;
    target.etOilCarNumber4 = null;
    target.btnOilSubmit = null;
    target.imgv = null;
    target.btnOilPhote = null;
    target.btnOilReset = null;
    target.btnSelectPic = null;
  }
}
