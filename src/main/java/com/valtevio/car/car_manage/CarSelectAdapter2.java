/*
 * List of located vehicles that highlights one row as the current vehicle. current is fixed in the
 * constructor, so moving the highlight needs a new adapter. getView reuses the inflated row but
 * looks up both TextViews on every call, fills in the plate with its code and the shared status
 * label, then colors the current row.
 */
package com.valtevio.car.car_manage;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valtevio.car.R;

import java.util.ArrayList;

/**
 * 已定位车辆列表（地图右上角弹窗）：车牌（自编号）和状态，当前查看的车辆高亮。
 */
public class CarSelectAdapter2 extends BaseAdapter {
    private final Context context;
    private final ArrayList<CarBean> list;
    private final int current;

    public CarSelectAdapter2(Context context, ArrayList<CarBean> list, int current) {
        this.context = context;
        this.list = list;
        this.current = current;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_car_select2, parent, false);
        }
        CarBean bean = list.get(position);
        TextView tv1 = convertView.findViewById(R.id.tv1);
        TextView tv2 = convertView.findViewById(R.id.tv2);
        String name = bean.getCarNumber();
        if (!TextUtils.isEmpty(bean.getCarCode())) {
            name = name + "（" + bean.getCarCode() + "）";
        }
        tv1.setText(name);
        tv2.setText(CarMultiSelectAdapter.statusText(bean));
        // The highlight is matched by position, not by vehicle, so it follows the index: current 2
        // marks the third row, and a value outside the list marks none.
        boolean selected = position == current;
        tv1.setSelected(selected);
        // Both the color and the selected state are set in either case, so a recycled row that was
        // highlighted returns to the normal color.
        tv1.setTextColor(context.getResources().getColor(selected ? R.color.cFF266EFF : R.color.c333));
        return convertView;
    }
}
