/*
 * Multi-select vehicle list where each row shows the plate with its code in full-width
 * parentheses, a status label and a checkbox bound to CarBean.select. The row and its checkbox
 * share one click listener that flips the flag and then redraws the list. Rows with status 4 or 6
 * get a disabled checkbox and ignore clicks. statusText is package-visible and CarSelectAdapter2
 * calls it too, so the code-to-label mapping is kept in one place.
 */
package com.valtevio.car.car_manage;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.valtevio.car.R;

import java.util.List;

/**
 * 车辆多选列表：车牌（自编号）、设备状态和勾选框，点一行切换 CarBean.select。
 * 设备到期(4)和设备未上线(6)的车辆不能选。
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_car_multi_select, parent, false);
            holder = new ViewHolder();
            holder.cb = convertView.findViewById(R.id.cb);
            holder.tvCar = convertView.findViewById(R.id.tv_car);
            holder.tvStatus = convertView.findViewById(R.id.tv_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final CarBean bean = list.get(position);
        String name = bean.getCarNumber();
        // For example, carNumber "X1" with carCode "07" shows as "X1（07）"; with a null or empty
        // code only the plate shows.
        if (!TextUtils.isEmpty(bean.getCarCode())) {
            name = name + "（" + bean.getCarCode() + "）";
        }
        holder.tvCar.setText(name);
        holder.tvStatus.setText(statusText(bean));
        // Computed on every bind, so a recycled row applies the rule for its current vehicle. It
        // is final so the anonymous listener can read it.
        final boolean selectable = bean.getStatus() != 4 && bean.getStatus() != 6;
        holder.cb.setEnabled(selectable);
        holder.cb.setChecked(bean.isSelect());
        // A new listener is built on every bind and replaces the old one on both views, so a
        // recycled row never toggles the vehicle it showed before.
        View.OnClickListener toggle = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectable) {
                    bean.setSelect(!bean.isSelect());
                }
                // The CheckBox flips its own checked state when tapped, so the list is redrawn and
                // setChecked reapplies bean.isSelect() to keep the box matching the bean.
                notifyDataSetChanged();
            }
        };
        convertView.setOnClickListener(toggle);
        holder.cb.setOnClickListener(toggle);
        return convertView;
    }

    static String statusText(CarBean bean) {
        switch (bean.getStatus()) {
            case 0:
                return "怠速";
            case 1:
                // Only code 1 appends the speed. For example, speed "45" gives 行驶中(45km/h), and an
                // empty speed leaves just the label; unknown codes give "".
                return "行驶中" + (TextUtils.isEmpty(bean.getSpeed()) ? "" : "(" + bean.getSpeed() + "km/h)");
            case 2:
                return "设备拔出";
            case 3:
                return "离线";
            case 4:
                return "设备到期";
            case 5:
                return "熄火";
            case 6:
                return "设备未上线";
            default:
                return "";
        }
    }

    private static final class ViewHolder {
        CheckBox cb;
        TextView tvCar;
        TextView tvStatus;
    }
}
