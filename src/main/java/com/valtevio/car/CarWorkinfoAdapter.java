package com.valtevio.car;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * 工作记录时间段列表：每行一个时间段，有记录时显示车辆、工作类型和工作内容（tv_name 为空表示该时间段还没有记录）；
 * 可修改（今天/昨天）时显示进入箭头。
 */
public class CarWorkinfoAdapter extends BaseAdapter {
    private final Context context;
    private final List<WorkTimeAllocation> list;
    private final boolean isUpdateWork;

    public CarWorkinfoAdapter(Context context, List<WorkTimeAllocation> list, boolean isUpdateWork) {
        this.context = context;
        this.list = list;
        this.isUpdateWork = isUpdateWork;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.car_work_info_item, parent, false);
            holder = new ViewHolder();
            holder.tvTime = convertView.findViewById(R.id.tv_time);
            holder.tvName = convertView.findViewById(R.id.tv_name);
            holder.tvWorkType = convertView.findViewById(R.id.tv_work_type);
            holder.tvContent = convertView.findViewById(R.id.tv_content);
            holder.ivRight = convertView.findViewById(R.id.iv_right);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        WorkTimeAllocation bean = list.get(position);
        holder.tvTime.setText(bean.getTimearea());
        if (TextUtils.isEmpty(bean.getCarCode())) {
            holder.tvName.setText("");
            holder.tvWorkType.setText(isUpdateWork ? "未填写，点击新增" : "无工作记录");
            holder.tvContent.setText("");
        } else {
            holder.tvName.setText(TextUtils.isEmpty(bean.getVhiecleName()) ? bean.getCarCode() : bean.getVhiecleName());
            holder.tvWorkType.setText(bean.getWorkworktype());
            holder.tvContent.setText(bean.getDescribe());
        }
        holder.ivRight.setVisibility(isUpdateWork ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    private static final class ViewHolder {
        TextView tvTime;
        TextView tvName;
        TextView tvWorkType;
        TextView tvContent;
        ImageView ivRight;
    }
}
