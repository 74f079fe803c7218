/*
 * Binds maintenance application records to list rows, one row per ApplyMaintenance. Each row shows
 * the receipt code, the applicant, a status label with its colour and arrow icon, the reason, the
 * plate, the repair type and the estimated cost. The type passed in picks the mode. In mode 0 the
 * applicant gets a revoke or resubmit action on their own records. In mode 1 the user named last
 * in the approver list gets a void action on status 3 records. The signed-in user is read once in
 * the constructor and compared against each record, and taps on the action area go to the callback
 * that matches the mode, with the row position.
 */
package com.valtevio.car.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtevio.car.R;
import com.valtevio.car.data.UserBean;
import com.valtevio.car.paidanbean.ApplyMaintenance;
import com.valtevio.car.util.Utils;

import java.util.List;

/**
 * 维保记录列表
 */
public class WeibaoListAdapter extends BaseAdapter {

    Context context;
    List<ApplyMaintenance> list;
    /**
     * 0 我申请的
     * 1 待操作
     */
    int type;
    private clickCallBack clickCallBack;
    private removeCallBack removeCallBack;
    private UserBean bean;

    public WeibaoListAdapter(List<ApplyMaintenance> list, int type, Context context) {
        this.list = list;
        this.context = context;
        this.type = type;
       // Read only here, so every row is compared against the user who was signed in when the
       // adapter was built.
       bean= Utils.readOAuth(context);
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
            // The holder is stored in the view's tag, so reused rows skip the findViewById
            // lookups.
            view = LayoutInflater.from(context).inflate(R.layout.weibao_list_item, null);
            holder = new Holder();
            holder.tv_start_name = view.findViewById(R.id.tv_start_name);
            holder.tv_name = view.findViewById(R.id.tv_name);
            holder.tv_type = view.findViewById(R.id.tv_type);
            holder.tv_feiyong = view.findViewById(R.id.tv_feiyong);
            holder.tv_start_time = view.findViewById(R.id.tv_start_time);
            holder.tv_start_address = view.findViewById(R.id.tv_start_address);
            holder.tv_end_time = view.findViewById(R.id.tv_end_time);
            holder.iv_right = view.findViewById(R.id.iv_right);
            holder.ll_click = view.findViewById(R.id.ll_click);
            holder.tv_state = view.findViewById(R.id.tv_state);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        // This local shadows the user field of the same name; below, this.bean is the signed-in
        // user and bean is the record.
        ApplyMaintenance bean = list.get(position);
        bean.isApproverBool();

        // A null or empty code still writes the prefix, so a reused row never keeps the previous
        // row's number.
        if (!TextUtils.isEmpty(bean.getReceiptCode())) {
            holder.tv_type.setText("编号:" + bean.getReceiptCode());
        } else {
            holder.tv_type.setText("编号:");
        }
        holder.tv_start_name.setText("申请人:" + bean.getNickName());
        int status = bean.getStatus();
        // Status codes 0 to 5 each set the label text, its colour and the arrow icon together.
        if (status == 0) {
            /**
             * 审批中
             */
            holder.tv_name.setText("审批中");
            holder.tv_name.setTextColor(context.getResources().getColor(R.color.c266eff));
            holder.iv_right.setImageResource(R.mipmap.greater6);
        } else if (status == 1) {
            /**
             * 待上传实际费用
             */
            holder.tv_name.setText("待上传实际费用");
            holder.tv_name.setTextColor(context.getResources().getColor(R.color.chuang));
            holder.iv_right.setImageResource(R.mipmap.greater1);
        } else if (status == 2) {
            /**
             * 审批不通过
             */
            holder.tv_name.setText("审批不通过");
            holder.tv_name.setTextColor(context.getResources().getColor(R.color.red));
            holder.iv_right.setImageResource(R.mipmap.greater5);
        } else if (status == 3) {
            /**
             * 凭证已上传
             */
            holder.tv_name.setText("凭证已上传");
            holder.tv_name.setTextColor(context.getResources().getColor(R.color.c00A822));
            holder.iv_right.setImageResource(R.mipmap.greater4);
        } else if (status == 4) {
            /**
             * 已撤销
             */
            holder.tv_name.setText("已撤销");
            holder.tv_name.setTextColor(context.getResources().getColor(R.color.c771AAD));
            holder.iv_right.setImageResource(R.mipmap.greater2);
        } else if (status == 5) {
            /**
             * 已作废
             */
            holder.tv_name.setText("已作废");
            holder.tv_name.setTextColor(context.getResources().getColor(R.color.c793000));
            holder.iv_right.setImageResource(R.mipmap.greater3);
        }
        holder.tv_feiyong.setText("维修事由:" + bean.getReason());
        holder.tv_start_time.setText("车牌号:" + bean.getVehiclecard());
        holder.tv_start_address.setText("维修类型:" + bean.getType());
        holder.tv_end_time.setText("预估费用:" + bean.getCostEstimates() + "元");
        // Applies in mode 0 to the applicant's own records only. Status 0 offers revoke, statuses
        // 2, 4 and 5 offer resubmit, and statuses 1 and 3 hide the area. Every other case hides
        // it, so in mode 1 only the approver check below can show it.
        if (bean.getUserId() == this.bean.userId&&type == 0) {
            if (status == 0) {
                /**
                 *审批中：申请人当前位置显示撤销按钮，点击后进行撤销操作
                 */
                holder.ll_click.setVisibility(View.VISIBLE);
                holder.tv_state.setText("撤销");
            } else if (status == 2 || status == 4 || status == 5) {
                /**
                 *如申请不通过或者已撤销  或者已作废 申请人当前位置显示重新提交，点击后可重新提交申请
                 */

                holder.ll_click.setVisibility(View.VISIBLE);
                holder.tv_state.setText("重新提交");

            } else {
                holder.ll_click.setVisibility(View.GONE);
            }
        } else {
            holder.ll_click.setVisibility(View.GONE);
        }

        // Approver holds comma-separated user ids, and only the last entry is compared, e.g.
        // "12,40" gives "40". A null approver leaves the action area as the step above set it.
        String approver = bean.getApprover();
        if (null!=approver){
            String[] split = approver.split(",");
            String shengheren = split[split.length - 1];
            if (type == 1) {
                if (shengheren.equals(String.valueOf(this.bean.userId))&&status==3){
                /*
                 *当前审批人为我，并且申请状态为凭证已上传时候，点击作废进行凭证作废
                 */
                    holder.ll_click.setVisibility(View.VISIBLE);
                    holder.tv_state.setText("作废");
                }else {

                    holder.ll_click.setVisibility(View.GONE);
                }
            }

        }


        // A new listener is set on every bind, so the captured position and status match the
        // record this reused view now shows.
        holder.ll_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type == 0) {
                    if (clickCallBack != null) {
                        int index = 0;
                        // Mode 0 sends action 0 for revoke (status 0) and 1 for resubmit, as the
                        // first argument, with the row position second.
                        if (status == 0) {
                            index = 0;
                        } else {
                            index = 1;
                        }
                        clickCallBack.clickType(index, position);
                    }
                }
                // Mode 1 shows the area only for voiding, so the first argument is always the mode
                // value 1.
                if (type == 1) {
                    if (removeCallBack != null) {
                        removeCallBack.removeClick(type, position);
                    }
                }

            }
        });

        return view;
    }

    /**
     * Mode 0 callback. Despite the parameter names, the first argument is the action code (0
     * revoke, 1 resubmit) and the second is the row position.
     */
    public interface clickCallBack {
        void clickType(int res, int index);
    }

    public void setClickCallBack(WeibaoListAdapter.clickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    /**
     * Cached child views of one row, kept in the row's tag.
     */
    class Holder {
        TextView tv_start_name;
        TextView tv_name;
        TextView tv_type;
        TextView tv_feiyong;
        TextView tv_start_time;
        TextView tv_start_address;
        TextView tv_end_time;
        ImageView iv_right;
        LinearLayout ll_click;
        TextView tv_state;
    }

    /**
     * Mode 1 callback for the void action, receiving the mode value and the row position.
     */
    public interface removeCallBack {
        void removeClick(int res, int index);
    }

    public void setRemoveCallBack(removeCallBack removeCallBack) {
        this.removeCallBack = removeCallBack;
    }
}
