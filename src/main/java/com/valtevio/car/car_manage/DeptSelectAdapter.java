/*
 * Multi-select list of departments that reuses the vehicle multi-select row layout. The vehicle
 * text view shows parent>department, the status view is blanked, and the checkbox mirrors
 * DeptBean.select. A click on the row or on the checkbox flips the flag and redraws the list.
 * Unlike the vehicle list, every row can be selected.
 */
package com.valtevio.car.car_manage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.valtevio.car.R;

import java.util.List;

/**
 * 部门选择列表：上级部门>部门 和勾选框，点一行切换 DeptBean.select。
 */
public class DeptSelectAdapter extends BaseAdapter {
    private final Context context;
    private final List<DeptBean> list;

    public DeptSelectAdapter(Context context, List<DeptBean> list) {
        this.context = context;
        this.list = list;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_car_multi_select, parent, false);
        }
        final DeptBean bean = list.get(position);
        CheckBox cb = convertView.findViewById(R.id.cb);
        TextView tv = convertView.findViewById(R.id.tv_car);
        TextView tvStatus = convertView.findViewById(R.id.tv_status);
        // String concatenation turns a null parent name into "null", so such a row reads
        // "null>Name".
        tv.setText(bean.getpName() + ">" + bean.getDeptName());
        // The status slot of the shared layout is cleared so it stays empty for departments.
        tvStatus.setText("");
        cb.setChecked(bean.isSelect());
        // A fresh listener on every bind captures this row's bean, so a recycled view toggles the
        // right department.
        View.OnClickListener toggle = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bean.setSelect(!bean.isSelect());
                notifyDataSetChanged();
            }
        };
        convertView.setOnClickListener(toggle);
        cb.setOnClickListener(toggle);
        return convertView;
    }
}
