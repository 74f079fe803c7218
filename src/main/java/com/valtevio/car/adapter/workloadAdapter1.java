/*
 * Lists workload records grouped by day; each row shows its day, a title built from the record's
 * work type and an approval state. A row's day heading appears only when its day differs from the
 * row above. The list must therefore already keep same-day records next to each other for each day
 * to get a single heading. getDate reduces each creation time to its date part and is used both to
 * display the day and to compare neighbours.
 */
package com.valtevio.car.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtevio.car.R;
import com.valtevio.car.data.WorkloadInfo2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class workloadAdapter1 extends BaseAdapter {
    private Context context;
    private List<WorkloadInfo2> list;
    /**
     * Overwritten on every getView call with the record being bound; it carries nothing from one
     * row to the next.
     */
    private WorkloadInfo2 taskInfo;
    private int pos = -1;
    public workloadAdapter1 (Context context,List<WorkloadInfo2> list) {
        this.context=context;
        this.list=list;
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
        // Unlike the dialog adapters, ids are the row positions.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView==null) {
            viewHolder=new ViewHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.item_workload,null);
            viewHolder.head_LL=(LinearLayout)convertView.findViewById(R.id.ll_head);
            viewHolder.timeOne_TV=(TextView)convertView.findViewById(R.id.item_time1);
            viewHolder.title_TV=(TextView)convertView.findViewById(R.id.item_title);
            viewHolder.timeTwo_TV=(TextView)convertView.findViewById(R.id.item_time2);
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder=(ViewHolder)convertView.getTag();
        }
        taskInfo = list.get(position);
        Log.e( "getView: ",taskInfo.getCreateTime() );
        String mday = getDate(taskInfo.getCreateTime());
        // The first row always gets a heading, and later rows compare their day with the previous
        // record's. Visibility is set in every branch because the view may be recycled from a row
        // with the other setting.
        if(position==0){
            viewHolder.head_LL.setVisibility(View.VISIBLE);
        }else if(mday.equals(getDate(list.get(position-1).getCreateTime()))){
            viewHolder.head_LL.setVisibility(View.GONE);
        }else{
            viewHolder.head_LL.setVisibility(View.VISIBLE);
        }
        viewHolder.timeOne_TV.setText(mday);
        String mtitle = "";
        // Fault records (故障) show profession, fault class and fault item joined by >, and
        // inspection records (巡检) show profession and inspection item. Any other type leaves the
        // title empty.
        if(taskInfo.getWorkType().equals("故障")){
            mtitle = taskInfo.getProfessionF()+">"+taskInfo.getFaultClass()+">"+taskInfo.getFaultA();
        }else if(taskInfo.getWorkType().equals("巡检")){
            mtitle = taskInfo.getProfessionP()+">"+taskInfo.getPollinServer();
        }
        String mstate = taskInfo.getChargeAudit();
        // Agreed (同意) and disagreed (不同意) keep their text, each with its own color. Every other
        // value, including an empty one, is shown as 未审批 in a third color.
        if(mstate.equals("同意")){
            viewHolder.timeTwo_TV.setTextColor(Color.parseColor("#68e64f"));
        }else if(mstate.equals("不同意")){
            viewHolder.timeTwo_TV.setTextColor(Color.parseColor("#d3b216"));
        }else{
            viewHolder.timeTwo_TV.setTextColor(Color.parseColor("#ff5c5c"));
            mstate = "未审批";
        }
        viewHolder.title_TV.setText(mtitle);
        viewHolder.timeTwo_TV.setText(mstate);
        return convertView;
    }
    public class ViewHolder {
        public LinearLayout head_LL;
        public TextView timeOne_TV,title_TV,timeTwo_TV;
    }

    public String getDate(String datetime) {//将时间字符串格式化为日期
        SimpleDateFormat simpleDateFormat =
                new SimpleDateFormat("yyyy-MM-dd");
        try {
            // Parsing reads only the leading year-month-day part and ignores trailing text such as
            // a time, and formatting it back pads a one-digit month or day to two digits. Text
            // that does not start with a parsable date gives an empty string, so all such rows
            // count as the same day.
            return simpleDateFormat.format(simpleDateFormat.parse(datetime));
        } catch (ParseException e) {
            return "";
        }
    }
}
