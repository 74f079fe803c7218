/*
 * Binds vehicle-use approval records to list rows and decides, per row, which controls appear: a
 * dispatch button, a selection checkbox, tv_remove, tv_paidan and the ll_clear area. The row's
 * status, its hasPower, current-approver and associatedDispatching values, and the adapter-wide
 * state decide these in a fixed sequence. Later steps override earlier ones, and the final steps
 * read visibilities set before them. The dispatch button, tv_remove and tv_clear report only the
 * row position, and tv_paidan's callback takes no arguments. The checkbox reports the position and
 * its new value, and also writes that value into the bean so it survives view reuse.
 */
package com.valtevio.car.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtevio.car.R;
import com.valtevio.car.data.UserBean;
import com.valtevio.car.paidanbean.VehicleBean;
import com.valtevio.car.util.Utils;

import java.util.List;

public class YongCheApproveListAdapter extends BaseAdapter {

    Context context;
    List<VehicleBean> list;
    private dispatchCallBack dispatchCallBack;
    private pindanCallBack pindanCallBack;
    private removeCallBack removeCallBack;
    private pdpcCallBack pdpcCallBack;
    /**
     * Adapter-wide mode. Value 4 disables the row actions and value 1 hides the checkbox,
     * tv_remove and ll_clear on every row.
     */
    private int state;

