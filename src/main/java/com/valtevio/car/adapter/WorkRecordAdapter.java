/*
 * Shows work records in a list, each row giving the record's task type and record time, and reuses
 * row views through a cached holder.
 */
package com.valtevio.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valtevio.car.R;
import com.valtevio.car.data.WorkRecordInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class WorkRecordAdapter extends BaseAdapter {
    private Context context;
    private List<WorkRecordInfo> list;
    private int pos = -1;
    /**
     * Holds the record bound most recently by getView and is overwritten on every bind.
     */
    private WorkRecordInfo taskInfo;

    public WorkRecordAdapter(Context context, List<WorkRecordInfo> list) {
        this.context = context;
        this.list = list;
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
        // Row ids are simply the positions.
        return position;
    }

    @Override
    public View getView(final int position, View convertView,
                        ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // On reuse the holder comes from the tag, so only the two text views are rewritten.
            convertView = LayoutInflater.from(context).inflate(R.layout.work_record_item, null);
            holder.title_TV = (TextView) convertView.findViewById(R.id.item_title);
            holder.timeTwo_TV = (TextView) convertView.findViewById(R.id.item_time2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        taskInfo = list.get(position);
        holder.title_TV.setText(taskInfo.getTaskType());
        holder.timeTwo_TV.setText(taskInfo.getRecordTime());

        return convertView;
    }

    public class ViewHolder {
        public TextView title_TV;
        public TextView timeTwo_TV;
    }

    /**
     * Normalises a date string to the yyyy-MM-dd form by parsing and then formatting with the same
     * pattern. Parsing reads from the start and ignores trailing text, so a time after the date is
     * dropped. One-digit months or days come back padded to two digits. The default lenient
     * parsing rolls out-of-range values over, e.g. month 13 becomes the first month of the next
     * year.
     */
    public String getDate(String pTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date parse;
        String format = null;
        try {
            parse = sdf.parse(pTime);
            format = sdf.format(parse);
        } catch (ParseException e) {
            // 解析失败时返回 null
        }

        return format;
    }
}
