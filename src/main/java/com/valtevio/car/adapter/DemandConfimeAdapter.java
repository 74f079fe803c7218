/*
 * Lists demand records with a coloured priority badge, the name, a status label and, for
 * unfinished work, the remaining days. getDept turns the status code into a label, and getView
 * uses that label to decide whether the remaining-days line is shown. Each row's views are cached
 * in a ViewHolder stored as the tag.
 */
package com.valtevio.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valtevio.car.R;
import com.valtevio.car.data.InforPropul;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DemandConfimeAdapter extends BaseAdapter{
    private Context context;
    private List<InforPropul> list;
    /**
     * Filled with View.GONE for every index of the list passed to the constructor; setList leaves
     * it sized to that first list.
     */
    private Map<Integer,Integer> map = new HashMap<>();
    /**
     * Kept in a field, so it refers to the row from the most recent getView call.
     */
    ViewHolder vh;
    public DemandConfimeAdapter(Context context,List<InforPropul> list){
        this.context=context;
        this.list=list;
        // The constructor list must be non-null, because its size is read here.
        for (int i = 0,size=list.size(); i < size; i++) {
            //设置都为隐藏状态
            map.put(i,View.GONE);
        }
    }
    public void setList(List<InforPropul> list){
        this.list=list;
    }

    /**
     * Leaves the list null, so setList must be called before the adapter is used.
     */
    public DemandConfimeAdapter(){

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
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView= LayoutInflater.from(context).inflate(R.layout.child_item,null,false);

            vh=new ViewHolder(convertView);
            convertView.setTag(vh);
        }
        else{
            vh=(ViewHolder) convertView.getTag();
        }
        InforPropul inforPropul=list.get(position);


        /* 需求优先级别 */
        String demandLevel = inforPropul.getPriority();
        // "高" (high), "中" (medium) and "低" (low) each choose their own round background. Any other
        // text keeps the background of whatever record last used the recycled row, and getPriority
        // must not return null.
        if (demandLevel.equals("高")) {
            vh.tv_demand_level.setBackgroundResource(R.drawable.round);
        }
        if (demandLevel.equals("中")) {
            vh.tv_demand_level.setBackgroundResource(R.drawable.round2);
        }
        if (demandLevel.equals("低")) {
            vh.tv_demand_level.setBackgroundResource(R.drawable.round3);
        }
        vh.tv_demand_level.setText(demandLevel);



        /* 需求状态 */
        String dept= getDept(inforPropul);

        /* 需求名称 */
        String demandname= inforPropul.getDemandname();
        vh.tv_demand_name.setText(demandname);

        vh.tv_demand_jd.setText(dept);

        /* 剩余天数根据需求的状态区分显示 */
        if (dept.equals("完成") || dept.equals("关闭")) {
            vh.tv_demand_time.setVisibility(View.GONE);
            vh.tv_titles.setVisibility(View.GONE);

        } else if (dept.equals("需求确立")) {/* 需求确立时同样不显示剩余天数 */

            vh.tv_demand_time.setVisibility(View.GONE);
            vh.tv_titles.setVisibility(View.GONE);

        } else {/* 其他需求状态的时候 */

            vh.tv_demand_time.setVisibility(View.VISIBLE);
            vh.tv_demand_time.setText("剩余天数:"+inforPropul.getTjsyDays());
            vh.tv_titles.setVisibility(View.GONE);

        }
        return convertView;
    }
    /**
     * Applies the same code-to-label chain as the status text in DemandAdapter, and each code is
     * translated once because no label equals a code. An unknown code such as "12" comes back
     * unchanged, so it shows the remaining-days line.
     */
    String getDept(InforPropul item){
        String demandjd= item.getDemandjd();
        if(demandjd.equals("0")){
            demandjd="完成";
        }
        if(demandjd.equals("1")){
            demandjd="新增";
        }
        if(demandjd.equals("2")){
            demandjd="需求可行性";
        }
        if(demandjd.equals("3")){
            demandjd="需求确立";
        }
        if(demandjd.equals("4")){
            demandjd="需求启动";
        }
        if(demandjd.equals("5")){
            demandjd="关闭";
        }
        if(demandjd.equals("6")){
            demandjd="业务确认";
        }
        if(demandjd.equals("7")){
            demandjd="研发启动";
        }
        if(demandjd.equals("8")){
            demandjd="研发确认";
        }
        if(demandjd.equals("9")){
            demandjd="业务验收";
        }
         return demandjd;
    }

    class ViewHolder {
        private TextView tv_demand_level,tv_demand_name,tv_demand_jd,tv_demand_time,tv_titles;
        public ViewHolder() {
        }
        /**
         * Looks up all five text views once, when the row is inflated.
         */
        public ViewHolder(View view) {
            tv_demand_level = view.findViewById(R.id.tv_demand_level);
            tv_demand_name = view.findViewById(R.id.tv_demand_name);
            tv_demand_jd = view.findViewById(R.id.tv_demand_jd);
            tv_demand_time = view.findViewById(R.id.tv_demand_time);
            tv_titles=view.findViewById(R.id.tv_titles);
        }
    }
}