    public YongCheApproveListAdapter(List<VehicleBean> list, int state, Context context) {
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

    /**
     * Only stores the value; rows reflect it the next time getView runs for them.
     */
    public void setState(int state) {
        this.state = state;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        final Holder holder;
        if (view == null) {
            // The holder is stored in the tag, so reused rows skip the lookups but must have every
            // control state reset below.
            view = LayoutInflater.from(context).inflate(R.layout.yongche_approve_list_item, null);
            holder = new Holder();
            holder.tv_name = view.findViewById(R.id.tv_name);
            holder.tv_start_name = view.findViewById(R.id.tv_start_name);
            holder.tv_type = view.findViewById(R.id.tv_type);
            holder.tv_start_time = view.findViewById(R.id.tv_start_time);
            holder.tv_start_address = view.findViewById(R.id.tv_start_address);
            holder.tv_end_time = view.findViewById(R.id.tv_end_time);
            holder.tv_end_address = view.findViewById(R.id.tv_per_address);
            holder.iv_right = view.findViewById(R.id.iv_right);
            holder.btn_dispatch = view.findViewById(R.id.btn_dispatch);
            holder.ll_click = view.findViewById(R.id.ll_click);
            holder.checkbox = view.findViewById(R.id.checkbox);
            holder.tv_remove = view.findViewById(R.id.tv_remove);
            holder.view_remove = view.findViewById(R.id.view_remove);
            holder.view_paidan = view.findViewById(R.id.view_paidan);
            holder.ll_view = view.findViewById(R.id.ll_view);
            holder.tv_paidan = view.findViewById(R.id.tv_paidan);
            holder.tv_clear = view.findViewById(R.id.tv_clear);
            holder.ll_clear = view.findViewById(R.id.ll_clear);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }

        final VehicleBean bean = list.get(position);

    /*
    当dispatchable为true时，显示派车按钮
     */
        if (bean.isDispatchable()) {
            holder.btn_dispatch.setVisibility(View.VISIBLE);
            //按钮的可用设置
            if (bean.isBoxIsSelected()) {
                holder.btn_dispatch.setEnabled(false);
                holder.btn_dispatch.setTextColor(context.getResources().getColor(R.color.cFFB3B3B3));
            } else {
                holder.btn_dispatch.setEnabled(true);
                holder.btn_dispatch.setTextColor(context.getResources().getColor(R.color.cFF266EFF));
            }
            // Re-attached on each bind, so the captured position belongs to the row shown now.
            holder.btn_dispatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dispatchCallBack != null) {
                        dispatchCallBack.dispatch(position);
                    }
                }
            });

        } else {
            holder.btn_dispatch.setVisibility(View.GONE);
        }

        String code = bean.getReceiptCode();
        // A null code shows the prefix alone, not the word null.
        if (code == null) {
            code = "";
        }
        holder.tv_name.setText("编号:" + code);
        holder.tv_start_name.setText("用车人:" + bean.getCarUserName());
        int status = bean.getStatus();
        // Statuses 0 and 1 share the same label, colour and icon.
        if (status == 0) {
            holder.tv_type.setText("审批中");
            holder.tv_type.setTextColor(context.getResources().getColor(R.color.c266eff));
            holder.iv_right.setImageResource(R.mipmap.greater6);
        } else if (status == 1) {
            holder.tv_type.setText("审批中");
            holder.tv_type.setTextColor(context.getResources().getColor(R.color.c266eff));
            holder.iv_right.setImageResource(R.mipmap.greater6);
        } else if (status == 2) {
            holder.tv_type.setText("审批通过");
            holder.tv_type.setTextColor(context.getResources().getColor(R.color.c00A822));
            holder.iv_right.setImageResource(R.mipmap.greater4);
        } else if (status == 3) {
            holder.tv_type.setText("审批不通过");
            holder.tv_type.setTextColor(context.getResources().getColor(R.color.cFE0101));
            holder.iv_right.setImageResource(R.mipmap.greater5);
        } else if (status == 4) {
            holder.tv_type.setText("已撤销");
            holder.tv_type.setTextColor(context.getResources().getColor(R.color.c771AAD));
            holder.iv_right.setImageResource(R.mipmap.greater2);
        } else if (status == 5) {
            holder.tv_type.setText("已作废");
            holder.tv_remove.setVisibility(View.GONE);
            holder.tv_type.setTextColor(context.getResources().getColor(R.color.c793000));
            holder.iv_right.setImageResource(R.mipmap.greater3);
        }

        // Read on every bind and may be null; both the tv_remove check and showZuoFei treat null
        // as not being the approver.
        UserBean readOAuth = Utils.readOAuth(context);

      /* 加权限判断 如果现在的审批人是本人
        显示撤销选项或作废选项*/
        if (status == 2 && bean.isHasPower()) {
                holder.ll_clear.setVisibility(View.GONE);
                holder.ll_click.setVisibility(View.VISIBLE);
                holder.checkbox.setVisibility(View.VISIBLE);
                holder.checkbox.setEnabled(true);

                //撤销选项
                if (readOAuth == null || readOAuth.userId != bean.getCurrApprover()) {
                    holder.tv_remove.setVisibility(View.GONE);
                    holder.view_remove.setVisibility(View.GONE);
                } else {
                    holder.tv_remove.setVisibility(View.VISIBLE);
                    holder.view_remove.setVisibility(View.VISIBLE);
                }

                //当前记录车辆和司机都为空时派单选项才可见
                if (bean.getVehicleName() == null && bean.getDriverInfo() == null) {
                    if (bean.getAssociatedDispatching() == 0) {
                        holder.tv_paidan.setVisibility(View.VISIBLE);
                    } else {
                        holder.tv_paidan.setVisibility(View.GONE);
                    }
                    holder.view_paidan.setVisibility(View.VISIBLE);

                } else {

                    holder.tv_paidan.setVisibility(View.GONE);
                    holder.view_paidan.setVisibility(View.GONE);
                }

        } else if (status == 1 || status == 3 || status == 4 || status == 5) {
            holder.ll_clear.setVisibility(View.GONE);
            holder.ll_click.setVisibility(View.GONE);
            holder.checkbox.setVisibility(View.VISIBLE);
            holder.checkbox.setEnabled(false);
            holder.checkbox.setBackground(context.getResources().getDrawable(R.drawable.checkbox3_style));
            holder.tv_paidan.setVisibility(View.GONE);
            holder.view_paidan.setVisibility(View.GONE);
        } else {


            // Reached for status 0, any code above 5, or status 2 without hasPower. Only the last
            // case can reach showZuoFei, which hides ll_click when it shows ll_clear.
            if (status == 2) {
                if (!bean.isHasPower()) {
                    holder.ll_click.setVisibility(View.GONE);
                    holder.checkbox.setVisibility(View.VISIBLE);
                    holder.checkbox.setEnabled(false);
                    holder.checkbox.setBackground(context.getResources().getDrawable(R.drawable.checkbox3_style));
                }
                showZuoFei(position, holder, bean, readOAuth);
            } else {
                holder.ll_click.setVisibility(View.GONE);
            }

        }

        // For live checkboxes this overrides the background set above with the selected or
        // unselected icon chosen by isSelectedPaiDan. That is separate from the checked state
        // restored further down from isBoxIsSelected.
        if (status == 2 && bean.isHasPower()) {
            if (bean.isSelectedPaiDan()) {
                holder.checkbox.setBackground(context.getResources().getDrawable(R.drawable.icon_selected));
            } else {
                holder.checkbox.setBackground(context.getResources().getDrawable(R.drawable.icon_unselected));
            }
        }

        // A value of 1 greys the checkbox and stops taps on it. It then runs showZuoFei again, so
        // a status 2 row with hasPower can still show ll_clear to its current approver after the
        // step above hid it.
        if (bean.getAssociatedDispatching() == 1) {
            holder.checkbox.setBackground(context.getResources().getDrawable(R.drawable.checkbox3_style));
            holder.checkbox.setClickable(false);

            showZuoFei(position, holder, bean, readOAuth);

        } else {
            // Set explicitly because a reused view may still be non-clickable from the row it
            // showed before.
            holder.checkbox.setClickable(true);
        }

        // Runs after the per-row rules, so state 4 wins over them for ll_click and for the
        // checkbox's enabled flag and background.
        if (state == 4) {
            holder.ll_click.setVisibility(View.GONE);
            holder.checkbox.setEnabled(false);
            holder.checkbox.setBackground(context.getResources().getDrawable(R.drawable.checkbox3_style));
        }

        // A fresh listener on each bind keeps the captured position current for the reused view.
        holder.tv_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (removeCallBack != null) {
                    removeCallBack.clickType(position);
                }
            }
        });
        // Unlike the other callbacks, no position is passed.
        holder.tv_paidan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pdpcCallBack != null) {
                    pdpcCallBack.clickpdpc();
                }
            }
        });
        holder.tv_end_time.setText("目的地:" + bean.getEnding());
        holder.tv_start_address.setText("出发地:" + bean.getStartings());

        String endtime = bean.getEndtime();
        // Without an end time, the text ends at the end date with no trailing space.
        if (TextUtils.isEmpty(endtime)) {
            holder.tv_start_time.setText("用车时间:" + bean.getStartdate() + " " + bean.getStarttime() + " ~ " + bean.getEnddate());
        } else {
            holder.tv_start_time.setText("用车时间:" + bean.getStartdate() + " " + bean.getStarttime() + " ~ " + bean.getEnddate() + " " + endtime);
        }

        holder.tv_end_address.setText("用车事由:" + bean.getCarReason());
        // Checking a row records the choice on the bean and disables its dispatch button. Each bind
        // restores the checked state from the bean before the listener is attached.
        holder.checkbox.setOnCheckedChangeListener(null);
        holder.checkbox.setChecked(bean.isBoxIsSelected());
        holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The callback runs before the bean is updated, so it sees the old selection if it
                // reads the bean.
                if (pindanCallBack != null) {
                    pindanCallBack.pinDanCheckedChanged(position, b);
                }
                bean.setBoxIsSelected(b);
                if (b) {
                    holder.btn_dispatch.setEnabled(false);
                    holder.btn_dispatch.setTextColor(context.getResources().getColor(R.color.cFFB3B3B3));
                } else {
                    holder.btn_dispatch.setEnabled(true);
                    holder.btn_dispatch.setTextColor(context.getResources().getColor(R.color.cFF266EFF));
                }
            }
        });

        // Reset to visible, then hidden, with the checkbox disabled and greyed, only when
        // tv_paidan, tv_remove and the dispatch button are all gone. It reads visibilities chosen
        // earlier in this bind, so it must stay after them.
        holder.ll_view.setVisibility(View.VISIBLE);
        if (holder.tv_paidan.getVisibility() == View.GONE && holder.tv_remove.getVisibility() == View.GONE) {

            if (holder.btn_dispatch.getVisibility() == View.GONE) {
                holder.ll_view.setVisibility(View.GONE);
                holder.checkbox.setEnabled(false);
                holder.checkbox.setBackground(context.getResources().getDrawable(R.drawable.checkbox3_style));
            }

        }
        // Runs after the ll_view check, so hiding tv_remove here does not change that decision.
        if (state == 1) {
            holder.ll_clear.setVisibility(View.GONE);
            holder.checkbox.setVisibility(View.GONE);
            holder.tv_remove.setVisibility(View.GONE);
        } else {
            holder.checkbox.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * Cached child views of one row, kept in the row's tag.
     */
    class Holder {
        TextView tv_start_name;
        TextView tv_name;
        TextView tv_type;
        TextView tv_start_time;
        TextView tv_start_address;
        TextView tv_end_time;
        TextView tv_end_address;
        ImageView iv_right;
        TextView btn_dispatch;
        LinearLayout ll_click;
        CheckBox checkbox;
        TextView tv_remove;
        View view_remove;
        TextView tv_paidan;
        TextView tv_clear;
        /**
         * 作废选项所在布局
         */
        LinearLayout ll_clear;
        View view_paidan;
        View ll_view;
    }

    /**
     * Receives the row position when the dispatch button is tapped and is registered through
     * setCancel.
     */
    public interface dispatchCallBack {
        void dispatch(int index);
    }

    public void setCancel(dispatchCallBack dispatchCallBack) {
        this.dispatchCallBack = dispatchCallBack;
    }

    /**
     * Receives only the row position, from tv_remove and also from tv_clear in showZuoFei.
     */
    public interface removeCallBack {
        void clickType(int index);
    }

    public void setRemoveCallBack(removeCallBack removeCallBack) {
        this.removeCallBack = removeCallBack;
    }

    /**
     * Receives the row position and the new checked value on each change. Restores during binding
     * do not reach it, because the listener is detached while they run.
     */
    public interface pindanCallBack {
        void pinDanCheckedChanged(int index, boolean b);
    }

    public void setPindanCallBack(pindanCallBack pindanCallBack) {
        this.pindanCallBack = pindanCallBack;
    }

    public interface pdpcCallBack {
        void clickpdpc();
    }

    public void setpdpcCallBack(pdpcCallBack pdpcCallBack) {
        this.pdpcCallBack = pdpcCallBack;
    }

    /**
     * Shows ll_clear and hides ll_click only for status 2 rows whose current approver is the
     * signed-in user, and otherwise hides ll_clear. Its tv_clear listener reports through
     * removeCallBack, the same callback tv_remove uses, so the call alone does not tell the two
     * apart.
     */
    private void showZuoFei(final int position, Holder holder, VehicleBean vehicleBean, UserBean readOAuth) {
        //   作废选项
        if (readOAuth != null && vehicleBean.getCurrApprover() == readOAuth.userId && vehicleBean.getStatus() == 2) {
            holder.ll_click.setVisibility(View.GONE);
            holder.ll_clear.setVisibility(View.VISIBLE);

            holder.tv_clear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (removeCallBack != null) {
                        removeCallBack.clickType(position);
                    }
                }
            });
        } else {
            holder.ll_clear.setVisibility(View.GONE);
        }
    }

}
