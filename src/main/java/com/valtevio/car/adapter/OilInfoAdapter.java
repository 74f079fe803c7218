/*
 * Lists OilInfo records in item_oil_info rows, each with a plate-number line, a creation-time line
 * and a picture loaded by Glide. getView inflates new rows and caches their views in a ViewHolder
 * tag. On each bind it fills the text, hides the state view and picks the picture source. That
 * source is the first entry of the picture list when the list has one, and otherwise the record's
 * image path. Glide shows the autocloud placeholder until the load finishes.
 */
package com.valtevio.car.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valtevio.car.R;
import com.valtevio.car.data.OilInfo;
import com.valtevio.car.util.LogDog;

import java.util.List;

import org.raphets.roundimageview.RoundImageView;

public class OilInfoAdapter extends BaseAdapter {

    private List<OilInfo> list;
    private Context context;
    @SuppressWarnings("unused")
    private long time;

    public OilInfoAdapter(Context context, List<OilInfo> list) {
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
        // Ids are the position itself.
        return position;
    }

    public class ViewHolder {
        public TextView tv1;
        public TextView tv2;
        public TextView tv3;
        public TextView tv4;
        public TextView tv5;
        private RoundImageView imgv;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_oil_info, null);
            viewHolder.tv1 = convertView.findViewById(R.id.tv_car_id);
            viewHolder.tv2 = convertView.findViewById(R.id.tv_car_num);
            viewHolder.tv4 = convertView.findViewById(R.id.tv_id);
            viewHolder.tv5 = convertView.findViewById(R.id.tv_state);
            viewHolder.imgv = convertView.findViewById(R.id.imv_pic);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        OilInfo oi = list.get(position);
        String carNumber = oi.getLicensePlateNumber();
        // A null plate number shows only the label, not the text "null".
        viewHolder.tv1.setText("车牌号：" + (carNumber == null ? "" : carNumber));
        viewHolder.tv2.setText("创建时间：" + oi.getOilDate());
        // The state view is hidden on every row.
        viewHolder.tv5.setVisibility(View.GONE);

        List<String> prl = oi.getPictureFileIdList();
        // A null or empty picture list falls through to the image path: ["p1","p2"] loads "p1",
        // while an empty list loads getImgPath().
        if(prl != null && prl.size() > 0) {
            Glide.with(context).load(prl.get(0)).placeholder(R.mipmap.autocloud).into(viewHolder.imgv);
        } else {
            try {
                Glide.with(context).load(oi.getImgPath()).placeholder(R.mipmap.autocloud).into(viewHolder.imgv);
            } catch (Exception e) {
                LogDog.e(e.getLocalizedMessage());
            }
        }
        return convertView;
    }
}
