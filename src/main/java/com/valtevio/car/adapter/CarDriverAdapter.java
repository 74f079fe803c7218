/*
 * Lists driver and vehicle pairings as numbered rows showing driver name, phone and plate name.
 * The remove icon is shown only when the adapter was created with hasPower true. Clicks on that
 * icon pass the row position to a removerCallBack set through setRemoverCallBack. The adapter
 * itself never changes carList, so the host must update the list and refresh it after a removal.
 */
package com.valtevio.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtevio.car.R;
import com.valtevio.car.paidanbean.CarDriverBean;
import com.valtevio.car.util.LogDog;

import java.util.List;

public class CarDriverAdapter extends BaseAdapter {
    List<CarDriverBean> carList;
    Context context;
    private removerCallBack removerCallBack;
    /**
     * Fixed at construction, it decides the remove icon's visibility for every row.
     */
    private boolean hasPower;

    public CarDriverAdapter(List<CarDriverBean> carList,boolean hasPower, Context context) {
        this.carList = carList;
        this.context = context;
        this.hasPower = hasPower;
    }

    @Override
    public int getCount() {
        return carList.size();
    }

    @Override
    public Object getItem(int i) {
        return carList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        Holder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.car_driver_item, null);
            holder = new Holder();
            holder.tv_name = view.findViewById(R.id.tv_title);
            holder.tv_driver = view.findViewById(R.id.tv_driver);
            holder.tv_car = view.findViewById(R.id.tv_car);
            holder.iv_remove = view.findViewById(R.id.iv_remove);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        CarDriverBean bean = carList.get(position);
        // Logs each bean on every bind, including rebinds while scrolling.
        LogDog.i(bean.toString());
        // Rows are numbered from one: position 0 shows 1, and position 4 shows 5.
        holder.tv_name.setText("" + (position + 1));
        holder.tv_driver.setText("司机:" + bean.getDriverName() + "/" + bean.getPhone());
        holder.tv_car.setText("车牌号码:" + bean.getVehicleName());
        if (hasPower) {
            holder.iv_remove.setVisibility(View.VISIBLE);
        } else {
            holder.iv_remove.setVisibility(View.GONE);
        }
        // Set on every bind, so a recycled row reports its current position; with no callback
        // registered the click does nothing.
        holder.iv_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (removerCallBack != null) {
                    removerCallBack.remover(position);
                }
            }
        });
        return view;
    }

    public void setRemoverCallBack(removerCallBack removerCallBack) {
        this.removerCallBack = removerCallBack;
    }

    class Holder {
        TextView tv_name;
        TextView tv_driver;
        TextView tv_car;
        ImageView iv_remove;

    }

    public interface removerCallBack {
        void remover(int position);

    }
}
