/*
 * Renders one row per entry in carList, numbered from 1, showing its plate text and a remove icon,
 * and for every pcType other than 1 also the driver at the same index in driverList. Clicks on the
 * remove icon are forwarded, with the row position, to the callback installed through
 * setRemoverCallBack. The adapter only reads the two lists, so any removal has to be done by that
 * callback's owner.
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
import com.valtevio.car.paidanbean.Approval;
import com.valtevio.car.paidanbean.PaiDanBean;

import java.util.List;

public class AddCarDriverAdapter extends BaseAdapter {
    /**
     * Source of the rows; driverList is read by the same index, so the two lists are paired by
     * position.
     */
    List<Approval> carList;
    List<PaiDanBean> driverList;
    Context context;
    /**
     * Null until setRemoverCallBack is called; remove clicks before that do nothing.
     */
    private removerCallBack removerCallBack;
    int pcType;//派车类型
    /**
     * Decides whether each row shows its remove icon.
     */
    private boolean hasPower;


    public AddCarDriverAdapter(List<Approval> list, List<PaiDanBean> driverList, int pcType, boolean hasPower, Context context) {
        this.carList = list;
        this.context = context;
        this.driverList = driverList;
        this.pcType = pcType;
        this.hasPower = hasPower;
    }

    @Override
    public int getCount() {
        // The count comes from carList alone, so when pcType is not 1, driverList needs at least
        // as many entries or getView fails on the missing index.
        return carList.size();
    }

    @Override
    public Object getItem(int position) {
        return carList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.paidan_hebin_item, null);
            holder = new Holder();
            holder.tv_name = convertView.findViewById(R.id.tv_title);
            holder.tv_driver = convertView.findViewById(R.id.tv_driver);
            holder.tv_car = convertView.findViewById(R.id.tv_car);
            holder.iv_remove = convertView.findViewById(R.id.iv_remove);
            // The holder is kept in the view's tag so a recycled row skips the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        Approval approval = carList.get(position);
        // The addition runs before the string concatenation, so position 2 shows "3".
        holder.tv_name.setText(position + 1 + "");
        if (pcType == 1) {
            holder.tv_driver.setVisibility(View.GONE);
        } else {
            PaiDanBean paiDanBean = driverList.get(position);
            holder.tv_driver.setText("司机:" + paiDanBean.getName() + "/" + paiDanBean.getPhone());
            holder.tv_driver.setVisibility(View.VISIBLE);
        }
        holder.tv_car.setText("车牌号码:" + approval.getName());
        if(hasPower){
            holder.iv_remove.setVisibility(View.VISIBLE);
        }else{
            holder.iv_remove.setVisibility(View.GONE);
        }
        // A fresh listener is set on every bind so the captured position is the row currently
        // shown, not the row this recycled view held before.
        holder.iv_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (removerCallBack != null) {
                    removerCallBack.remover(position);
                }
            }
        });

        return convertView;
    }

    /**
     * The field is read at click time, so a callback set after rows are drawn still receives their
     * clicks.
     */
    public void setRemoverCallBack(AddCarDriverAdapter.removerCallBack removerCallBack) {
        this.removerCallBack = removerCallBack;
    }

    public interface removerCallBack {
        void remover(int position);

    }

    class Holder {
        TextView tv_name, tv_car, tv_driver;
        ImageView iv_remove;
    }
}
