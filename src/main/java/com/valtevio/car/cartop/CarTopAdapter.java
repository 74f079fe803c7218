package com.valtevio.car.cartop;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valtevio.car.R;
import com.valtevio.car.util.Utils;

import java.util.List;

/**
 * Each item is one ranking card: a list of six entities. Indexes 0–2 fill the cartoptype column
 * and 3–5 the cartoptype2 column. CarTopFragment builds this shape.
 */
public class CarTopAdapter extends BaseQuickAdapter {

    public CarTopAdapter(int layoutResId, List data) {
        super(layoutResId, data);


    }

    public CarTopAdapter(List data) {
        super(data);
    }

    public CarTopAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        ImageView imageView = helper.getView(R.id.iv1);
        TextView title = helper.getView(R.id.title);
        TextView time = helper.getView(R.id.time);
        String s = Utils.getCurrentDay1();
        // Drops the first five characters of the current-day string, so the range shows the end
        // date without them.
        String substring = s.substring(5, s.length());
        time.setText(Utils.getLastMonth1() + "至" + substring);
        TextView cartoptype = helper.getView(R.id.cartoptype);
        TextView cartoptype2 = helper.getView(R.id.cartoptype2);
        TextView car1 = helper.getView(R.id.car1);
        TextView car2 = helper.getView(R.id.car2);
        TextView car3 = helper.getView(R.id.car3);
        TextView car4 = helper.getView(R.id.car4);
        TextView car5 = helper.getView(R.id.car5);
        TextView car6 = helper.getView(R.id.car6);
        TextView car1oil = helper.getView(R.id.car1oil);
        TextView car1oi2 = helper.getView(R.id.car1oi2);
        TextView car1oi3 = helper.getView(R.id.car1oi3);
        TextView car1oi4 = helper.getView(R.id.car1oi4);
        TextView car1oi5 = helper.getView(R.id.car1oi5);
        TextView car1oi6 = helper.getView(R.id.car1oi6);
        TextView tv1 = helper.getView(R.id.tv1);
        TextView tv2 = helper.getView(R.id.tv2);

        List<CarTopBean.CarbeanEntity> list = (List<CarTopBean.CarbeanEntity>) item;
        // The card title depends only on adapter position. The order CarTopFragment produces must
        // match: 0 fuel per 100 km, 1 fuel volume, 2 mileage, 3 fuel spend, 4 usage frequency. A
        // position above 4 keeps whatever text the recycled view already held.
        if (helper.getAdapterPosition() == 0) {
            imageView.setImageResource(R.mipmap.bai);
            title.setText("百公里油耗之最");
            cartoptype.setText("最省油车辆");
            cartoptype2.setText("最费油车辆");
        } else if (helper.getAdapterPosition() == 1) {
            imageView.setImageResource(R.mipmap.jiayou);
            title.setText("加油量之最");
            cartoptype.setText("加油最少车辆");
            cartoptype2.setText("加油最多车辆");
        } else if (helper.getAdapterPosition() == 2) {
            imageView.setImageResource(R.mipmap.licheng);
            title.setText("里程之最");
            cartoptype.setText("最少里程车辆");
            cartoptype2.setText("最多里程车辆");
        } else if (helper.getAdapterPosition() == 3) {
            imageView.setImageResource(R.mipmap.money);
            title.setText("加油金额之最");
            cartoptype.setText("加油金额最少车辆");
            cartoptype2.setText("加油金额最多车辆");
        } else if (helper.getAdapterPosition() == 4) {
            imageView.setImageResource(R.mipmap.pinlv);
            title.setText("用车频率之最");
            cartoptype.setText("用车最少车辆");
            cartoptype2.setText("用车最多车辆");
        }
        // The plates and the values are filled in separate try blocks. If there are fewer than six
        // entries, each block stops at the first missing index, and the fields before it stay set.
        try {
            car1.setText(list.get(0).getVehiclecard());
            car2.setText(list.get(1).getVehiclecard());
            car3.setText(list.get(2).getVehiclecard());
            car4.setText(list.get(3).getVehiclecard());
            car5.setText(list.get(4).getVehiclecard());
            car6.setText(list.get(5).getVehiclecard());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            car1oil.setText(list.get(0).getOilmileage() + "");
            car1oi2.setText(list.get(1).getOilmileage() + "");
            car1oi3.setText(list.get(2).getOilmileage() + "");
            car1oi4.setText(list.get(3).getOilmileage() + "");
            car1oi5.setText(list.get(4).getOilmileage() + "");
            car1oi6.setText(list.get(5).getOilmileage() + "");
            // Padding entries have an empty plate. Their 0 value is blanked so no number appears
            // without a vehicle.
            if (list.get(0).getVehiclecard().equals("")) {
                car1oil.setText("");
            }
            if (list.get(1).getVehiclecard().equals("")) {
                car1oi2.setText("");
            }
            if (list.get(2).getVehiclecard().equals("")) {
                car1oi3.setText("");

            }
            if (list.get(3).getVehiclecard().equals("")) {
                car1oi4.setText("");
            }
            if (list.get(4).getVehiclecard().equals("")) {
                car1oi5.setText("");
            }
            if (list.get(5).getVehiclecard().equals("")) {
                car1oi6.setText("");
            }
            // The tv1/tv2 notices show only when all three entries in that column are padding.
            if (list.get(0).getVehiclecard().equals("") && list.get(1).getVehiclecard().equals("") && list.get(2).getVehiclecard().equals("")) {
                tv1.setVisibility(View.VISIBLE);
            } else {
                tv1.setVisibility(View.GONE);
            }
            if (list.get(3).getVehiclecard().equals("") && list.get(4).getVehiclecard().equals("") && list.get(5).getVehiclecard().equals("")) {
                tv2.setVisibility(View.VISIBLE);
            } else {
                tv2.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
