/*
 * Binds VehicleBean car-use requests into rows of yongche_list_item and turns row taps into
 * index-based callbacks. getView reuses a Holder kept in the view tag and sets the text, the
 * status label, its colour and icon from the bean's status. It then decides which actions to show
 * by comparing the bean's creator with the user read through Utils.readOAuth and by checking the
 * bean's cancel flag. Three optional listeners, each set through its own setter, receive the row
 * position when their button is tapped. A missing listener turns the tap into a no-op.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtevio.car.R;
import com.valtevio.car.data.UserBean;
import com.valtevio.car.paidanbean.VehicleBean;
import com.valtevio.car.util.Utils;

import java.util.List;

public class YongCheListAdapter extends BaseAdapter {
    Context context;
    List<VehicleBean> list;
    private dispatchCallBack dispatchCallBack;
    private clickCallBack clickCallBack;
    private cancelCallBack cancelCallBack;
    private int state = 0;

    public YongCheListAdapter(List<VehicleBean> list, int state, Context context) {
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
        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public View getView(int i, View v, ViewGroup viewGroup) {
        // Freshly inflated rows store their Holder in the view tag, so recycled views skip the
        // findViewById lookups.
        Holder holder = null;
        if (v == null) {
            v = LayoutInflater.from(context).inflate(R.layout.yongche_list_item, null);
            holder = new Holder();
            holder.tv_name = v.findViewById(R.id.tv_name);
            holder.tv_start_name = v.findViewById(R.id.tv_start_name);
            holder.tv_type = v.findViewById(R.id.tv_type);
            holder.tv_start_time = v.findViewById(R.id.tv_start_time);
            holder.tv_start_address = v.findViewById(R.id.tv_start_address);
            holder.tv_end_time = v.findViewById(R.id.tv_end_time);
            holder.tv_end_address = v.findViewById(R.id.tv_per_address);
            holder.iv_right = v.findViewById(R.id.iv_right);
            holder.btn_dispatch = v.findViewById(R.id.btn_dispatch);
            holder.rl_background = v.findViewById(R.id.rl_background);
            holder.ll_click = v.findViewById(R.id.ll_click);
            holder.tv_state = v.findViewById(R.id.tv_state);
            holder.tv_cancel = v.findViewById(R.id.tv_cancel);
            v.setTag(holder);
        } else {
            holder = (Holder) v.getTag();
        }
        VehicleBean bean = list.get(i);
        // Both branches set the visibility because a recycled view may still carry the previous
        // row's dispatch area.
        if (bean.isDispatchable()) {
            holder.rl_background.setVisibility(View.VISIBLE);
        } else {
            holder.rl_background.setVisibility(View.GONE);
        }
        // A null or empty receipt code leaves only the label prefix.
        String code = bean.getReceiptCode();
        if (!TextUtils.isEmpty(code)) {
            holder.tv_name.setText("编号:" + code);
        } else {
            holder.tv_name.setText("编号:");
        }
        holder.tv_start_name.setText("用车人:" + bean.getCarUserName());


        int type = bean.getStatus();
        int status = type;
        // Statuses 0 and 1 share one label, colour and icon. Statuses 2 to 5 each get their own
        // combination.
        if (type == 0) {
            holder.tv_type.setText("审批中");
            holder.tv_type.setTextColor(context.getResources().getColor(R.color.c266eff));
            holder.iv_right.setImageResource(R.mipmap.greater6);
        } else if (type == 1) {
            holder.tv_type.setText("审批中");
            holder.tv_type.setTextColor(context.getResources().getColor(R.color.c266eff));
            holder.iv_right.setImageResource(R.mipmap.greater6);
        } else if (type == 2) {
            holder.tv_type.setText("审批通过");
            holder.tv_type.setTextColor(context.getResources().getColor(R.color.c00A822));
            holder.iv_right.setImageResource(R.mipmap.greater4);
        } else if (type == 3) {
            holder.tv_type.setText("审批不通过");
            holder.tv_type.setTextColor(context.getResources().getColor(R.color.cFE0101));
            holder.iv_right.setImageResource(R.mipmap.greater5);
        } else if (type == 4) {
            holder.tv_type.setText("已撤销");
            holder.tv_type.setTextColor(context.getResources().getColor(R.color.c771AAD));
            holder.iv_right.setImageResource(R.mipmap.greater2);
        } else if (type == 5) {
            holder.tv_type.setText("已作废");
            holder.tv_type.setTextColor(context.getResources().getColor(R.color.c793000));
            holder.iv_right.setImageResource(R.mipmap.greater3);
        }
        //处理撤销和创建用车申请人是当前登录用户才显示重新提交。其他的不显示
        UserBean userBean = Utils.readOAuth(context);
        // When no user can be read, or the bean's creator is not the logged-in userId, the action
        // area and its label are hidden.
        if (userBean != null && bean.getCreateBy() == userBean.userId) {
            // For the owner, status 1 shows the revoke label and statuses 2 to 5 show the resubmit
            // label. Any other status hides the action area.
            if (status == 1) {
                holder.ll_click.setVisibility(View.VISIBLE);
                holder.tv_state.setVisibility(View.VISIBLE);
                holder.tv_state.setText("撤销");
            } else {
                if (status == 2 || status == 3 || status == 4 || status == 5) {
                    holder.ll_click.setVisibility(View.VISIBLE);
                    holder.tv_state.setVisibility(View.VISIBLE);
                    holder.tv_state.setText("重新提交");
                } else {
                    holder.ll_click.setVisibility(View.GONE);
                    holder.tv_state.setVisibility(View.GONE);
                }
            }
        } else {
            holder.ll_click.setVisibility(View.GONE);
            holder.tv_state.setVisibility(View.GONE);
        }
        // The cancel flag forces the action area visible, even for rows the current user did not
        // create. Without it, statuses 1 to 5 keep the visibility chosen above, other statuses
        // hide the area, and the cancel label is always hidden.
        if (bean.getShowCancelBtn()) {
            holder.ll_click.setVisibility(View.VISIBLE);
            holder.tv_cancel.setVisibility(View.VISIBLE);
        } else {
            if (status == 2 || status == 3 || status == 4 || status == 5 || status == 1) {

            } else {
                holder.ll_click.setVisibility(View.GONE);
            }
            holder.tv_cancel.setVisibility(View.GONE);
        }
        int finalStatus = status;
        // This is read after all visibility decisions for this bind. A row whose area is shown
        // only for cancel ignores taps on the area itself. For example, an owner's status-3 row
        // shows the resubmit label, and a tap calls clickType(1, i).
        final boolean showState = holder.tv_state.getVisibility() == View.VISIBLE;
        // Listeners are replaced on every bind, so a recycled view reports its current position
        // and status rather than those of the row it last showed.
        holder.ll_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickCallBack != null && showState) {
                    int type = 0;
                    if (finalStatus == 1) {
                        type = 0;
                    } else {
                        type = 1;
                    }
                    clickCallBack.clickType(type, i);
                }
            }
        });
        holder.tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cancelCallBack != null) {
                    cancelCallBack.clickCancel(i);
                }
            }
        });


        // The holder field names differ from their content. tv_end_time gets the destination,
        // tv_start_address the start place and tv_end_address the reason.
        holder.tv_end_time.setText("目的地:" + bean.getEnding());
        holder.tv_start_address.setText("出发地:" + bean.getStartings());
        String endtime = bean.getEndtime();
        // With no end time the text reads "startdate starttime ~ enddate". Otherwise the end time
        // is appended after one more space.
        if (TextUtils.isEmpty(endtime)) {
            holder.tv_start_time.setText("用车时间:" + bean.getStartdate() + " " + bean.getStarttime() + " ~ " + bean.getEnddate());
        } else {
            holder.tv_start_time.setText("用车时间:" + bean.getStartdate() + " " + bean.getStarttime() + " ~ " + bean.getEnddate() + " " + endtime);
        }
        holder.tv_end_address.setText("用车事由:" + bean.getCarReason());
        holder.btn_dispatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dispatchCallBack != null) {
                    dispatchCallBack.dispatch(i);
                }
            }
        });


        return v;
    }

    /**
     * Stores the listener that btn_dispatch calls with the row position. The tv_cancel listener is
     * set through setCancelCallBack instead.
     */
    public void setCancel(dispatchCallBack cancelCallBack) {
        this.dispatchCallBack = cancelCallBack;
    }

    public interface dispatchCallBack {
        void dispatch(int index);
    }

    public interface clickCallBack {
        /**
         * A type of 0 comes from a status-1 row and 1 from any other row whose state label was
         * visible.
         */
        void clickType(int type, int index);
    }

    public interface cancelCallBack {
        void clickCancel(int index);
    }

    public void setClickCallBack(clickCallBack cancelCallBack) {
        this.clickCallBack = cancelCallBack;
    }

    class Holder {
        TextView tv_name;
        TextView tv_start_name;
        TextView tv_type;
        TextView tv_start_time;
        TextView tv_start_address;
        TextView tv_end_time;
        TextView tv_end_address;
        ImageView iv_right;
        TextView btn_dispatch;
        RelativeLayout rl_background;
        LinearLayout ll_click;
        TextView tv_state;
        TextView tv_cancel;
    }


    /**
     * Stores the listener that tv_cancel calls with the row position whenever the bean's cancel
     * flag made it visible.
     */
    public void setCancelCallBack(cancelCallBack cancelCallBack) {
        this.cancelCallBack = cancelCallBack;
    }
}
