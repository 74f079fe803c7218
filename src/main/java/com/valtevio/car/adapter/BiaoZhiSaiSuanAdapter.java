/*
 * Shows custom marks as filter buttons whose look follows each mark's selected flag. Selected
 * marks get a grey background and dark text, and unselected ones a blue background and white text.
 * Short names are padded with spaces before display. setSeclection records a position in
 * clickTemp.
 */
package com.valtevio.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valtevio.car.R;
import com.valtevio.car.biaozhi.CustomMark;

import java.util.List;

public class BiaoZhiSaiSuanAdapter extends BaseAdapter {
    /**
     * -1 means no position has been recorded; only setSeclection changes it.
     */
    private int clickTemp = -1;
    Context context;
    List<CustomMark> list;

    public BiaoZhiSaiSuanAdapter(List<CustomMark> list, Context context)
    {
        this.list = list;
        this.context = context;
    }

    public void setSeclection(int position) {
        clickTemp = position;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Holder holder;
        if (convertView == null) {//getView允许重用view
            convertView = LayoutInflater.from(context).inflate(R.layout.biaozhi_saisuan_item, null);
            holder = new Holder();
            holder.btn_name = (TextView) convertView.findViewById(R.id.btn_name);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        CustomMark customMark = list.get(position);
        String tagName = customMark.getTagName();
        // 短名称补空格，使按钮文字居中
        if (tagName.length() == 2) {
            tagName = "   " + tagName + "   ";
        } else if (tagName.length() == 3) {
            tagName = "  " + tagName;
        }
        holder.btn_name.setText(tagName);
        // Both branches set the background and the text colour, so a recycled button always
        // reflects this mark's flag rather than the previous one's.
        boolean selected = customMark.isSelected();
        if (selected) {
            // 如果该按钮已经被选中
            holder.btn_name.setBackground(context.getResources().getDrawable(R.drawable.close_btn_more_hui));
            holder.btn_name.setTextColor(context.getResources().getColor(R.color.c4c4c4c));
        } else {
            holder.btn_name.setBackground(context.getResources().getDrawable(R.drawable.close_btn_more_bule));
            holder.btn_name.setTextColor(context.getResources().getColor(R.color.whites));
        }
        return convertView;
    }

    /**
     * Caches the single button view so it is looked up only when a row is first inflated.
     */
    class Holder {
        TextView btn_name;
    }
}
