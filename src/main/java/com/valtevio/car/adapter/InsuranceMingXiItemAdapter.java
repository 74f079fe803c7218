/*
 * Lists the insurance detail lines of a report, one row per InsuranceReportPart showing its
 * insurance type, premium and insured sum, and reuses recycled rows through a cached holder.
 */
package com.valtevio.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valtevio.car.R;
import com.valtevio.car.car.InsuranceReportPart;

import java.util.List;

public class InsuranceMingXiItemAdapter extends BaseAdapter {

    Context context;
    /**
     * Held by reference, so the list must not be null when getCount is called.
     */
    List<InsuranceReportPart> list;

    public InsuranceMingXiItemAdapter(List<InsuranceReportPart> insuranceReportDetailList, Context context) {
        this.list = insuranceReportDetailList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holderOil = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.insurance_parts_item_xianqing, null);
            holderOil = new Holder();
            holderOil.tv_number = convertView.findViewById(R.id.tv_number);
            // edit_name is bound to the tv_price view and shows the premium. edit_number is bound
            // to tv_sum and shows the insured sum.
            holderOil.edit_name = convertView.findViewById(R.id.tv_price);
            holderOil.edit_number = convertView.findViewById(R.id.tv_sum);
            convertView.setTag(holderOil);
        } else {
            holderOil = (Holder) convertView.getTag();
        }
        final InsuranceReportPart reportPart = list.get(position);
        // A null entry is skipped, so that row keeps the text of the layout or of the recycled
        // view.
        if (reportPart != null) {
            holderOil.tv_number.setText(reportPart.getInsuranceType());
            holderOil.edit_name.setText(reportPart.getPremium());
            holderOil.edit_number.setText(reportPart.getInsuranceSum());
        }
        return convertView;
    }

    class Holder {
        TextView tv_number;
        TextView edit_name;
        TextView edit_number;
    }

}
