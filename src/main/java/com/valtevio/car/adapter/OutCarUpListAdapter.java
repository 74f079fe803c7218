/*
 * Binds a list of OutInfo trip records to list rows showing uploader, plate number, creation date,
 * fee amounts, driving time, two mileage differences and a colored verification status. Which fee
 * lines appear, and the labels they carry, come from the CarBean field configuration passed in
 * with the records, matched by field name. Row buttons do no work themselves: each click forwards
 * the row position to whichever callback the host registered through the setters, and a click with
 * no callback set is ignored. The adapter keeps the references it was given and reads both lists
 * on every getView call, so changes to them show once the list is redrawn.
 */
package com.valtevio.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtevio.car.R;
import com.valtevio.car.data.CarBean;
import com.valtevio.car.data.OutInfo;
import com.valtevio.car.data.UserBean;
import com.valtevio.car.paidanbean.CarManageReport;

import java.text.DecimalFormat;
import java.util.List;

public class OutCarUpListAdapter extends BaseAdapter {
    Context context;
    List<OutInfo> list;

    private int state;
    /**
     * Field configuration for the fee lines: an entry's field name selects one fee view, a show
     * flag of 0 hides that view, and any other flag value fills it with the entry's label and the
     * amount.
     */
    private List<CarBean> carBeans;

    /**
     * Neither list is checked for null here; getCount and getView dereference them directly, so a
     * null list fails on first use.
     */
    public OutCarUpListAdapter(List<OutInfo> list, List<CarBean> carBeans, int state, Context context) {
        this.list = list;
        this.context = context;

        this.state = state;
        this.carBeans = carBeans;


    }

