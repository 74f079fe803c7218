/*
 * Binds a list of VehicleDispatch records to rows of a ListView, reusing each row's views through
 * a Holder stored in the view tag. The status and type fields, read fresh on every getView, pick
 * which labels and controls a row shows, so a setStatus call affects rows bound after it. A row's
 * checkbox writes its state back into the record and enables or disables that row's dispatch
 * button. Clicks and check changes go out through four optional callbacks, each set by its own
 * setter and ignored while unset.
 */
package com.valtevio.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtevio.car.R;
import com.valtevio.car.paidanbean.VehicleDispatch;

import java.util.List;

public class PaiDanListAdapter extends BaseAdapter {
    /**
     * The adapter keeps this reference and never copies it, so changes to the list show up in the
     * next getCount and getView calls.
     */
    private List<VehicleDispatch> list;
    private Context context;

    /**
     * Together with type, selects the row mode in getView; status 0 with type 0 is the only case
     * that shows the checkbox and ll_click.
     */
    private  int status;
    private int type;
    public PaiDanListAdapter(List<VehicleDispatch> list, int status,int type, Context context) {
        this.list = list;
        this.context = context;
        this.status = status;
        this.type = type;
    }
    /**
     * Only stores the value; rows already on screen keep their old layout until they are bound
     * again.
     */
    public void setStatus(int status){
        this.status = status;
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

     /**
      * Caches the row's child views so findViewById runs only when a row is first inflated, not on
      * every scroll.
      */
     class Holder{
         TextView tv_name;
         CheckBox checkbox;
         TextView tv_type;
         TextView tv_start_time;
         TextView tv_start_address;
         TextView tv_end_time;
         TextView tv_end_address;
         TextView tv_create;
         TextView tv_create_time;
         TextView btn_dispatch;
         LinearLayout ll_click;
         TextView tv_paidan;
         TextView tv_cancel;
         LinearLayout ll_car;
         TextView tv_car_number;


     }


    @Override
    public View getView(final int position,View view,ViewGroup viewGroup) {
         Holder holder ;
        if (view==null) {
             holder = new Holder();
             view = LayoutInflater.from(context).inflate(R.layout.paidan_list_item, null);
             holder.tv_name = view.findViewById(R.id.tv_name);
             holder.tv_type = view.findViewById(R.id.tv_type);
             holder.tv_start_time = view.findViewById(R.id.tv_start_time);
             holder.tv_start_address = view.findViewById(R.id.tv_start_address);
             holder.tv_end_time = view.findViewById(R.id.tv_end_time);
             // The end-address field is bound to the tv_per_address id in the layout.
             holder.tv_end_address = view.findViewById(R.id.tv_per_address);
             holder.tv_create = view.findViewById(R.id.tv_create);
             holder.tv_create_time = view.findViewById(R.id.tv_create_time);
            holder.checkbox =  view.findViewById(R.id.checkbox);
            holder.ll_click = view.findViewById(R.id.ll_click);
            holder.btn_dispatch = view.findViewById(R.id.btn_dispatch);
            holder.tv_paidan = view.findViewById(R.id.tv_paidan);
            holder.tv_cancel = view.findViewById(R.id.tv_cancel);
            holder.ll_car = view.findViewById(R.id.ll_car);
            holder.tv_car_number = view.findViewById(R.id.tv_car_number);
            view.setTag(holder);
        }else {
             // A recycled row still holds the texts, visibility and listeners of its last item, so
             // every branch below must set them again.
             holder = (Holder) view.getTag() ;
        }
        VehicleDispatch vehicleDispatch = list.get(position);
            // Example: status 0 and type 0 shows the checkbox with the receipt code as the name;
            // any other pair hides it and shows the dispatcher name instead.
            if (status == 0&&type==0) {
                holder.checkbox.setVisibility(View.VISIBLE);
                String VehCode = vehicleDispatch.getReceiptCode();
                // Concatenating a null String would print the word "null", so a missing code
                // becomes empty text.
                if (VehCode==null){
                    VehCode = "";
                }
                holder.tv_name.setText("编号:" +VehCode);
                holder.ll_click.setVisibility(View.VISIBLE);
            } else {
                holder.checkbox.setVisibility(View.GONE);
                holder.tv_name.setText("派单人:" + vehicleDispatch.getPdname());
                holder.ll_click.setVisibility(View.GONE);
            }



            // This branch overwrites the tv_name text set above. For example, type 0 with status 2
            // first sets the dispatcher label, then replaces it with the car user's name and shows
            // the driver and plate number.
            if (type==0 && status!=0){
                holder.ll_car.setVisibility(View.VISIBLE);
                String DriverAccount = vehicleDispatch.getDriverAccount();
                if (DriverAccount==null){
                    DriverAccount = "";
                }
                holder.tv_create.setText("司机:"+DriverAccount);


                String YcUserName = vehicleDispatch.getYcUserName();
                if (YcUserName==null){
                    YcUserName = "";
                }
                holder.tv_name.setText("用车人:" + YcUserName);

                String VehCode = vehicleDispatch.getVehicleName();
                if (VehCode==null){
                    VehCode = "";
                }
                holder.tv_car_number.setText("车牌号:" +VehCode);
            }else {
                // Outside the type 0 branch the creator label comes from getPdCreateName only when
                // type is 1 and status is 0; every other pair uses getCreateName.
                if (type==1&&status==0){
                    holder.tv_create.setText("创建人:" + vehicleDispatch.getPdCreateName());
                }else {
                    holder.tv_create.setText("创建人:" + vehicleDispatch.getCreateName());
                }


            }

            holder.tv_type.setText("用车类型:" + vehicleDispatch.getVehicletype());
            holder.tv_start_time.setText("出发时间:" + vehicleDispatch.getStartdate() + " " + vehicleDispatch.getStarttime());
            holder.tv_start_address.setText("起点:" + vehicleDispatch.getStartings());
            // Without an end time the label shows the end date alone, so no trailing space is left
            // after it.
            String EndTime = vehicleDispatch.getEndTime();
            if (EndTime!=null){
                holder.tv_end_time.setText("结束时间:" + vehicleDispatch.getEndDate() + " " +EndTime);
            }else {
                holder.tv_end_time.setText("结束时间:" + vehicleDispatch.getEndDate());
            }

            holder.tv_end_address.setText("终点:" + vehicleDispatch.getEnding());

            // The creation time is shown as given, with no label prefix.
            holder.tv_create_time.setText(vehicleDispatch.getCreatetime());

            boolean boxChecked = vehicleDispatch.isBoxIsSelected();
            // The listener is removed first so that setChecked on a recycled row does not fire the
            // previous item's listener, which would report the old position and write into the old
            // record.
            holder.checkbox.setOnCheckedChangeListener(null);
            holder.checkbox.setChecked(boxChecked);
            // A checked row disables its dispatch button and greys it with cFFB3B3B3; an unchecked
            // row enables it with cFF266EFF.
            holder.btn_dispatch.setEnabled(!boxChecked);
            holder.btn_dispatch.setTextColor(context.getResources().getColor(boxChecked ? R.color.cFFB3B3B3 : R.color.cFF266EFF));
            holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
                    // The callback runs before the record is updated, so during the callback
                    // isBoxIsSelected still returns the previous state.
                    if (pindanCallBack!=null){
                        pindanCallBack.pinDanCheckedChanged(position,isCheck);
                    }
                    // Storing the state in the record lets the checkbox come back in the same
                    // state when the row is recycled and bound again.
                    vehicleDispatch.setBoxIsSelected(isCheck);
                    if (isCheck){
                        holder.btn_dispatch.setEnabled(false);
                        holder.btn_dispatch.setTextColor(context.getResources().getColor(R.color.cFFB3B3B3));
                    }else {
                        holder.btn_dispatch.setEnabled(true);
                        holder.btn_dispatch.setTextColor(context.getResources().getColor(R.color.cFF266EFF));
                    }
                }
            });
            // The checkbox background comes from isSelectedPaiDan, which is a separate flag from
            // the checked state stored in boxIsSelected.
            if (vehicleDispatch.isSelectedPaiDan()){
                holder.checkbox.setBackground(context.getResources().getDrawable(R.drawable.icon_selected));
            }else {
                holder.checkbox.setBackground(context.getResources().getDrawable(R.drawable.icon_unselected));
            }

            // The click listeners are set again on every bind so that a recycled row reports its
            // current position, not the one it was first built for.
            holder.btn_dispatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dispatchCallBack != null) {
                        dispatchCallBack.dispatch(position);
                    }
                }
            });

            // This click passes no position, so the receiver cannot tell which row was tapped.
            holder.tv_paidan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (pdpcCallBack != null) {
                        pdpcCallBack.clickPdpc();
                    }
                }
            });

            holder.tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (cancelCallBack != null) {
                        cancelCallBack.clickCancel(position);
                    }
                }
            });
        return view;
    }
    /**
     * interface   调度
     */
    public  interface dispatchCallBack{
        /**
         * Called with the row position when that row's btn_dispatch is clicked, which is possible
         * only while its checkbox is unchecked.
         */
        void dispatch(int position);
    }


    /**
     * Called when any row's tv_paidan is clicked.
     */
    public  interface pdpcCallBack{
        void clickPdpc();
    }

    public  interface cancelCallBack{
        /**
         * Called with the row position when that row's tv_cancel is clicked.
         */
        void clickCancel(int position);
    }

    public  interface pindanCallBack{
        /**
         * Called with the row position and new state when the user toggles a row's checkbox,
         * before the record's flag is updated.
         */
        void  pinDanCheckedChanged(int position, boolean isCheck);
    }

    private dispatchCallBack dispatchCallBack;

    /**
     * Despite its name, this setter stores the handler for the dispatch button, not for tv_cancel.
     */
    public void setCancel(com.valtevio.car.adapter.PaiDanListAdapter.dispatchCallBack cancel) {
        this.dispatchCallBack = cancel;
    }

    private pdpcCallBack pdpcCallBack;

    public void setPdpcCallBack(com.valtevio.car.adapter.PaiDanListAdapter.pdpcCallBack pdpcCallBack) {
        this.pdpcCallBack = pdpcCallBack;
    }

    private cancelCallBack cancelCallBack;
    public void setCancelCallBack(com.valtevio.car.adapter.PaiDanListAdapter.cancelCallBack cancelCallBack) {
        this.cancelCallBack = cancelCallBack;
    }

    private pindanCallBack pindanCallBack;
    public void setPindanCallBack(com.valtevio.car.adapter.PaiDanListAdapter.pindanCallBack pindanCallBack) {
        this.pindanCallBack = pindanCallBack;
    }
}
