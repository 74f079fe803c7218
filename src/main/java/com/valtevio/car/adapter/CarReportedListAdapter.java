/*
 * Renders entries as rows with an icon, a title and a tv_up button. Clicking that button hands the
 * row position to a dispatchCallBack registered through setCancel. Holders cached in view tags
 * avoid repeated lookups. The listener is reattached on every bind, so a recycled row always
 * reports its current position.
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
import com.valtevio.car.bean.MainInfoBean;

import java.util.List;

public class CarReportedListAdapter extends BaseAdapter {
    List<MainInfoBean> list;
    Context context;
    private dispatchCallBack dispatchCallBack;


    public CarReportedListAdapter(List<MainInfoBean> list, Context context) {
        this.list = list;
        this.context = context;

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        Holder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.car_reported_list_item, null);
            holder = new Holder();
            holder.imv_pic = view.findViewById(R.id.imv_pic);
            holder.tv_title = view.findViewById(R.id.tv_title);

            holder.tv_up = view.findViewById(R.id.tv_up);

            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }

        MainInfoBean bean = list.get(position);
        int icon = bean.getIcon();
        // An icon of 0 skips setImageResource, so the row keeps whatever image it showed before,
        // from the layout or from its previous entry.
        if (icon != 0) holder.imv_pic.setImageResource(icon);
        holder.tv_title.setText(bean.getTitles());

        holder.tv_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks are ignored until setCancel is called, and again after null is passed to
                // it.
                if (dispatchCallBack != null) {
                    dispatchCallBack.dispatch(position);
                }
            }
        });


        return view;
    }

    public void setCancel(dispatchCallBack dispatchCallBack) {
        this.dispatchCallBack = dispatchCallBack;
    }

    class Holder {
        ImageView imv_pic;
        TextView tv_title;
        TextView tv_up;

    }

    //    派单回调
    public interface dispatchCallBack {
        /**
         * Receives the position of the row whose button was clicked.
         */
        void dispatch(int position);
    }
}
