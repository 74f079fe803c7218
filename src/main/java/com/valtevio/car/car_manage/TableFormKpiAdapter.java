/*
 * Binds a list of rows, each a list of name/value pairs, to a list widget using the layout
 * item_table_form_kpi. Row 0 fills a top block of five cells and every later row a second block of
 * five, skipping pair 0 and showing only values. Recycled views keep their cells in a ViewHolder
 * tag. Each cell's click listener sends the row, a cell number and the position to the
 * TableHeadClickListener set through setOnHeadClickListener.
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
 * 表格适配器
 */
public class TableFormKpiAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Rows of the table, kept by reference from the constructor. Pair 0 of each row is not shown.
	 */
	private ArrayList<ArrayList<BasicNameValuePair>> mList;
	/**
	 * Looked up on each click, so it can be set after construction. While it is null, clicks are
	 * ignored.
	 */
	private TableHeadClickListener mListener;
	private TopnOilSearchfieldBean mSearchfieldBean;

	public void setOnHeadClickListener(TableHeadClickListener l) {
		mListener = l;
	}

	public TableFormKpiAdapter(Context context,
			ArrayList<ArrayList<BasicNameValuePair>> data,
			TopnOilSearchfieldBean TopnOilSearchfieldBean) {
		this.context = context;
		mList = data;
		mSearchfieldBean = TopnOilSearchfieldBean;
	}

	@Override
	public int getCount() {
		// Row 0 counts as a table row like any other. It is only drawn differently.
		return mList.size();
	}

	@Override
	public List<BasicNameValuePair> getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are row indices and follow the row's current place in the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflation and the ten lookups run only for a new view. A reused view reads its holder
		// back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_table_form_kpi, null);
			holder.ll1 = (LinearLayout) convertView.findViewById(R.id.ll1);
			holder.ll2 = (LinearLayout) convertView.findViewById(R.id.ll2);

			holder.tv1 = (TextView) convertView.findViewById(R.id.tv1_1);
			holder.tv2 = (TextView) convertView.findViewById(R.id.tv1_2);
			holder.tv3 = (TextView) convertView.findViewById(R.id.tv1_3);
			holder.tv4 = (TextView) convertView.findViewById(R.id.tv1_4);
			holder.tv5 = (TextView) convertView.findViewById(R.id.tv1_5);

			holder.tv6 = (TextView) convertView.findViewById(R.id.tv2_1);
			holder.tv7 = (TextView) convertView.findViewById(R.id.tv2_2);
			holder.tv8 = (TextView) convertView.findViewById(R.id.tv2_3);
			holder.tv9 = (TextView) convertView.findViewById(R.id.tv2_4);
			holder.tv10 = (TextView) convertView.findViewById(R.id.tv2_5);

			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ArrayList<BasicNameValuePair> li = mList.get(position);
		// Position 0 shows ll1 (tv1 to tv5) and hides ll2, and other positions do the reverse.
		// This must run on every bind because a recycled view may have shown the other block.
		if (position == 0) {
			holder.ll1.setVisibility(View.VISIBLE);
			holder.ll2.setVisibility(View.GONE);
			int len = li.size();
			// Pair i fills tvi for i from 1 to 5, and pairs beyond 5 are ignored. A null value
			// shows as the text null because of the string concatenation.
			for (int i = 0; i < len; i++) {
				if (i == 0) {
					continue;
				}
				if (i == 1) {
					holder.tv1.setText("" + li.get(i).getValue());
				} else if (i == 2) {
					holder.tv2.setText("" + li.get(i).getValue());
				} else if (i == 3) {
					holder.tv3.setText("" + li.get(i).getValue());
				} else if (i == 4) {
					holder.tv4.setText("" + li.get(i).getValue());
				} else if (i == 5) {
					holder.tv5.setText("" + li.get(i).getValue());
				}
			}
		} else {
			holder.ll1.setVisibility(View.GONE);
			holder.ll2.setVisibility(View.VISIBLE);
			// Pair i fills tv(i+5), so pair 2 appears in tv7.
			for (int i = 0, len = li.size(); i < len; i++) {
				if (i == 0) {
					continue;
				}
				if (i == 1) {
					holder.tv6.setText("" + li.get(i).getValue());
				} else if (i == 2) {
					holder.tv7.setText("" + li.get(i).getValue());
				} else if (i == 3) {
					holder.tv8.setText("" + li.get(i).getValue());
				} else if (i == 4) {
					holder.tv9.setText("" + li.get(i).getValue());
				} else if (i == 5) {
					holder.tv10.setText("" + li.get(i).getValue());
				}
			}
		}

		// All ten cells get a fresh listener on each bind, whether visible or not. The number
		// passed is the cell number: on a data row, a tap on tv7, which shows pair 2, reports 7,
		// so subtracting 5 gives the pair index.
		holder.tv1.setOnClickListener(new MyOnClickListener(li, 1, position));
		holder.tv2.setOnClickListener(new MyOnClickListener(li, 2, position));
		holder.tv3.setOnClickListener(new MyOnClickListener(li, 3, position));
		holder.tv4.setOnClickListener(new MyOnClickListener(li, 4, position));
		holder.tv5.setOnClickListener(new MyOnClickListener(li, 5, position));
		holder.tv6.setOnClickListener(new MyOnClickListener(li, 6, position));
		holder.tv7.setOnClickListener(new MyOnClickListener(li, 7, position));
		holder.tv8.setOnClickListener(new MyOnClickListener(li, 8, position));
		holder.tv9.setOnClickListener(new MyOnClickListener(li, 9, position));
		holder.tv10.setOnClickListener(new MyOnClickListener(li, 10, position));
		
		// Both branches give all ten cells the same rgb(51, 51, 51) grey.
		if (position == 0) {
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
		} else {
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
		}
		return convertView;
	}

	/**
	 * Holds the row list, cell number and position captured at bind time, and passes them on when
	 * the cell is tapped.
	 */
	public class MyOnClickListener implements View.OnClickListener {
		ArrayList<BasicNameValuePair> bean;
		int index;
		int position;

		public MyOnClickListener(ArrayList<BasicNameValuePair> bean, int index,
				int position) {
			this.bean = bean;
			this.index = index;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			if (mListener != null) {
				mListener.onHeadClick(bean, index, position);
			}
		}

	}

	/**
	 * Cached cells of one inflated row. In this adapter only ll1, ll2 and tv1 to tv10 are looked
	 * up, from ids tv1_1 to tv1_5 and tv2_1 to tv2_5.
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

		private TextView tv11;
		private TextView tv12;

		private TextView tv13;
		private TextView tv14;

		private TextView tv15;
		private TextView tv16;

		private TextView tv17;
		private TextView tv18;
	}
}
