/*
 * Binds OutInfo trip records to rows showing plate number, creation date, record id, return state
 * and an image loaded with Glide. A flag fixed at construction puts every row in one of two modes:
 * 0 marks all rows as not returned and hides the verify badge, while any other value marks them
 * returned and maps each record's verification status to a badge and a clickable area. Clicking
 * that area forwards the row position to the registered dispatch callback, if one is set.
 */
package com.valtevio.car.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valtevio.car.R;
import com.valtevio.car.data.OutInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class OutInfosAdapter extends BaseAdapter {

    private Context context;
    private List<OutInfo> list;
    /**
     * 0 shows every row as not yet returned; any other value shows every row as returned and
     * enables the verification badge logic.
     */
    private int flag;
    private int pos = -1;

    public OutInfosAdapter(Context context, List<OutInfo> list, int flag) {
        this.context = context;
        this.list = list;
        this.flag = flag;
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
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        // The holder is built once per inflated row and stored in its tag; recycled rows fetch it
        // back instead of repeating the lookups.
        if (view == null) {
            holder = new ViewHolder();
            Log.d("######", "1******************************");
            view = LayoutInflater.from(context).inflate(R.layout.item_out_info, null);
            holder.tv1 = (TextView) view.findViewById(R.id.tv_car_id);
            holder.tv2 = (TextView) view.findViewById(R.id.tv_car_num);
            holder.tv3 = (TextView) view.findViewById(R.id.tv_time);
            holder.tv4 = (TextView) view.findViewById(R.id.tv_id);
            holder.tv5 = (TextView) view.findViewById(R.id.tv_state);
            holder.imgv = view.findViewById(R.id.imv_pic);
            holder.iv_right = view.findViewById(R.id.iv_right);
            holder.rl_verify = view.findViewById(R.id.rl_verify);
            holder.tv_yaun = view.findViewById(R.id.tv_yaun);
            holder.tv_verify_statue = view.findViewById(R.id.tv_verify_statue);
            holder.rl_click = view.findViewById(R.id.rl_click);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final OutInfo bean = list.get(i);
        holder.tv1.setText("车牌号：" + bean.getCarNum());
        holder.tv2.setText("创建时间：" + bean.getsDate());
        // tv3 shows the same creation date as tv2, without the prefix.
        holder.tv3.setText(bean.getsDate());
        holder.tv4.setText(String.valueOf(bean.getId()));

        if (flag == 0) {
            //未还车
            holder.rl_verify.setVisibility(View.INVISIBLE);
            holder.tv5.setText("未收车");
            holder.tv5.setTextColor(Color.rgb(255, 0, 0));
            holder.iv_right.setImageResource(R.mipmap.greater5);

        } else {
            holder.tv5.setText("已收车");
            holder.tv5.setTextColor(context.getResources().getColor(R.color.green2));
            holder.iv_right.setImageResource(R.mipmap.greater4);

        }

        int verifyStatus = bean.getVerifyStatus();
        // In not-returned mode nothing below touches the badge or the click area, so rl_click
        // keeps whatever visibility the row already had.
        if (flag == 0) {
        } else {
            // Status 0 hides the badge while keeping its space (INVISIBLE) and removes the click
            // area entirely (GONE).
            if (verifyStatus == 0) {
                holder.rl_verify.setVisibility(View.INVISIBLE);
                holder.rl_click.setVisibility(View.GONE);
            } else {
                holder.rl_verify.setVisibility(View.VISIBLE);
                if (verifyStatus == 1) {
                    holder.tv_verify_statue.setText("核实中");
                    holder.tv_verify_statue.setTextColor(context.getResources().getColor(R.color.c266eff));
                    holder.tv_yaun.setBackground(context.getResources().getDrawable(R.drawable.yuan_bule1));
                    holder.rl_click.setVisibility(View.GONE);
                } else if (verifyStatus == 2) {
                    holder.tv_verify_statue.setText("核实通过");
                    holder.tv_verify_statue.setTextColor(context.getResources().getColor(R.color.c00A822));
                    holder.tv_yaun.setBackground(context.getResources().getDrawable(R.drawable.yuan_green1));
                    holder.rl_click.setVisibility(View.GONE);

                } else if (verifyStatus == 3) {
                    holder.tv_verify_statue.setText("核实不通过");
                    holder.tv_verify_statue.setTextColor(context.getResources().getColor(R.color.cFE0101));
                    holder.tv_yaun.setBackground(context.getResources().getDrawable(R.drawable.yuan_red1));
                    // In returned mode, status 3 is the only status that shows the click area.
                    holder.rl_click.setVisibility(View.VISIBLE);

                } else if (verifyStatus == 4) {
                    // Status 4 hides both the badge and the click area, like status 0.
                    holder.rl_click.setVisibility(View.GONE);
                    holder.rl_verify.setVisibility(View.INVISIBLE);

                }

            }
        }
        // The listener is replaced on every bind and captures this call's position, so a recycled
        // row reports its current position.
        holder.rl_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dispatchCallBack != null) {
                    dispatchCallBack.dispatch(i);
                }
            }
        });
        //圖片路徑
        try {
            // Glide fills imgv from the record's first file name and shows the autocloud image
            // until the load finishes; an exception thrown while starting the load is swallowed
            // and leaves the view as it was.
            Glide.with(context)
                    .load(bean.getFileName1())
                    .placeholder(R.mipmap.autocloud)
                    .into(holder.imgv);
        } catch (Exception e) {

        }

        return view;
    }


    private String formatDate(Date date) {
        // Produces 24-hour year-month-day hours:minutes:seconds text, building a new formatter on
        // each call.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }

    /**
     * Null until setDispatchCallBack runs; clicks check for null before forwarding.
     */
    private dispatchCallBack dispatchCallBack;

    public void setDispatchCallBack(dispatchCallBack dispatchCallBack) {
        this.dispatchCallBack = dispatchCallBack;
    }

    public interface dispatchCallBack {
        void dispatch(int pos);
    }

    /**
     * Caches one row's child views so rebinding a recycled row skips the view lookups.
     */
    public class ViewHolder {
        public TextView tv1;
        public TextView tv2;
        public TextView tv3;
        public TextView tv4;
        public TextView tv5;
        private ImageView imgv;
        private ImageView iv_right;
        private RelativeLayout rl_verify;
        private TextView tv_yaun;
        private TextView tv_verify_statue;
        private LinearLayout rl_click;
    }


}
