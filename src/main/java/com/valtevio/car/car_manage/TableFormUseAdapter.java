/*
 * Turns a list of rows, each a list of name/value pairs, into table rows for a list view. Row 0 is
 * drawn as the header in one layout group, and every other row is drawn in a second group. In each
 * row, the values of pairs 1 to 8 go into eight cells and pair 0 is skipped. Each of the sixteen
 * cells gets a click handler that passes the row's pairs, a fixed cell number and the row position
 * to the listener registered through setOnHeadClickListener, if one is set. The row list is held
 * by reference and read on every getCount and getView call.
 */
package com.valtevio.car.car_manage;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtevio.car.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 表单item适配器
 */
public class TableFormUseAdapter extends BaseAdapter {
    /**
     * Used to get the inflater for new row views.
     */
    private Context context;
    /**
     * Rows of the table: the element at index 0 is the header row, and within each row the pair at
     * index 0 is never shown.
     */
    private ArrayList<ArrayList<BasicNameValuePair>> mList;
    /**
     * Null until setOnHeadClickListener is called.
     */
    private TableHeadClickListener mListener;
    private TopnOilSearchfieldBean mSearchfieldBean;

    /**
     * Keeps the caller's list object itself, not a copy, so later changes to it are seen by the
     * next getCount and getView.
     */
    public TableFormUseAdapter(Context context,
                               ArrayList<ArrayList<BasicNameValuePair>> mList, TopnOilSearchfieldBean searchfieldBean) {
        this.context = context;
        this.mList = mList;
        mSearchfieldBean = searchfieldBean;
    }

    /**
     * Can be called before or after rows are drawn, because each click handler reads mListener
     * when the click happens, not when the row is bound.
     */
    public void setOnHeadClickListener(TableHeadClickListener listener) {
        mListener = listener;
    }
    @Override
    public int getCount() {
        // The header row counts as one of the items.
        return mList.size();
    }

