/*
 * Backs a dialog list of maintenance types that mixes two row kinds, parent headings and child
 * entries, chosen per item by the bean's getType value (0 or 1). getView picks the layout and
 * holder from that value, fills the name, and restores the radio button from the bean's selection
 * flag. Toggling a radio button does not change the bean. The change goes to the callback
 * registered with setCancel, with the row position and new state, and that callback must store it
 * so the next bind shows it.
 */
package com.valtevio.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.valtevio.car.R;
import com.valtevio.car.paidanbean.ByTypeBean;

import java.util.List;

//添加保养的类型对话框列表适配器
public class addBaoYaTypeDialogListAdapter extends BaseAdapter {
    Context context;
    List<ByTypeBean> list;
    /**
     * Receives radio-button changes; it stays null until setCancel is called, and while null,
     * toggles are not reported.
     */
    private addBaoYaTypeDialogListAdapter.dispatchCallBack dispatchCallBack;

    public addBaoYaTypeDialogListAdapter(List<ByTypeBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so rows cannot be told apart by id.
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Tells the list how many recycling pools to keep. It must exceed every getType value,
        // since rows are recycled only within the same type, and that is what keeps the holder
        // casts below matching their layouts.
        return 3;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final int type = getItemViewType(position);
        final ByTypeBean All = list.get(position);
        switch (type) {
            case 0://父级的条目
                final HolderFather holderFather;
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.add_by_type_fath_dialog_list_item, null);
                    holderFather = new HolderFather();
                    holderFather.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                    holderFather.tv_type = (RadioButton) convertView.findViewById(R.id.tv_type);
                    convertView.setTag(holderFather);
                } else {
                    holderFather = (HolderFather) convertView.getTag();
                }
                // Parent rows show getFatherName, while child rows below show getName.
                holderFather.tv_name.setText(All.getFatherName());

                //填充数据到组件
                if (All.getFatherName().equals("其他")) {//如果父级的条目是其他，则显示选择按钮
                    // Visibility is set in both branches because a recycled parent view may still
                    // carry the previous row's setting.
                    holderFather.tv_type.setVisibility(View.VISIBLE);
                }else {
                    holderFather.tv_type.setVisibility(View.GONE);
                }
                boolean isChecked = All.isBoxIsSelected();
                // The listener is cleared before setChecked so that restoring the bean's state on
                // a recycled view does not fire the previous row's listener and report a change
                // nobody made.
                holderFather.tv_type.setOnCheckedChangeListener(null);
                holderFather.tv_type.setChecked(isChecked);
                // The new listener captures this call's position, so a tap reports the row now
                // shown rather than the one the view was first built for.
                holderFather.tv_type.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (dispatchCallBack != null) {
                            dispatchCallBack.dispatch(position, isChecked);
                        }
                    }
                });
                break;
            case 1://子的条目
                final Holder holder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.add_by_type_dialog_list_item, null);
                    holder = new Holder();
                    holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                    holder.tv_type = (RadioButton) convertView.findViewById(R.id.tv_type);
                    convertView.setTag(holder);
                } else {
                    holder = (Holder) convertView.getTag();
                }
                holder.tv_name.setText(All.getName());

                //填充数据到组件
                boolean isChecked1 = All.isBoxIsSelected();
                // Same clear-then-set order as the parent row, for the same reason.
                holder.tv_type.setOnCheckedChangeListener(null);
                holder.tv_type.setChecked(isChecked1);
                holder.tv_type.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (dispatchCallBack != null) {
                            dispatchCallBack.dispatch(position, isChecked);
                        }
                    }
                });
                break;
        }
        return convertView;
    }

    //父级的条目
    class HolderFather {
        TextView tv_name;
        RadioButton tv_type;
    }

    //子条目
    class Holder {
        TextView tv_name;
        RadioButton tv_type;
    }

    @Override
    public int getItemViewType(int position) {
        // Used as an index into the recycling pools, so it must stay between 0 and
        // getViewTypeCount() minus 1.
        return list.get(position).getType();
    }

    public interface dispatchCallBack {
        void dispatch(int position, boolean isChecked);
    }

    /**
     * Registers one listener for both row kinds; passing null stops reporting.
     */
    public void setCancel(addBaoYaTypeDialogListAdapter.dispatchCallBack dispatchCallBack) {
        this.dispatchCallBack = dispatchCallBack;
    }
}
