/*
 * Binds a list of rows, each a list of name/value pairs, to a list view. Each row uses one
 * inflated layout that holds two five-cell strips. Row 0 shows the first strip and every later row
 * shows the second, so row 0 acts as the table head. getView reuses recycled views through a
 * ViewHolder kept in the view's tag, fills cells from pairs 1 to 5 and attaches a click listener
 * to each cell. A click is forwarded to the listener set through setOnHeadClickListener, with the
 * row data, a cell number from 1 to 10 and the row position.
 */
package com.valtevio.car.hfcyouka;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtevio.car.R;
import com.valtevio.car.car_manage.TableHeadClickListener;
import com.valtevio.car.car_manage.TopnOilSearchfieldBean;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class TableFormKpiAdapter2 extends BaseAdapter {
    /**
     * Rows to show, held by reference as passed in, so the caller's later changes appear once the
     * list is redrawn. Pair 0 of each row is never displayed. A null list makes getCount throw.
     */
    private ArrayList<ArrayList<BasicNameValuePair>> mList;
    private Context context;
    /**
     * Receives cell clicks from every row, not only from row 0. It stays null until
     * setOnHeadClickListener is called.
     */
    private TableHeadClickListener mListener;// 头部点击事件
    private TopnOilSearchfieldBean mSearchfieldBean;//头部展示字段类

    /**
     * May be called before or after rows are bound, because each click reads this field when it
     * happens rather than when the listener was attached.
     */
    public void setOnHeadClickListener(TableHeadClickListener mListener) {
        this.mListener = mListener;
    }

    public TableFormKpiAdapter2(Context context, ArrayList<ArrayList<BasicNameValuePair>> mList) {
        this.context = context;
        this.mList = mList;

    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public List<BasicNameValuePair> getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id names a place in the list, not a particular row of data.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a freshly inflated view runs the findViewById lookups; a recycled view gets its
        // holder back from the tag set below.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_table_form_kpi, null);
            viewHolder.ll1 = convertView.findViewById(R.id.ll1);
            viewHolder.ll2 = convertView.findViewById(R.id.ll2);
            viewHolder.tv1 = convertView.findViewById(R.id.tv1_1);
            viewHolder.tv2 = convertView.findViewById(R.id.tv1_2);
            viewHolder.tv3 = convertView.findViewById(R.id.tv1_3);
            viewHolder.tv4 = convertView.findViewById(R.id.tv1_4);
            viewHolder.tv5 = convertView.findViewById(R.id.tv1_5);
            viewHolder.tv6 = convertView.findViewById(R.id.tv2_1);
            viewHolder.tv7 = convertView.findViewById(R.id.tv2_2);
            viewHolder.tv8 = convertView.findViewById(R.id.tv2_3);
            viewHolder.tv9 = convertView.findViewById(R.id.tv2_4);
            viewHolder.tv10 = convertView.findViewById(R.id.tv2_5);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final ArrayList<BasicNameValuePair> bean = mList.get(position);
        // Visibility is set in both branches because a recycled view may come from the other kind
        // of row. Without this, a body row could still show the head strip.
        if(position == 0){
            viewHolder.ll1.setVisibility(View.VISIBLE);
            viewHolder.ll2.setVisibility(View.GONE);
            for (int i = 0; i < bean.size(); i++) {
                // Pair 0 is skipped and indices above 5 are ignored. For example, a row of 7 pairs
                // fills the cells from pairs 1 to 5 and shows neither pair 0 nor pair 6.
                if (i!=0) {
                    if (i == 1) {
                        // String concatenation turns a null value into the text "null".
                        viewHolder.tv1.setText("" + bean.get(i).getValue());
                    } else if (i == 2) {
                        viewHolder.tv2.setText("" + bean.get(i).getValue());
                    } else if (i == 3) {
                        viewHolder.tv3.setText("" + bean.get(i).getValue());
                    } else if (i == 4) {
                        viewHolder.tv4.setText("" + bean.get(i).getValue());
                    } else if (i == 5) {
                        viewHolder.tv5.setText("" + bean.get(i).getValue());
                    }
                }
            }
        }else {
            viewHolder.ll1.setVisibility(View.GONE);
            viewHolder.ll2.setVisibility(View.VISIBLE);
            for (int i = 0; i < bean.size(); i++) {
                if (i!=0) {
                    if (i == 1) {
                        viewHolder.tv6.setText("" + bean.get(i).getValue());
                    } else if (i == 2) {
                        viewHolder.tv7.setText("" + bean.get(i).getValue());
                    } else if (i == 3) {
                        viewHolder.tv8.setText("" + bean.get(i).getValue());
                    } else if (i == 4) {
                        viewHolder.tv9.setText("" + bean.get(i).getValue());
                    } else if (i == 5) {
                        viewHolder.tv10.setText("" + bean.get(i).getValue());
                    }
                }
            }
        }

        // Listeners are replaced on each bind, including those on the hidden strip's cells, so a
        // recycled view reports the row it now shows. Numbers 1 to 5 belong to the head strip's
        // cells and 6 to 10 to the body strip's cells.
        viewHolder.tv1.setOnClickListener(new MyOnClickListener(bean, 1, position));
        viewHolder.tv2.setOnClickListener(new MyOnClickListener(bean, 2, position));
        viewHolder.tv3.setOnClickListener(new MyOnClickListener(bean, 3, position));
        viewHolder.tv4.setOnClickListener(new MyOnClickListener(bean, 4, position));
        viewHolder.tv5.setOnClickListener(new MyOnClickListener(bean, 5, position));
        viewHolder.tv6.setOnClickListener(new MyOnClickListener(bean, 6, position));
        viewHolder.tv7.setOnClickListener(new MyOnClickListener(bean, 7, position));
        viewHolder.tv8.setOnClickListener(new MyOnClickListener(bean, 8, position));
        viewHolder.tv9.setOnClickListener(new MyOnClickListener(bean, 9, position));
        viewHolder.tv10.setOnClickListener(new MyOnClickListener(bean, 10, position));
        // Both branches give all ten cells the same dark gray, rgb(51, 51, 51). Setting the colour
        // on each bind leaves a recycled view with no colour from an earlier row.
        if (position == 0) {
            viewHolder.tv1.setTextColor(Color.rgb(51, 51, 51));
            viewHolder.tv2.setTextColor(Color.rgb(51, 51, 51));
            viewHolder.tv3.setTextColor(Color.rgb(51, 51, 51));
            viewHolder.tv4.setTextColor(Color.rgb(51, 51, 51));
            viewHolder.tv5.setTextColor(Color.rgb(51, 51, 51));
            viewHolder.tv6.setTextColor(Color.rgb(51, 51, 51));
            viewHolder.tv7.setTextColor(Color.rgb(51, 51, 51));
            viewHolder.tv8.setTextColor(Color.rgb(51, 51, 51));
            viewHolder.tv9.setTextColor(Color.rgb(51, 51, 51));
            viewHolder.tv10.setTextColor(Color.rgb(51, 51, 51));
        } else {
            viewHolder.tv1.setTextColor(Color.rgb(51, 51, 51));
            viewHolder.tv2.setTextColor(Color.rgb(51, 51, 51));
            viewHolder.tv3.setTextColor(Color.rgb(51, 51, 51));
            viewHolder.tv4.setTextColor(Color.rgb(51, 51, 51));
            viewHolder.tv5.setTextColor(Color.rgb(51, 51, 51));
            viewHolder.tv6.setTextColor(Color.rgb(51, 51, 51));
            viewHolder.tv7.setTextColor(Color.rgb(51, 51, 51));
            viewHolder.tv8.setTextColor(Color.rgb(51, 51, 51));
            viewHolder.tv9.setTextColor(Color.rgb(51, 51, 51));
            viewHolder.tv10.setTextColor(Color.rgb(51, 51, 51));
        }

        return convertView;
    }

    /**
     * Caches one inflated row's two strips and ten cells so that rebinding skips view lookups. tv1
     * to tv5 are filled only for row 0, and tv6 to tv10 only for the other rows.
     */
    public class ViewHolder {
        private LinearLayout ll1;
        private LinearLayout ll2;
        private TextView tv1;
        private TextView tv2;
        private TextView tv3;
        private TextView tv4;
        private TextView tv5;
        private TextView tv6;
        private TextView tv7;
        private TextView tv8;
        private TextView tv9;
        private TextView tv10;
    }

    /**
     * Captures one cell's row data, cell number and row position at bind time.
     */
    public class MyOnClickListener implements View.OnClickListener {
        ArrayList<BasicNameValuePair> bean;
        int index;
        int position;

        public MyOnClickListener(ArrayList<BasicNameValuePair> bean, int index, int position) {
            this.bean = bean;
            this.index = index;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Checked at click time, so a click made before a listener is set does nothing.
            if (mListener != null) {
                mListener.onHeadClick(bean, index, position);
            }
        }
    }
}