    @Override
    public List<BasicNameValuePair> getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        View v = convertView;
        // A view is inflated only when none can be recycled. Its cell lookups are cached in a
        // ViewHolder stored as the tag, so a recycled view just reads the tag back.
        if (v == null) {
            holder = new ViewHolder();
            // With a null parent, the layout parameters of the layout's root are not applied.
            v = LayoutInflater.from(context).inflate(R.layout.item_table_form_use,null);
            holder.ll1 = (LinearLayout) v.findViewById(R.id.ll1);
            holder.ll2 = (LinearLayout) v.findViewById(R.id.ll2);
            // Header cells tv1_1 to tv1_8 map to tv1-tv5 and then tv11-tv13, so header columns 6
            // to 8 are held by tv11 to tv13.
            holder.tv1 = (TextView) v.findViewById(R.id.tv1_1);
            holder.tv2 = (TextView) v.findViewById(R.id.tv1_2);
            holder.tv3 = (TextView) v.findViewById(R.id.tv1_3);
            holder.tv4 = (TextView) v.findViewById(R.id.tv1_4);
            holder.tv5 = (TextView) v.findViewById(R.id.tv1_5);
            holder.tv11 = (TextView) v.findViewById(R.id.tv1_6);
            holder.tv12 = (TextView) v.findViewById(R.id.tv1_7);
            holder.tv13 = (TextView) v.findViewById(R.id.tv1_8);
            // Body cells tv2_1 to tv2_8 map to tv6-tv10 and then tv14-tv16.
            holder.tv6= (TextView) v.findViewById(R.id.tv2_1);
            holder.tv7 = (TextView) v.findViewById(R.id.tv2_2);
            holder.tv8= (TextView) v.findViewById(R.id.tv2_3);
            holder.tv9 = (TextView) v.findViewById(R.id.tv2_4);
            holder.tv10= (TextView) v.findViewById(R.id.tv2_5);
            holder.tv14 = (TextView) v.findViewById(R.id.tv2_6);
            holder.tv15= (TextView) v.findViewById(R.id.tv2_7);
            holder.tv16 = (TextView) v.findViewById(R.id.tv2_8);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        // This same list object is handed to every click handler for the row.
        final ArrayList<BasicNameValuePair> item = mList.get(position);
        // Only one cell group is made visible per row, because a recycled view may have shown
        // either kind before.
        if(position==0)//head
        {
            holder.ll1.setVisibility(View.VISIBLE);
            holder.ll2.setVisibility(View.GONE);
            int length=item.size();
            // Pair i (1 to 8) goes to header column i, pair 0 is skipped and pairs past 8 are
            // ignored. A cell whose pair is absent is not cleared. For example, a row of four
            // pairs sets only columns 1 to 3, and the other cells keep the text the view last
            // showed.
            for(int i=0;i<length;i++)
            {
                if(i==0)
                {
                    continue;
                }
                if(i==1)
                {
                    // The string concatenation shows a null value as the text null.
                    holder.tv1.setText(""+item.get(i).getValue());
                }
                else if(i==2)
                {
                    holder.tv2.setText(""+item.get(i).getValue());
                }
                else if(i==3)
                {
                    holder.tv3.setText(""+item.get(i).getValue());
                }
                else if(i==4)
                {
                    holder.tv4.setText(""+item.get(i).getValue());
                }
                else if(i==5)
                {
                    holder.tv5.setText(""+item.get(i).getValue());
                }
                else if(i==6)
                {
                    holder.tv11.setText(""+item.get(i).getValue());
                }
                else if(i==7)
                {
                    holder.tv12.setText(""+item.get(i).getValue());
                }
                else if(i==8)
                {
                    holder.tv13.setText(""+item.get(i).getValue());
                }


            }
        }
        else
        {
            // Body rows use the same mapping into the second group: pair 1 to 8 goes into body
            // cells 1 to 8.
            holder.ll1.setVisibility(View.GONE);
            holder.ll2.setVisibility(View.VISIBLE);
            int length=item.size();
            for(int i=0;i<length;i++)
            {
                if(i==0)
                {
                    continue;
                }
                if(i==1)
                {
                    holder.tv6.setText(""+item.get(i).getValue());
                }
                else if(i==2)
                {
                    holder.tv7.setText(""+item.get(i).getValue());
                }
                else if(i==3)
                {
                    holder.tv8.setText(""+item.get(i).getValue());
                }
                else if(i==4)
                {
                    holder.tv9.setText(""+item.get(i).getValue());
                }
                else if(i==5)
                {
                    holder.tv10.setText(""+item.get(i).getValue());
                }
                else if(i==6)
                {
                    holder.tv14.setText(""+item.get(i).getValue());
                }
                else if(i==7)
                {
                    holder.tv15.setText(""+item.get(i).getValue());
                }
                else if(i==8)
                {
                    holder.tv16.setText(""+item.get(i).getValue());
                }


            }
        }

        // Handlers are set on all sixteen cells for every row, hidden or not, replacing those of
        // the recycled view. The number passed is the cell's own number, not the pair index. In
        // the header, pair 6 shows in tv11 and reports 11. In a body row, pair 1 shows in tv6 and
        // reports 6.
        holder.tv1.setOnClickListener(new MyOnClickListener(item, 1,position));
        holder.tv2.setOnClickListener(new MyOnClickListener(item, 2,position));
        holder.tv3.setOnClickListener(new MyOnClickListener(item, 3,position));
        holder.tv4.setOnClickListener(new MyOnClickListener(item, 4,position));
        holder.tv5.setOnClickListener(new MyOnClickListener(item, 5,position));

        holder.tv6.setOnClickListener(new MyOnClickListener(item, 6,position));
        holder.tv7.setOnClickListener(new MyOnClickListener(item, 7,position));
        holder.tv8.setOnClickListener(new MyOnClickListener(item, 8,position));
        holder.tv9.setOnClickListener(new MyOnClickListener(item, 9,position));
        holder.tv10.setOnClickListener(new MyOnClickListener(item, 10,position));

        holder.tv11.setOnClickListener(new MyOnClickListener(item, 11,position));
        holder.tv12.setOnClickListener(new MyOnClickListener(item, 12,position));
        holder.tv13.setOnClickListener(new MyOnClickListener(item, 13,position));

        holder.tv14.setOnClickListener(new MyOnClickListener(item, 14,position));
        holder.tv15.setOnClickListener(new MyOnClickListener(item, 15,position));
        holder.tv16.setOnClickListener(new MyOnClickListener(item, 16, position));


        // Every cell is set to RGB 51,51,51 whichever group is showing, replacing any colour a
        // recycled view carried.
        if(position==0)
        {
            holder.tv1.setTextColor(Color.rgb(51, 51, 51));
            holder.tv2.setTextColor(Color.rgb(51, 51, 51));
            holder.tv3.setTextColor(Color.rgb(51, 51, 51));
            holder.tv4.setTextColor(Color.rgb(51, 51, 51));
            holder.tv5.setTextColor(Color.rgb(51, 51, 51));
            holder.tv6.setTextColor(Color.rgb(51, 51, 51));
            holder.tv7.setTextColor(Color.rgb(51, 51, 51));
            holder.tv8.setTextColor(Color.rgb(51, 51, 51));
            holder.tv9.setTextColor(Color.rgb(51, 51, 51));
            holder.tv10.setTextColor(Color.rgb(51, 51, 51));
            holder.tv11.setTextColor(Color.rgb(51, 51, 51));
            holder.tv12.setTextColor(Color.rgb(51, 51, 51));
            holder.tv13.setTextColor(Color.rgb(51, 51, 51));
            holder.tv14.setTextColor(Color.rgb(51, 51, 51));
            holder.tv15.setTextColor(Color.rgb(51, 51, 51));
            holder.tv16.setTextColor(Color.rgb(51, 51, 51));

        }
        else
        {
            holder.tv1.setTextColor(Color.rgb(51, 51, 51));
            holder.tv2.setTextColor(Color.rgb(51, 51, 51));
            holder.tv3.setTextColor(Color.rgb(51, 51, 51));
            holder.tv4.setTextColor(Color.rgb(51, 51, 51));
            holder.tv5.setTextColor(Color.rgb(51, 51, 51));
            holder.tv6.setTextColor(Color.rgb(51, 51, 51));
            holder.tv7.setTextColor(Color.rgb(51, 51, 51));
            holder.tv8.setTextColor(Color.rgb(51, 51, 51));
            holder.tv9.setTextColor(Color.rgb(51, 51, 51));
            holder.tv10.setTextColor(Color.rgb(51, 51, 51));
            holder.tv11.setTextColor(Color.rgb(51, 51, 51));
            holder.tv12.setTextColor(Color.rgb(51, 51, 51));
            holder.tv13.setTextColor(Color.rgb(51, 51, 51));
            holder.tv14.setTextColor(Color.rgb(51, 51, 51));
            holder.tv15.setTextColor(Color.rgb(51, 51, 51));
            holder.tv16.setTextColor(Color.rgb(51, 51, 51));

        }


        return v;
    }

    /**
     * Holds the two layout groups and the cell views, found once per inflated row.
     */
    public class ViewHolder {

        private LinearLayout ll1,ll2;
        private TextView tv1, tv2, tv3, tv4, tv5, tv6, tv7,tv8,tv9,tv10,tv11,tv12,tv13,tv14,tv15,tv16,tv17,tv18;

    }

    /**
     * Captures the row's pairs, the cell number and the row position at bind time, so a click
     * reports the row as it was when last bound.
     */
    public class MyOnClickListener implements View.OnClickListener {

        ArrayList<BasicNameValuePair> bean;
        int index,position;

        public MyOnClickListener(ArrayList<BasicNameValuePair> bean, int index,int position) {
            this.bean = bean;
            this.index = index;
            this.position=position;
        }

        @Override
        public void onClick(View v) {
            // Clicks do nothing while no listener is set.
            if (mListener != null) {
                mListener.onHeadClick(bean, index,position);
            }

        }
    }

}
