/*
 * Lists demand records as rows showing the demand name and a readable status label. getView turns
 * the numeric status code from getDemandjd into that label, and each row's views are cached in a
 * ViewHolder stored as the tag. setList swaps the backing list, and the no-argument constructor
 * leaves every field unset.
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
import com.valtevio.car.data.UserBean;
import com.valtevio.car.util.Utils;

import java.util.List;

public class DemandAdapter extends BaseAdapter {
    private Context context;

    private List<InforPropul>list;

    /**
     * Loaded once through Utils.readOAuth when the two-argument constructor runs.
     */
    private UserBean user;
    /**
     * Kept in a field rather than a local, so it refers to the row from the most recent getView
     * call.
     */
    ViewHolder vh;

    public List<InforPropul> getList(){
        return list;
    }

    /**
     * Replaces only the reference, and the list view shows the new data after the adapter is
     * notified of the change.
     */
    public void setList(List<InforPropul>list){
        this.list=list;
    }
    public DemandAdapter(Context context,List<InforPropul>list){
        this.context=context;
        this.list=list;

        user = Utils.readOAuth(context);
    }

    public DemandAdapter(){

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
            convertView= LayoutInflater.from(context).inflate(R.layout.list_demand_item,null,false);


            vh=new ViewHolder(convertView);
            convertView.setTag(vh);
        }
        else{
            vh=(ViewHolder) convertView.getTag();
        }
        InforPropul inforPropul=list.get(position);
        /* 需求名称 */
        String demandname= inforPropul.getDemandname();
        vh.tv_demand_name.setText(demandname);
        /* 需求状态 */
        String demandjd= inforPropul.getDemandjd();
        // Each if tests the value that the earlier ifs may already have replaced. This works
        // because no label is itself a code from "0" to "9", so each code is translated once; for
        // example, "3" becomes the established-demand label. An unknown code is shown unchanged,
        // and getDemandjd must not return null.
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
        vh.tv_demand_schedule.setText(demandjd);
         return convertView;
    }

    class ViewHolder {
        private TextView tv_demand_name,tv_demand_schedule;
        public ViewHolder() {
        }
        /**
         * Looks up both text views once, when the row is inflated.
         */
        public ViewHolder(View view) {

            tv_demand_name = view.findViewById(R.id.tv_demand_name);
            tv_demand_schedule = view.findViewById(R.id.tv_demand_schedule);
        }
    }
}
