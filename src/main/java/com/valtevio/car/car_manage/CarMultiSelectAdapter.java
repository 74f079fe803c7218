package com.valtevio.car.car_manage;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtevio.car.R;

import java.util.List;

/**
 * 车辆多选列表：车牌（别名）和选中标记，每辆车的选中状态在 CarBean.select 上，可同时选中多辆。
 */
public class CarMultiSelectAdapter extends BaseAdapter {
    private final Context context;
    private final List<CarBean> list;

    public CarMultiSelectAdapter(Context context, List<CarBean> list) {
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_singleselect_dialog_item, parent, false);
            holder = new ViewHolder();
            holder.iv = convertView.findViewById(R.id.iv1);
            holder.tv = convertView.findViewById(R.id.tv1);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CarBean bean = list.get(position);
        String name = bean.getCarNumber();
        if (!TextUtils.isEmpty(bean.getCarCode())) {
            name = name + "（" + bean.getCarCode() + "）";
        }
        holder.tv.setText(name);
        holder.tv.setSelected(bean.isSelect());
        holder.iv.setSelected(bean.isSelect());
        return convertView;
    }

    private static final class ViewHolder {
        ImageView iv;
        TextView tv;
    }
}
