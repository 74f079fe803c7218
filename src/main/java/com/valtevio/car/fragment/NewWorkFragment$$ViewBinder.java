/*
 * Binds and releases the four views that NewWorkFragment reads from its layout. bind finds each id
 * in the source through the Finder, which insists the view exists, then casts it to the field's
 * type. unbind sets the same four fields back to null, so the fragment keeps no views once its
 * view is gone.
 */
package com.valtevio.car.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.valtevio.car.R;
import com.valtevio.car.util.MyGridView;

public class NewWorkFragment$$ViewBinder<T extends com.valtevio.car.fragment.NewWorkFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.data_gridview, "field 'data_gridview'");
        target.data_gridview = (MyGridView) finder.castView(view, R.id.data_gridview, "field 'data_gridview'");
        view = finder.findRequiredView(source, R.id.car_gridview, "field 'car_gridview'");
        target.car_gridview = (MyGridView) finder.castView(view, R.id.car_gridview, "field 'car_gridview'");
        view = finder.findRequiredView(source, R.id.ll_user, "field 'll_user'");
        target.ll_user = (LinearLayout) finder.castView(view, R.id.ll_user, "field 'll_user'");
        view = finder.findRequiredView(source, R.id.ll_admin, "field 'll_admin'");
        target.ll_admin = (LinearLayout) finder.castView(view, R.id.ll_admin, "field 'll_admin'");
    }

    /**
     * Reached through ButterKnife.unbind, which NewWorkFragment.onDestroyView calls.
     */
    @Override
    public void unbind(final T target) {
        target.data_gridview = null;
        target.car_gridview = null;
        target.ll_user = null;
        target.ll_admin = null;
    }
}
