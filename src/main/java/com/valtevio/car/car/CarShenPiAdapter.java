/*
 * Fills one row per ApprovedEntity for CarShenPiActivity. convert casts the untyped item to
 * ApprovedEntity and writes the plate number, approval state and date into the row's text views.
 * The type field changes only the spacing of the state label.
 */
package com.valtevio.car.car;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valtevio.car.R;

import java.util.List;

public class CarShenPiAdapter extends BaseQuickAdapter {
    /**
     * Set through the first constructor or setType; the other two constructors leave it at 0.
     */
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public CarShenPiAdapter(@LayoutRes int layoutResId, @Nullable List data, int type) {
        super(layoutResId, data);
        this.type = type;
    }

    public CarShenPiAdapter(@Nullable List data) {
        super(data);
    }

    public CarShenPiAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        TextView textView5 = baseViewHolder.getView(R.id.textView5);
        TextView textView6 = baseViewHolder.getView(R.id.textView6);
        TextView textView7 = baseViewHolder.getView(R.id.textview7);
        TextView textView8 = baseViewHolder.getView(R.id.textview8);
        // The adapter is raw-typed, so this cast throws if the list holds anything other than
        // ApprovedEntity.
        ApprovedBean.ApprovedEntity applyinfoListBean = (ApprovedBean.ApprovedEntity) o;

        textView6.setText("车牌号：" + applyinfoListBean.getVehiclecard());
        // Type 0 puts no space after the full-width colon and other types put one space; the date
        // text is the same in both branches.
        if (type == 0) {
            textView7.setText("审批状态：" + applyinfoListBean.getAudstate());
            textView8.setText(applyinfoListBean.getOildate());//加油日期
        } else {
            textView7.setText("审批状态： " + applyinfoListBean.getAudstate());
            textView8.setText(applyinfoListBean.getOildate());//加油日期
        }


    }
}
