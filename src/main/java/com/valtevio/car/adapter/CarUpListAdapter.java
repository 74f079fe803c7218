/*
 * Binds CarManageReport records into ListView rows for vehicle-task reports. Each row shows the
 * receipt code, uploader, vehicle, task type, creation time and an optional cost, plus a
 * verify-status label with its color and arrow and an approval-status badge. getView inflates the
 * row layout once and caches its child views in a Holder stored as the view's tag. It then rebinds
 * the fields on every call, including for recycled views. Button clicks are forwarded by row
 * position to whichever callback interfaces the host registered through the setters; a callback
 * that was never set leaves its button doing nothing.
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
import com.valtevio.car.data.UserBean;
import com.valtevio.car.paidanbean.CarManageReport;

import java.util.List;

public class CarUpListAdapter extends BaseAdapter {
       /**
        * Backing data read directly by getCount, getItem and getView; the adapter keeps the
        * caller's list reference, so after changing the list the caller must call
        * notifyDataSetChanged.
        */
       List<CarManageReport> list;
    Context context;
    private int state;
    /**
     * Optional listeners, null until the matching setter runs; every click handler checks for null
     * before calling one.
     */
    private dispatchCallBack dispatchCallBack;
    private removeCallBack removeCallBack;
    private pindanCallBack pindanCallBack;
    private pdpcCallBack pdpcCallBack;


    /**
     * Receives the row position when the tv_remove view is clicked.
     */
    public interface removeCallBack {
        void clickType(int position);
    }
    public interface pindanCallBack{
        void pinDanCheckedChanged(int position,boolean isChecked);
    }
    /**
     * Receives the row position when the tv_paidan view is clicked.
     */
    public interface pdpcCallBack{
        void clickpdpc(int position);
    }
    /**
     * Receives the row position when the btn_dispatch view, held in the Holder as btn_upData, is
     * clicked.
     */
    public interface dispatchCallBack {
        void dispatch(int position);
    }


    public CarUpListAdapter(List<CarManageReport> list, int state, Context context) {
        this.list = list;
        this.context = context;
        this.state = state;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    /**
     * Every row reports id 0, so ids cannot tell rows apart; callers identify the record through
     * the position handed to the callbacks or through getItem.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    public void  setState(int state){
        this.state=state;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder h;
        // Inflation and view lookups happen only for a new row; a recycled row reuses the Holder
        // saved in its tag, which avoids repeating the findViewById calls.
        if (convertView == null) {
            // Inflating with a null root means the layout's own root layout parameters are not
            // applied against the list.
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.car_up_manager_list_item, null);
            h = new Holder();
            h.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            h.tv_start_name = (TextView) convertView.findViewById(R.id.tv_start_name);
            h.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            h.tv_start_time = (TextView) convertView.findViewById(R.id.tv_start_time);
            h.tv_start_address = (TextView) convertView.findViewById(R.id.tv_start_address);
            h.tv_end_time = (TextView) convertView.findViewById(R.id.tv_end_time);
            // tv_end_address is bound to the view with id tv_per_address and later shows the task
            // type.
            h.tv_end_address = (TextView) convertView.findViewById(R.id.tv_per_address);
            h.iv_right = (ImageView) convertView.findViewById(R.id.iv_right);
            h.btn_upData=(TextView) convertView.findViewById(R.id.btn_dispatch);
            h.ll_click=(LinearLayout) convertView.findViewById(R.id.ll_click);
            h.tv_remove=(TextView) convertView.findViewById(R.id.tv_remove);
            h.view_remove=convertView.findViewById(R.id.view_remove);
            h.view_paidan =convertView.findViewById(R.id.view_paidan);
            h.ll_view=convertView.findViewById(R.id.ll_view);
            h.tv_paidan=(TextView) convertView.findViewById(R.id.tv_paidan);
            h.tv_state=(ImageView)convertView.findViewById(R.id.tv_state);
            h.tv_clear=(TextView)convertView.findViewById(R.id.tv_clear);

            convertView.setTag(h);
        } else {
            h = (Holder) convertView.getTag();
        }
        CarManageReport entity = list.get(position);
        String code;
        // A missing receipt code prints as "编号:" with nothing after it, instead of the text "null"
        // that string concatenation would produce.
        if (entity.getReceiptCode() == null) {
            code = "";
        } else {
            code = entity.getReceiptCode();
        }
        h.tv_name.setText("编号:" + code);
        h.tv_start_name.setText("上传人:" + entity.getReportUserName());

        // This local shadows the state field: from here on, state means the record's verify
        // status, not the value given to the constructor or setState.
        int state=entity.getVerifyStatus();//复勘状态
        // Each of statuses 1 to 4 sets the label text, its color and the arrow image together.
        if (state == 1) {//核实中
            h.tv_type.setText("核实中");
            h.tv_type.setTextColor(context.getResources().getColor(R.color.c266eff));
            h.iv_right.setImageResource(R.mipmap.greater6);
        } else if (state == 2) {//核实通过
            h.tv_type.setText("核实通过");
            h.tv_type.setTextColor(context.getResources().getColor(R.color.c00A822));
            h.iv_right.setImageResource(R.mipmap.greater4);
        } else if (state == 3) {//核实不通过
            h.tv_type.setText("核实不通过");
            h.tv_type.setTextColor(context.getResources().getColor(R.color.cFE0101));
            h.iv_right.setImageResource(R.mipmap.greater5);
        } else if (state == 4) {//无需核实
            h.tv_type.setText("无需核实");
            h.tv_type.setTextColor(context.getResources().getColor(R.color.c771AAD));
            h.iv_right.setImageResource(R.mipmap.greater2);
        }


        // Statuses outside 1 to 5 clear the badge, so a recycled row never keeps the badge of the
        // record it showed before.
        int approveStatus=entity.getApproveStatus();
        if (approveStatus==1){
            h.tv_state.setImageResource(R.mipmap.icon_shenp_ing);
        }else if (approveStatus==2){
            h.tv_state.setImageResource(R.mipmap.icon_shenp);
        }else  if (approveStatus==3){
            h.tv_state.setImageResource(R.mipmap.icon_shenp_weii);
        }else if (approveStatus==4){
            h.tv_state.setImageResource(R.mipmap.icon_xiao);
        }else if (approveStatus==5){
            h.tv_state.setImageResource(R.mipmap.icon_fei);
        }else h.tv_state.setImageDrawable(null);


        // The action area ll_click shows only when the record can be verified and its verify
        // status is not 4; for example, status 1 with canVerify false hides it, and status 4 hides
        // it whatever canVerify says.
        boolean canVerify=entity.isCanVerify();
        if(state==4){
            h.ll_click.setVisibility(View.GONE);
        }else {
        if (canVerify ){
                h.ll_click.setVisibility(View.VISIBLE);
                }else h.ll_click.setVisibility(View.GONE);
        }
        // Listeners are reattached on every bind so that each one captures the current final
        // position; otherwise a recycled row's buttons would report the position it was first
        // created for.
        h.tv_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (removeCallBack != null) {
                    removeCallBack.clickType(position);
                }
            }
        });
        h.tv_paidan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pdpcCallBack != null) {
                    pdpcCallBack.clickpdpc(position);
                }
            }
        });



        h.btn_upData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dispatchCallBack != null) {
                    dispatchCallBack.dispatch(position);
                }
            }
        });

        // Maps bizType 1 to 8 to a task-type label; any other value, including 0, shows 未知类型.
        String type = "";
        int t = entity.getBizType();
        switch (t) {
            case 1:
                type = "年检";
                break;
            case 2:
                type = "保险";
                break;
            case 3:
                type = "保养";
                break;
            case 4:
                type = "维修";
                break;
            case 5:
                type = "加油";
                break;
            case 6:
                type = "违章";
                break;
            case 7:
                type = "事故";
                break;
            case 8:
                type = "出车";
                break;
            default:
                type = "未知类型";
                break;
        }



        h.tv_start_time.setText("车牌号:"+entity.getVehicleName());
        h.tv_end_address.setText("车务类型:"+type);
        h.tv_end_time.setText("创建时间:"+entity.getCreateTime());
                             // The cost line appears only for a nonzero cost; a cost of 0 hides
                             // the line instead of printing a zero amount.
                             if (entity.getCost()!=0){
                                 h.tv_start_address.setText("费用(元):"+entity.getCost());
                                 h.tv_start_address.setVisibility(View.VISIBLE);
                          }else {
            h.tv_start_address.setVisibility(View.GONE);
                                        }
            // The button bar ll_view is hidden when tv_paidan, tv_remove and btn_upData are all
            // GONE, so an empty bar takes no space.
            if(h.tv_paidan.getVisibility()==View.GONE&&h.tv_remove.getVisibility()==View.GONE&&h.btn_upData.getVisibility()==View.GONE){
            h.ll_view.setVisibility(View.GONE);
            }
        return convertView;
    }
    /**
     * Per-row cache of child views; one instance lives in each inflated row's tag for as long as
     * that row view exists.
     */
    class Holder {
        TextView tv_name;
        TextView tv_type;
        TextView tv_start_name;
        TextView tv_start_time;
        TextView tv_end_time;
        TextView tv_start_address;
        TextView tv_end_address;
        ImageView iv_right;
        TextView btn_upData;
        TextView tv_remove;
        LinearLayout ll_click;
        View view_remove;
        View view_paidan;
        View ll_view;
        TextView tv_paidan;
        ImageView tv_state;
        TextView tv_clear;

    }


    /**
     * Registers the callback fired by the btn_dispatch view; a later call replaces the earlier
     * one, and null makes the button do nothing.
     */
    public void setCancel(dispatchCallBack callBack) {
        this.dispatchCallBack = callBack;
    }

    /**
     * Registers the callback fired by tv_remove, replacing any earlier one.
     */
    public void setRemoveCallBack(removeCallBack callBack) {
        this.removeCallBack = callBack;
    }
    /**
     * Stores the check-change callback, replacing any earlier one.
     */
    public void setPindanCallBack(pindanCallBack callBack) {
        this.pindanCallBack = callBack;
    }
    /**
     * Registers the callback fired by tv_paidan, replacing any earlier one.
     */
    public void setpdpcCallBack(pdpcCallBack callBack) {
        this.pdpcCallBack = callBack;
    }
    private void showZuoFei(int position, Holder holder, CarManageReport bean, UserBean user) {

    }
}
