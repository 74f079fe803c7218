/*
 * Renders car-affairs records as list rows showing receipt code, reporter, plate, affair type,
 * creation time, cost and a colored status label with a matching arrow icon. getView reads the
 * status codes from each bean to pick label, color and icon. It reads the logged-in user through
 * Utils.readOAuth to decide whether the revocation button appears, and forwards that button's
 * clicks to a removeCallBack registered by the host. The state value is kept through the
 * constructor and setState, and further callback types can be registered through the setters.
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
import com.valtevio.car.util.Utils;

import java.util.List;

public class CarApproveListAdapter extends BaseAdapter {
    List<CarApproveBean> list;
    Context context;
    private dispatchCallBack dispatchCallBack;
    private removeCallBack removeCallBack;
    private pindanCallBack pindanCallBack;
    private pdpcCallBack pdpcCallBack;
    private int state;

    public CarApproveListAdapter(List<CarApproveBean> list, int state, Context context) {
        this.list = list;
        this.context = context;
        this.state = state;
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

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        Holder holder;
        // Rows are inflated once and their child views are cached in a Holder stored as the view's
        // tag, so recycled rows skip findViewById.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.car_approve_list_item, null);
            holder = new Holder();
            holder.tv_name = view.findViewById(R.id.tv_name);
            holder.tv_start_name = view.findViewById(R.id.tv_start_name);
            holder.tv_type = view.findViewById(R.id.tv_type);
            holder.tv_start_time = view.findViewById(R.id.tv_start_time);
            holder.tv_start_address = view.findViewById(R.id.tv_start_address);
            holder.tv_end_time = view.findViewById(R.id.tv_end_time);
            holder.tv_end_address = view.findViewById(R.id.tv_per_address);
            holder.iv_right = view.findViewById(R.id.iv_right);
            holder.view_remove = view.findViewById(R.id.view_remove);
            holder.view_paidan = view.findViewById(R.id.view_paidan);
            holder.ll_view = view.findViewById(R.id.ll_view);
            holder.btn_revocation = view.findViewById(R.id.btn_revocation);
            holder.rl_click = view.findViewById(R.id.rl_click);


            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        CarApproveBean bean = list.get(position);
        String code = bean.getReceiptCode();
        // A missing receipt code shows as an empty value after the label rather than as the word
        // null.
        if (code == null) {
            code = "";
        }
        holder.tv_name.setText("编号:" + code);
        holder.tv_start_name.setText("上报人:" + bean.getReportUserName());

        // Approval status decides the label, except when it is 0. In that case the verification
        // status picks the label instead, with codes 1 to 4 each mapped to their own text, color
        // and icon.
        int approveStatus = bean.getApproveStatus();//审核状态
        if (approveStatus == 0) {
            int verifyStatus = bean.getVerifyStatus();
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
                holder.tv_type.setTextColor(context.getResources().getColor(R.color.c00A822));
                holder.iv_right.setImageResource(R.mipmap.greater4);
            }
        } else if (approveStatus == 1) {
            holder.tv_type.setText("审批中");
            holder.tv_type.setTextColor(context.getResources().getColor(R.color.c266eff));
            holder.iv_right.setImageResource(R.mipmap.greater6);
        } else if (approveStatus == 2) {
            holder.tv_type.setText("审批通过");
            holder.tv_type.setTextColor(context.getResources().getColor(R.color.c00A822));
            holder.iv_right.setImageResource(R.mipmap.greater4);
        } else if (approveStatus == 3) {
            holder.tv_type.setText("审批不通过");
            holder.tv_type.setTextColor(context.getResources().getColor(R.color.cFE0101));
            holder.iv_right.setImageResource(R.mipmap.greater5);
        } else if (approveStatus == 4) {
            holder.tv_type.setText("已撤销");
            holder.tv_type.setTextColor(context.getResources().getColor(R.color.c771AAD));
            holder.iv_right.setImageResource(R.mipmap.greater2);
        } else if (approveStatus == 5) {
            holder.tv_type.setText("已作废");
            holder.tv_type.setTextColor(context.getResources().getColor(R.color.c793000));
            holder.iv_right.setImageResource(R.mipmap.greater3);
        }
        //审批通过,此申请的最后一个审批人是登录者,核实中,可以撤销
        UserBean userBean = Utils.readOAuth(context);
        // The stored login is read for every bound row, and its user id is compared with this
        // record's last approver.
        int approveUserId = bean.getLastApproveUserId();
        int userId = userBean.userId;
        int verifyStatus = bean.getVerifyStatus();
        // Example: approveStatus 2, last approver 17, logged-in user 17 and verifyStatus 1 show
        // the container and the button. If any one of these values differs, the whole rl_click
        // container is hidden.
        if (approveStatus == 2 && approveUserId == userId && verifyStatus == 1) {
            holder.rl_click.setVisibility(View.VISIBLE);
            holder.btn_revocation.setVisibility(View.VISIBLE);
        } else {
            holder.rl_click.setVisibility(View.GONE);
        }
        // The listener reports the row position, not the bean, so the host must look up the record
        // in its own list. Clicks do nothing until setRemoveCallBack has been called.
        holder.btn_revocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (removeCallBack != null) {
                    removeCallBack.clickType(position);
                }
            }
        });


        int bizType = bean.getBizType();

        // Business types 1 to 8 replace this default label, and any other value keeps it.
        String typeStr = "未知类型";
        if (bizType == 1) {
            typeStr = "年检";
        } else if (bizType == 2) {
            typeStr = "保险";
        } else if (bizType == 3) {
            typeStr = "保养";
        } else if (bizType == 4) {
            typeStr = "维修";
        } else if (bizType == 5) {
            typeStr = "加油";
        } else if (bizType == 6) {
            typeStr = "违章";
        } else if (bizType == 7) {
            typeStr = "事故";
        } else if (bizType == 8) {
            typeStr = "出车";
        }

        holder.tv_start_time.setText("车牌号:" + bean.getVehicleName());
        holder.tv_end_address.setText("车务类型:" + typeStr);
        holder.tv_end_time.setText("创建时间:" + bean.getCreateTime());
        // A cost of exactly zero hides the cost line. Any other value, negative included, is shown
        // as its numeric text.
        if (bean.getCost() != 0) {
            holder.tv_start_address.setText("费用(元):" + bean.getCost());
            holder.tv_start_address.setVisibility(View.VISIBLE);
        } else {
            holder.tv_start_address.setVisibility(View.GONE);
        }


        return view;
    }

    /**
     * Stores the dispatch callback, replacing any earlier one.
     */
    public void setCancel(dispatchCallBack dispatchCallBack1) {
        this.dispatchCallBack = dispatchCallBack1;
    }

    /**
     * Registers the receiver of revocation clicks; passing null makes the button click do nothing.
     */
    public void setRemoveCallBack(removeCallBack removeCallBack) {

        this.removeCallBack = removeCallBack;
    }

    /**
     * Child views of one inflated row, looked up once and kept as the row's tag.
     */
    class Holder {
        TextView tv_name;
        TextView tv_start_name;
        TextView tv_type;
        TextView tv_start_time;
        TextView tv_start_address;
        TextView tv_end_time;
        TextView tv_end_address;
        ImageView iv_right;
        View view_remove;
        View view_paidan;
        View ll_view;
        TextView btn_revocation;
        LinearLayout rl_click;

    }

    //    派单回调
    public interface dispatchCallBack {
        /**
         * Receives the row position of the affected record.
         */
        void dispatch(int position);
    }

    //    撤销回调
    public interface removeCallBack {
        /**
         * Called with the row position when that row's revocation button is clicked.
         */
        void clickType(int position);
    }

    //    拼单回调
    public interface pindanCallBack {
        /**
         * Takes a row position and the new checked state.
         */
        void pinDanCheckedChanged(int postion, boolean isChecked);
    }

    public interface pdpcCallBack {
        void clickpdpc();
    }

    public void setPindanCallBack(pindanCallBack pindanCallBack) {
        this.pindanCallBack = pindanCallBack;
    }

    public void setpdpcCallBack(pdpcCallBack pdpcCallBack) {
        this.pdpcCallBack = pdpcCallBack;
    }

}
