/*
 * Lists DriverBean assignments as numbered rows with driver name, plate number and a vehicle state
 * badge. The badge maps state 1 to not out and 2 to out, and every other value to returned, each
 * with its own text color and background drawable. Tapping the phone icon hands the row position
 * to the registered remover callback.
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
import com.valtevio.car.paidanbean.DriverBean;

import java.util.List;

public class PaiDanDriverAdapter extends BaseAdapter {
    Context context;
    List<DriverBean> carList;
    public PaiDanDriverAdapter(List<DriverBean> carList, Context context) {
        this.carList = carList;
        this.context = context;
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
    public View getView(final int i, View view, ViewGroup viewGroup) {
       final Holder holder;
       // The holder is created once per inflated row and kept in its tag, so recycled rows skip
       // the findViewById calls.
       if (view == null){
           view = LayoutInflater.from(context).inflate(R.layout.paidan_driver_item,null);
           holder = new Holder();
           holder.tv_name = (TextView) view.findViewById(R.id.tv_title);
           holder.tv_driver = (TextView) view.findViewById(R.id.tv_driver);
           holder.tv_car = (TextView) view.findViewById(R.id.tv_car);
           holder.iv_remove = (ImageView) view.findViewById(R.id.iv_remove);
           holder.iv_phone = (ImageView) view.findViewById(R.id.iv_phone);
           holder.tv_state = (TextView) view.findViewById(R.id.tv_state);
           view.setTag(holder);
       }else {
           holder = (Holder)view.getTag();
       }
       DriverBean driverBean = carList.get(i);
       // Rows are numbered from 1, so position 0 shows 1; the empty-string prefix turns the int
       // into text.
       holder.tv_name.setText(""+(i+1));
       holder.tv_driver.setText("司机:"+driverBean.getDriver());
       holder.tv_car.setText("车牌号码:"+driverBean.getVehicle());
       //1未出车，2已经出车，其余为已经收车
        int vehicleState = driverBean.getVehicleState();
       if (vehicleState == 1){
           //未出车
           holder.tv_state.setText("未出车");
           holder.tv_state.setTextColor(context.getResources().getColor(R.color.cFFFF0000));
           holder.tv_state.setBackground(context.getResources().getDrawable(R.drawable.not_car));
       }else if (vehicleState == 2){
           holder.tv_state.setText("已出车");
           holder.tv_state.setTextColor(context.getResources().getColor(R.color.cFFFF6600));
           holder.tv_state.setBackground(context.getResources().getDrawable(R.drawable.yes_car2));
       }else {
           holder.tv_state.setText("已收车");
           holder.tv_state.setTextColor(context.getResources().getColor(R.color.green2));
           holder.tv_state.setBackground(context.getResources().getDrawable(R.drawable.yes_car));
       }
        // Only the phone icon gets a listener here; it is replaced on each bind and passes this
        // call's position to the remover callback when one is set.
        holder.iv_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              if (removerCallBack != null){
                  removerCallBack.remover(i);
              }
            }
        });
        return view;
    }


    public void setRemoverCallBack(removerCallBack removerCallBack){
        this.removerCallBack = removerCallBack;
    }
    /**
     * Null until setRemoverCallBack runs, in which case phone taps do nothing.
     */
    private removerCallBack removerCallBack;
    class Holder{
       TextView tv_name;
       TextView tv_driver;
       TextView tv_car;
       ImageView iv_phone;
       ImageView iv_remove;
       TextView tv_state;


    }
    public interface removerCallBack{
        void remover(int pos);
    }
}
