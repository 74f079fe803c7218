/*
 * Lists tasks in list order under day headers. A row shows its header when it is first, or when
 * its day differs from the previous row's, so a list sorted by creation date appears grouped by
 * day. Each row shows the day, the task name, the raw creation timestamp and a status icon chosen
 * from the status text. getDate reduces a timestamp string to its yyyy-MM-dd part, and that result
 * is used both for display and for the comparison.
 */
package com.valtevio.car.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtevio.car.R;
import com.valtevio.car.data.TaskInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class AskAdapter extends BaseAdapter {
    private Context context;
    private int pos = -1;
    private List<TaskInfo> list;
    public AskAdapter(Context context, List<TaskInfo> list) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            Log.d("######","1******************************");
            convertView = LayoutInflater.from(context).inflate(R.layout.item_ask, null);
            holder.head_LL = (LinearLayout) convertView.findViewById(R.id.ll_head);
            holder.timeOne_TV = (TextView) convertView.findViewById(R.id.item_time1);
            holder.title_TV = (TextView) convertView
                    .findViewById(R.id.item_title);
            holder.timeTwo_TV = (TextView) convertView
                    .findViewById(R.id.item_time2);
            holder.state_V = (ImageView) convertView
                    .findViewById(R.id.item_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Log.d("######","2******************************");
        TaskInfo bean = list.get(position);
        String timeOne = getDate(bean.getCreateDate());
        // Each row is compared with the row above it, not with a group start, so a day that
        // reappears after a different day gets a second header.
        if (position == 0) {
            holder.head_LL.setVisibility(View.VISIBLE);
        } else {
            // An unparsable date yields null, which forces the header visible instead of treating
            // two failures as the same day.
            if (timeOne != null && timeOne.equals(getDate(list.get(position - 1).getCreateDate()))) {
                holder.head_LL.setVisibility(View.GONE);
            } else {
                holder.head_LL.setVisibility(View.VISIBLE);
            }
        }
        holder.timeOne_TV.setText(timeOne);
        holder.title_TV.setText(bean.getTaskName());
        // Shows the full creation string, including any time part that the header drops.
        holder.timeTwo_TV.setText(bean.getCreateDate());
        String readState = bean.getStatus();
        // The default icon is set first so a recycled row never keeps the previous task's icon
        // when the status is null or unrecognized.
        holder.state_V.setBackgroundResource(R.drawable.unlook);
        // Exact string matches only: "不批准" gives no, "批准" gives yes and "已阅" gives look; any other
        // value keeps unlook.
        if (readState != null) {
            if (readState.equals("不批准")) {
                holder.state_V.setBackgroundResource(R.drawable.no);
            } else if (readState.equals("批准")) {
                holder.state_V.setBackgroundResource(R.drawable.yes);
            } else if (readState.equals("已阅")) {
                holder.state_V.setBackgroundResource(R.drawable.look);
            }
        }
        return convertView;
    }

    /**
     * SimpleDateFormat.parse(String) reads only the leading yyyy-MM-dd portion and ignores
     * trailing text such as a time of day. Formatting the result back therefore drops any time
     * part, and the method returns null when the string does not start with a date. A new
     * formatter per call avoids sharing a SimpleDateFormat, which is not thread-safe.
     */
    public String getDate(String last_time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // 将字符串形式的时间转化为Date类型的时间，再只保留日期部分
        try {
            return sdf.format(sdf.parse(last_time));
        } catch (ParseException e) {
            return null;
        }
    }

    public class ViewHolder {
        public LinearLayout head_LL;
        public TextView timeOne_TV;
        public TextView title_TV;
        public TextView timeTwo_TV;
        public ImageView state_V;
    }
}