    @Override
    public int getCount() {
        // The row count follows the trip records only, not the field configuration.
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

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final Holder holder;
        // A recycled row already carries its Holder in its tag, so the findViewById lookups run
        // only once per inflated row.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.out_car_manager_list_item, null);
            holder = new Holder();
            holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            holder.tv_start_name = (TextView) view.findViewById(R.id.tv_start_name);
            holder.tv_type = (TextView) view.findViewById(R.id.tv_type);

            holder.tv_start_time = (TextView) view.findViewById(R.id.tv_start_time);
            holder.tv_start_address = (TextView) view.findViewById(R.id.tv_start_address);

            holder.tv_end_time = (TextView) view.findViewById(R.id.tv_end_time);
            // The end-address slot points at the tv_per_address view, which below receives the
            // dashboard mileage text.
            holder.tv_end_address = (TextView) view.findViewById(R.id.tv_per_address);
            holder.iv_right = (ImageView) view.findViewById(R.id.iv_right);
            // btn_upData holds the btn_dispatch view; its click goes to the dispatch callback.
            holder.btn_upData = (TextView) view.findViewById(R.id.btn_dispatch);
            holder.ll_click = (LinearLayout) view.findViewById(R.id.ll_click);
            holder.tv_remove = (TextView) view.findViewById(R.id.tv_remove);
            holder.view_remove = view.findViewById(R.id.view_remove);
            holder.view_paidan = view.findViewById(R.id.view_paidan);
            holder.ll_view = view.findViewById(R.id.ll_view);
            holder.tv_paidan = (TextView) view.findViewById(R.id.tv_paidan); //派车
            holder.tv_toll = (TextView) view.findViewById(R.id.tv_toll);  //过路费
            holder.tv_stop = (TextView) view.findViewById(R.id.tv_stop); //停车费
            holder.tv_oth = (TextView) view.findViewById(R.id.tv_oth); //其他
            holder.tv_time = (TextView) view.findViewById(R.id.tv_time); //时间
            holder.tv_clear = (TextView) view.findViewById(R.id.tv_clear); //清除
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        final OutInfo record = list.get(i);
        // Pattern 0.## prints at most two decimals and drops trailing zeros, so 12.50 shows as
        // 12.5 and 3.0 as 3.
        DecimalFormat df = new DecimalFormat("0.##");
        holder.tv_name.setText("上传人:" + record.getNickName());
        // 按字段配置显示或隐藏各项费用
        for (int j = 0; j < carBeans.size(); j++) {
            CarBean carBean = carBeans.get(j);
            int showFlag = carBean.getShowFlag();
            final String fieldLabel = carBean.getFieldLabel();
            String fieldName = carBean.getFieldName();
            // Only the names hpFee, roadPay and otherFee affect the row; other entries are passed
            // over, a fee whose name is absent keeps its view's current text and visibility, and a
            // null field name throws here.
            if (fieldName.equals("hpFee")) {
                if (showFlag == 0) {
                    holder.tv_toll.setVisibility(View.GONE);
                } else {
                    // With a label of Toll and a high-speed fee of 25.0 the view reads Toll:25.
                    holder.tv_toll.setText(fieldLabel + ":" + df.format(record.getHighSpeedFee()));
                }

            } else if (fieldName.equals("roadPay")) {
               if (showFlag == 0){
                   holder.tv_stop.setVisibility(View.GONE);
               }else {
                   holder.tv_stop.setText(fieldLabel + ":" + df.format(record.getRoadBridgeFee()));
               }

            } else if (fieldName.equals("otherFee")) {
                if (showFlag == 0){
                    holder.tv_oth.setVisibility(View.GONE);
                }else {
                    holder.tv_oth.setText(fieldLabel + ":" + df.format(record.getOtherFee()));
                }

            }

        }
        // Driving time is printed as stored, without the two-decimal format used for fees and
        // mileage.
        holder.tv_time.setText("本次出行耗时(H):"+record.getDrivingTime()+"h");


        //里程
        double act = record.geteMileage()-record.getsMileage();
        // Device distance is end mileage minus start mileage: start 1200.5 and end 1250 prints
        // 49.5, and an end reading below the start prints a negative value.
        holder.tv_start_address.setText("本次出行设备里程(KM):"+df.format(act));
        double acte = record.getActemileage()-record.getActsmileage();
        // Dashboard distance is computed the same way from the separate act-prefixed readings.
        holder.tv_end_address.setText("本次出行仪表盘里程(KM):"+df.format(acte));
        int verifyStatus = record.getVerifyStatus();
        // Codes 1 to 4 each set their own text, color and arrow icon; any other code leaves
        // tv_type and the icon as they were.
        if (verifyStatus == 1) {
            holder.tv_type.setText("核实中");
            holder.tv_type.setTextColor(context.getResources().getColor(R.color.c266eff));
            holder.iv_right.setImageResource(R.mipmap.greater6);
        } else if (verifyStatus == 2) {
            holder.tv_type.setText("核实通过");
            holder.tv_type.setTextColor(context.getResources().getColor(R.color.c00A822));
            holder.iv_right.setImageResource(R.mipmap.greater4);

        } else if (verifyStatus == 3) {
            holder.tv_type.setText("核实不通过");
            holder.tv_type.setTextColor(context.getResources().getColor(R.color.cFE0101));
            holder.iv_right.setImageResource(R.mipmap.greater5);

        } else if (verifyStatus == 4) {
            holder.tv_type.setText("无需核实");
            holder.tv_type.setTextColor(context.getResources().getColor(R.color.c771AAD));
            holder.iv_right.setImageResource(R.mipmap.greater2);

        }


        // The verify action area is shown only for status 1 when the record reports it can be
        // verified; every other status hides it.
        if (verifyStatus == 4) {
            holder.ll_click.setVisibility(View.GONE);
        } else if (verifyStatus == 1) {
            if (record.isCanVerify()) {
                holder.ll_click.setVisibility(View.VISIBLE);
            } else {
                holder.ll_click.setVisibility(View.GONE);
            }

        } else {
            holder.ll_click.setVisibility(View.GONE);
        }
        //移除操作
        holder.tv_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (removeCallBack != null) {
                    removeCallBack.clickType(i);
                }
            }
        });
        //派车
        holder.tv_paidan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pdpcCallBack != null) {
                    pdpcCallBack.clickpdpc(i);
                }
            }
        });
        //核对
        holder.btn_upData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dispatchCallBack != null) {
                    dispatchCallBack.dispatch(i);
                }
            }
        });

        holder.tv_start_time.setText("车牌号:" + record.getCarNum());
        holder.tv_end_time.setText("创建时间: " + record.getsDate());
        // The button bar is hidden only when the dispatch, remove and dispatch-car buttons are all
        // GONE; this adapter does not change those buttons' visibility itself.
        if (holder.tv_paidan.getVisibility() == View.GONE && holder.tv_remove.getVisibility() == View.GONE && holder.btn_upData.getVisibility() == View.GONE) {
            holder.ll_view.setVisibility(View.GONE);
        }

        return view;
    }

    //核准
    public void setDispatchCallBack(dispatchCallBack dispatchCallBack) {
        this.dispatchCallBack = dispatchCallBack;
    }

    private void showZuoFei(int i, Holder holder, CarManageReport record, UserBean bean) {
    }

    //取消出行
    public void setRemoveCallBack(removeCallBack removeCallBack) {
        this.removeCallBack = removeCallBack;
    }

    //制单
    public void setPindanCallBack(pindanCallBack pindanCallBack) {
        this.pindanCallBack = pindanCallBack;
    }

    //派车
    public void setpdpcCallBack(pdpcCallBack pdpcCallBack) {
        this.pdpcCallBack = pdpcCallBack;
    }

    /**
     * Each callback field stays null until its setter runs; every click checks for null, so rows
     * work with no listener registered.
     */
    private dispatchCallBack dispatchCallBack;
    private removeCallBack removeCallBack;
    private pindanCallBack pindanCallBack;
    private pdpcCallBack pdpcCallBack;

    /**
     * Cached child views of one row, stored in the row's tag and reused on every rebind.
     */
    class Holder {
        TextView tv_name;
        TextView btn_upData;
        TextView tv_type;
        ImageView iv_right;
        TextView tv_start_time;
        TextView tv_end_time;
        TextView tv_end_address;
        TextView tv_start_address;
        TextView tv_start_name;
        LinearLayout ll_click;
        TextView tv_remove;

        //派车
        TextView tv_paidan;
        TextView tv_toll;  //过路费
        TextView tv_stop; //停车费
        TextView tv_oth; //其他
        TextView tv_time; //时间
        TextView tv_clear; //清除
        View view_remove;
        View view_paidan;
        View ll_view;


    }

    //核实
    public interface dispatchCallBack {
        /**
         * pos is the adapter position of the clicked row, the same index passed to getView.
         */
        void dispatch(int pos);
    }

    public interface removeCallBack {
        void clickType(int pos);
    }

    public interface pindanCallBack {
        void pinDanCheckedChanged(int pos, boolean isChecked);
    }

    public interface pdpcCallBack {
        void clickpdpc(int pos);
    }

}
