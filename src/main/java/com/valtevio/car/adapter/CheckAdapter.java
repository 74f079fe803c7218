/*
 * Shows a list of ChildInfo entries as checkbox rows and writes each checkbox change back into
 * that entry's checked flag. Each inflated row gets one listener, which reads the row position
 * from the checkbox tag. getView refreshes that tag on every bind, so a recycled checkbox updates
 * the entry it currently shows. getTitle hands back the same list so callers can read the flags,
 * and init reports whether all of them are set.
 */
package com.valtevio.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.valtevio.car.R;
import com.valtevio.car.data.ChildInfo;

import java.util.List;

public class CheckAdapter extends BaseAdapter {
    /**
     * Backing list, shared with callers of getTitle; checkbox changes update its entries in place.
     */
    private List<ChildInfo> title;
    private Context context;
    /**
     * Holder of the most recently bound row; it is kept as a field but meaningful only during a
     * getView call.
     */
    ViewHolder vh;
    public CheckAdapter(Context context, List<ChildInfo> title) {
        this.context=context;
        this.title=title;
    }

    public List<ChildInfo> getTitle(){
        return title;
    }


    @Override
    public int getCount() {
        return title.size();
    }

    @Override
    public Object getItem(int position) {
        return title.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        // The listener is attached only when a row is first inflated; it finds its position
        // through the tag, not a captured variable.
        if(convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.check_item,null);
            vh=new ViewHolder(convertView);
            vh.chex.setOnCheckedChangeListener(new MyParentCheckedChangeListener(vh.chex));
            convertView.setTag(vh);
        }else{
            vh= (ViewHolder) convertView.getTag();
        }


         ChildInfo info = title.get(position);
            // The tag must be set before setChecked: setChecked on a recycled box can fire the
            // listener, which reads this tag, so otherwise the old position would receive the new
            // entry's value.
            vh.chex.setTag(position);
            vh.tv_text.setText(info.getTitle());
            vh.chex.setChecked(info.isChecx());
            return convertView;
    }

    // true only when the list is non-empty and every item is checked
    public boolean init(){
         int size=title.size();
         boolean isAllChecked=false;
         for (int i = 0; i < size; i++) {
             // Stops at the first unchecked entry; with three entries and the second unchecked, it
             // returns false at i = 1. An empty list skips the loop and reaches size>0, which is
             // false.
             if (!title.get(i).isChecx()) {
                 return isAllChecked;
             }
         }
        isAllChecked=size>0;
         return isAllChecked;
    }
    class ViewHolder{
        private CheckBox chex;
        private TextView tv_text;
        public ViewHolder(View v){
            chex=(CheckBox) v.findViewById(R.id.chx_parent);
            tv_text=(TextView) v.findViewById(R.id.tv_parent);

        }


        public ViewHolder() {

        }
    }

    class MyParentCheckedChangeListener implements CompoundButton.OnCheckedChangeListener{
        CheckBox chex;
        public MyParentCheckedChangeListener(){};
        public MyParentCheckedChangeListener(CheckBox chex){
            this.chex=chex;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            //根据tag就是点击的position，更改选中状态
            int posotion=(int) chex.getTag();
            // Updates the model first, then notifyDataSetChanged rebinds the visible rows from it.
            title.get(posotion).setChecx(isChecked);
                notifyDataSetChanged();
        }
    }

}
