/*
 * Lists SelectBean options with a checkbox, the option text (shown in both the option and
 * head-portrait text views) and an organization line, and keeps at most one option selected. The
 * selection is stored in each bean's select flag: the checkbox click writes it and getView reads
 * it back. Because of this, the checkbox state follows the data rather than the recycled view. The
 * list is public, so holders of the adapter see the updated flags directly.
 */
package com.valtevio.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.valtevio.car.R;
import com.valtevio.car.data.SelectBean;

import java.util.List;

public class ApprovalSelectAdapter extends BaseAdapter {
    private Context context;
    /**
     * Public and mutated in place by checkbox clicks.
     */
    public List<SelectBean> list;

    public ApprovalSelectAdapter(Context context, List<SelectBean> list) {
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Layouts are inflated with a null parent, so the row root's own layout parameters from
        // XML are not applied.
        LayoutInflater inflater = LayoutInflater.from(context);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_approval_select, null);
            holder = new ViewHolder();
            holder.cb = (CheckBox) convertView.findViewById(R.id.cb);
            holder.tvOption = (TextView) convertView.findViewById(R.id.tv_option);
            holder.tvHeadPortrait = (TextView) convertView.findViewById(R.id.tv_head_portrait);
            holder.tvOrganizStation = (TextView) convertView.findViewById(R.id.tv_organizStation);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvOption.setText(list.get(position).getOption());
        holder.tvHeadPortrait.setText(list.get(position).getOption());
        holder.tvOrganizStation.setText(list.get(position).getOrganizStation());
        // The listener is rebuilt on each bind so it targets the current position of a recycled
        // row.
        holder.cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing needs no refresh, because the CheckBox has already unticked itself
                // visually before the click listener runs.
                if (Boolean.valueOf(list.get(position).getIfSelect())) {
                    list.get(position).setSelect(false);//当checkbox是打钩时，取消选中
                } else {
                    //当上钩时进行全部复原再将存储的当前位置上钩
                    int size = list.size();
                    // For example, with four options and position 2 tapped, indices 0, 1 and 3 are
                    // cleared and 2 is set. The refresh then unticks whichever other box was
                    // showing as ticked.
                    for (int i = 0; i < size; i++) {
                        if (i != position) {
                            list.get(i).setSelect(false);
                        } else {
                            list.get(i).setSelect(true);
                        }
                    }
                    notifyDataSetChanged();//刷新数据
                }
            }
        });

        // Set from the bean after the listener is attached, so a recycled checkbox shows this
        // item's state. setChecked does not trigger the click listener.
        holder.cb.setChecked(Boolean.valueOf(list.get(position).getIfSelect()));
        return convertView;
    }

    class ViewHolder {
        CheckBox cb;
        TextView tvOption;
        TextView tvHeadPortrait;
        TextView tvOrganizStation;
    }
}
