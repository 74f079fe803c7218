/*
 * Binds CarApproveBean records into ListView rows for vehicle-task applications. Each row shows
 * the receipt code, vehicle, task type, creation time and one status label that combines the
 * approval and verify statuses. For each row, getView picks the label through setApprovalState or
 * setVerifyState, then reads the signed-in user with Utils.readOAuth. Only for rows that user
 * created does it show one of three action buttons, chosen by the statuses. Each button forwards
 * the row position to a registered callback: resubmit to removeCallBack, revocation to
 * pdpcCallBack and revamp to dispatchCallBack.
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
import com.valtevio.car.paidanbean.CarApproveBean;
import com.valtevio.car.util.LogDog;
import com.valtevio.car.util.Utils;

import java.util.List;

public class CarUpistAdapter extends BaseAdapter{
       /**
        * Backing data held by reference and read directly by getCount, getItem and getView; after
        * changing it, callers must call notifyDataSetChanged.
        */
       List<CarApproveBean> list;
    Context context;
    private int state;
    /**
     * Optional listeners, null until the matching setter runs; every click handler checks for null
     * first.
     */
    private dispatchCallBack dispatchCallBack;
    private removeCallBack removeCallBack;
    private pindanCallBack pindanCallBack;
    private pdpcCallBack pdpcCallBack;


    /**
     * Receives the row position when btn_resubmit is clicked.
     */
    public interface removeCallBack {
        void clickType(int position);
    }
    public interface pindanCallBack{
        void pinDanCheckedChanged(int position,boolean isChecked);
    }
    /**
     * Receives the row position when btn_revocation is clicked.
     */
    public interface pdpcCallBack{
        void clickpdpc(int position);
    }
    /**
     * Receives the row position when btn_revamp is clicked.
     */
    public interface dispatchCallBack {
        void dispatch(int position);
    }


    public CarUpistAdapter(List<CarApproveBean> list, int state, Context context) {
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
     * Every row reports id 0; callers identify the record through the position passed to the
     * callbacks or through getItem.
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
        // kept in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.car_up_list_item, null);
            h = new Holder();
            h.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            h.tv_start_name = (TextView) convertView.findViewById(R.id.tv_start_name);
            h.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            h.tv_start_time = (TextView) convertView.findViewById(R.id.tv_start_time);
            h.tv_end_time = (TextView) convertView.findViewById(R.id.tv_end_time);
            h.tv_end_address = (TextView) convertView.findViewById(R.id.tv_per_address);
            h.iv_right = (ImageView) convertView.findViewById(R.id.iv_right);
            h.btn_resubmit=(TextView) convertView.findViewById(R.id.btn_resubmit);
            h.btn_revocation=(TextView) convertView.findViewById(R.id.btn_revocation);
            h.btn_revamp =(TextView) convertView.findViewById(R.id.btn_revamp);
            h.rl_click=(LinearLayout) convertView.findViewById(R.id.rl_click);

            convertView.setTag(h);
        } else {
            h = (Holder) convertView.getTag();
        }
        CarApproveBean entity = list.get(position);
        String code;
        // A missing receipt code prints as "编号:" with nothing after it, rather than the text
        // "null".
        if (entity.getReceiptCode() == null) {
            code = "";
        } else {
            code = entity.getReceiptCode();
        }
        h.tv_name.setText("编号:" + code);


        int approveStatus=entity.getApproveStatus();//申请状态
        int verifyStatus =entity.getVerifyStatus();//复堪状态


        // Approval statuses 1, 3, 4 and 5 always win. For any other approval status, a verify
        // status of 0 falls back to the approval label; otherwise the verify label is shown. For
        // example, approve 2 with verify 0 shows "审批通过", approve 2 with verify 3 shows "核实不通过",
        // and approve 0 with verify 0 clears the label and arrow.
        if (approveStatus==1 || approveStatus==3||approveStatus==4||approveStatus==5){
            setApprovalState(h,approveStatus);
        }else{
            if(approveStatus==0 || verifyStatus==0){
                if(verifyStatus==0) {
                    setApprovalState(h,approveStatus);
                }else {
                    setVerifyState(h,verifyStatus);
                }
            }else {
                setVerifyState(h,verifyStatus);
            }
        }




        // Looked up for every bound row; its userId is compared below with the record's creator.
        UserBean userBean = Utils.readOAuth(context);

        // For rows created by someone else, the button bar is hidden.
        if(entity.getCreateBy()==userBean.userId) {
            // Approval status 1, labelled 审批中, offers only the revocation button.
            if (approveStatus == 1) {
                h.rl_click.setVisibility(View.VISIBLE);
                h.btn_revocation.setVisibility(View.VISIBLE);
                h.btn_resubmit.setVisibility(View.GONE);
                h.btn_revamp.setVisibility(View.GONE);
            } else if (approveStatus == 3 || approveStatus == 4 || approveStatus == 5) {
                h.rl_click.setVisibility(View.VISIBLE);
                h.btn_resubmit.setVisibility(View.VISIBLE);
                h.btn_revocation.setVisibility(View.GONE);
                h.btn_revamp.setVisibility(View.GONE);
            } else {
                // Any other approval status offers revamp only when verification failed (verify
                // 3); for example, approve 2 with verify 3 shows btn_revamp, while approve 2 with
                // verify 2 hides the whole bar.
                if (entity.getVerifyStatus() == 3) {
                    h.rl_click.setVisibility(View.VISIBLE);
                    h.btn_revamp.setVisibility(View.VISIBLE);
                    h.btn_resubmit.setVisibility(View.GONE);
                    h.btn_revocation.setVisibility(View.GONE);
                } else h.rl_click.setVisibility(View.GONE);
            }
        } else {
            h.rl_click.setVisibility(View.GONE);
        }


        // Listeners are reattached on every bind so that each one captures the current final
        // position instead of the position the recycled row was first built for.
        h.btn_resubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (removeCallBack != null) {
                    removeCallBack.clickType(position);
                }
            }
        });
        h.btn_revocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pdpcCallBack != null) {
                    pdpcCallBack.clickpdpc(position);
                }
            }
        });



        h.btn_revamp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the clicked position before forwarding it to dispatchCallBack.
                LogDog.i("修改:"+position);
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



        // These three fields are rewritten on every bind, so recycled rows show the current
        // record's text.
        h.tv_start_time.setText("车牌号:"+entity.getVehicleName());
        h.tv_end_address.setText("车务类型:"+type);
        h.tv_end_time.setText("创建时间:"+entity.getCreateTime());
        return convertView;
    }

    /**
     * Per-row cache of child views, stored once in each inflated row's tag.
     */
    class Holder {
        TextView tv_name;
        TextView tv_type;
        TextView tv_start_name;
        TextView tv_start_time;
        TextView tv_end_time;
        TextView tv_end_address;
        ImageView iv_right;
        TextView btn_resubmit;
        TextView btn_revocation;
        TextView btn_revamp;
        LinearLayout rl_click;


    }

    /**
     * Shows verify statuses 1 to 4 as label, color and arrow; status 4, labelled 无需核实, reuses the
     * green color and greater4 arrow of status 2.
     */
    private void setVerifyState(Holder h,int verifyStatus){
        if(verifyStatus==1){
            h.tv_type.setText("核实中");
            h.tv_type.setTextColor(context.getResources().getColor(R.color.c266eff));
            h.iv_right.setImageResource(R.mipmap.greater6);
        }else  if(verifyStatus==2){
            h.tv_type.setText("核实通过");
            h.tv_type.setTextColor(context.getResources().getColor(R.color.c00A822));
            h.iv_right.setImageResource(R.mipmap.greater4);
        }else  if(verifyStatus==3){
            h.tv_type.setText("核实不通过");
            h.tv_type.setTextColor(context.getResources().getColor(R.color.cFE0101));
            h.iv_right.setImageResource(R.mipmap.greater5);
        }else  if(verifyStatus==4){
            h.tv_type.setText("无需核实");
            h.tv_type.setTextColor(context.getResources().getColor(R.color.c00A822));
            h.iv_right.setImageResource(R.mipmap.greater4);
        }
    }

    /**
     * Handles approval statuses 1 to 5. Status 0 and other values clear the label and arrow, so a
     * recycled row does not keep the previous record's status.
     */
    private void setApprovalState(Holder h,int approveStatus){
        if (approveStatus==1){
            h.tv_type.setText("审批中");
            h.tv_type.setTextColor(context.getResources().getColor(R.color.c266eff));
            h.iv_right.setImageResource(R.mipmap.greater6);
        }else if (approveStatus==2){//申请状态 1 提交申请 2 通过 3 不通过 4 撤销
            h.tv_type.setText("审批通过");
            h.tv_type.setTextColor(context.getResources().getColor(R.color.c00A822));
            h.iv_right.setImageResource(R.mipmap.greater4);
        }else if (approveStatus==3){
            h.tv_type.setText("审批不通过");
            h.tv_type.setTextColor(context.getResources().getColor(R.color.cFE0101));
            h.iv_right.setImageResource(R.mipmap.greater5);
        }else if (approveStatus==4){
            h.tv_type.setText("已撤销");
            h.tv_type.setTextColor(context.getResources().getColor(R.color.c771AAD));
            h.iv_right.setImageResource(R.mipmap.greater2);
        }else if (approveStatus==5){
            h.tv_type.setText("已作废");
            h.tv_type.setTextColor(context.getResources().getColor(R.color.c793000));
            h.iv_right.setImageResource(R.mipmap.greater3);
        }else {
            h.tv_type.setText("");
            h.iv_right.setImageDrawable(null);
        }
    }


    /**
     * Registers the callback fired by btn_revamp; a later call replaces the earlier one, and null
     * makes the button do nothing.
     */
    public void setCancel(dispatchCallBack callBack) {
        this.dispatchCallBack = callBack;
    }

    /**
     * Registers the callback fired by btn_resubmit, replacing any earlier one.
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
     * Registers the callback fired by btn_revocation, replacing any earlier one.
     */
    public void setpdpcCallBack(pdpcCallBack callBack) {
        this.pdpcCallBack = callBack;
    }

}
