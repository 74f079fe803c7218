/*
 * Turns a list of rows, each a list of name-value pairs, into table rows for a list widget, and
 * passes taps on single cells to a registered listener. getView chooses a row layout from the
 * fixed level: levels 1 and 2 use an eight-column layout, level 3 a six-column one, and any other
 * value returns the recycled view as is. Row 0 fills the header strip and every other row fills
 * the body strip, copying pair values from index 1 upward into the cells. Each cell gets a new
 * MyOnClickListener holding the row, a cell number and the position, which calls the listener set
 * through setOnHeadClickListener, if one is set.
 */
package com.valtevio.car.car_manage;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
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

public class TableStatusAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The table data, one inner list per row, with row 0 used as the header; the constructor keeps
	 * this reference, so later changes to the list show up through getCount and getView.
	 */
	private ArrayList<ArrayList<BasicNameValuePair>> mList;
	/**
	 * Fixed for the adapter's life. It selects both the layout and the colour scheme, so every
	 * view this adapter recycles comes from the same layout and carries a matching ViewHolder tag.
	 */
	private int level;
	/**
	 * Read only in the level 3 path, where a value of 6 hides four cells on every row.
	 */
	private int status;

	/**
	 * May stay null; MyOnClickListener checks for null before calling it, so taps are ignored
	 * until a listener is set.
	 */
	private TableHeadClickListener mListener;

	/**
	 * Can be called before or after the rows are shown, because each click handler reads this
	 * field when the click happens, not when it is created.
	 */
	public void setOnHeadClickListener(TableHeadClickListener l) {
		mListener = l;
	}

	public TableStatusAdapter(Context context,
			ArrayList<ArrayList<BasicNameValuePair>> mList, int level,
			int status) {
		this.context = context;
		this.mList = mList;
		this.level = level;
		this.status = status;
	}

	@Override
	public int getCount() {
		// One list row per inner list, header row included; an empty mList gives no rows at all,
		// not even the header.
		return mList.size();
	}

	@Override
	public List<BasicNameValuePair> getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they are not stable if rows are inserted or removed.
		return position;
	}

	/**
	 * Example for level 1, position 3, and a row of nine pairs: pairs 1 to 8 go into tv7, tv8,
	 * tv9, tv10, tv11, tv12, tv15 and tv16, the body strip is shown, and tapping tv9 reports cell
	 * 11 with position 3.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = null;
		ViewHolder viewHolder = null;
		// Levels 1 and 2 share one layout and one fill routine; they differ only in the colouring
		// further down.
		if (level == 1 || level == 2) {
			// A new view is inflated and all its cells are looked up once, then stored as the
			// view's tag so recycled views skip the lookups.
			if (convertView == null) {

				viewHolder = new ViewHolder();
				view = LayoutInflater.from(context).inflate(
						R.layout.item_table_status, null);

				viewHolder.ll1 = (LinearLayout) view.findViewById(R.id.ll1);
				viewHolder.ll2 = (LinearLayout) view.findViewById(R.id.ll2);
				viewHolder.tv1 = (TextView) view.findViewById(R.id.tv1_1);
				viewHolder.tv2 = (TextView) view.findViewById(R.id.tv1_2);
				viewHolder.tv3 = (TextView) view.findViewById(R.id.tv1_3);
				viewHolder.tv4 = (TextView) view.findViewById(R.id.tv1_4);
				viewHolder.tv5 = (TextView) view.findViewById(R.id.tv1_5);
				viewHolder.tv6 = (TextView) view.findViewById(R.id.tv1_6);
				viewHolder.tv_expire = (TextView) view.findViewById(R.id.tv1_7);
				viewHolder.tv_other = (TextView) view.findViewById(R.id.tv1_8);
				viewHolder.tv7 = (TextView) view.findViewById(R.id.tv2_1);
				viewHolder.tv8 = (TextView) view.findViewById(R.id.tv2_2);
				viewHolder.tv9 = (TextView) view.findViewById(R.id.tv2_3);
				viewHolder.tv10 = (TextView) view.findViewById(R.id.tv2_4);
				viewHolder.tv11 = (TextView) view.findViewById(R.id.tv2_5);
				viewHolder.tv12 = (TextView) view.findViewById(R.id.tv2_6);
				viewHolder.tv15 = (TextView) view.findViewById(R.id.tv2_7);
				viewHolder.tv16 = (TextView) view.findViewById(R.id.tv2_8);
				view.setTag(viewHolder);
			} else {
				// The tag cast works because the level is fixed, so a recycled view always comes
				// from the same item layout.
				viewHolder = (ViewHolder) convertView.getTag();
				view = convertView;
			}

			ArrayList<BasicNameValuePair> bean = mList.get(position);

			// Row 0 shows only the header strip ll1 and the other rows show only the body strip
			// ll2. Both strips are set on every call, because a recycled view may have been a row
			// of the other kind.
			if (position == 0) {
				viewHolder.ll1.setVisibility(View.VISIBLE);
				viewHolder.ll2.setVisibility(View.GONE);
				// Pair 0 is never shown. Pairs 1 to 8 fill the cells in order, and extra pairs are
				// ignored. With fewer pairs, the cells past the end keep whatever text they had
				// before.
				for (int i = 0, size = bean.size(); i < size; i++) {
					if (i != 0) {
						if (i == 1) {
							// Prefixing an empty string turns a null value into the text "null"
							// instead of passing null to setText.
							viewHolder.tv1.setText("" + bean.get(i).getValue());
						} else if (i == 2) {
							viewHolder.tv2.setText("" + bean.get(i).getValue());
						} else if (i == 3) {
							viewHolder.tv3.setText("" + bean.get(i).getValue());
						} else if (i == 4) {
							viewHolder.tv4.setText("" + bean.get(i).getValue());
						} else if (i == 5) {
							viewHolder.tv5.setText("" + bean.get(i).getValue());
						} else if (i == 6) {
							viewHolder.tv6.setText("" + bean.get(i).getValue());
						} else if (i == 7) {
							viewHolder.tv_expire.setText(""
									+ bean.get(i).getValue());
						} else if (i == 8) {
							viewHolder.tv_other.setText(""
									+ bean.get(i).getValue());
						}
					}
				}
			} else {
				viewHolder.ll1.setVisibility(View.GONE);
				viewHolder.ll2.setVisibility(View.VISIBLE);
				for (int i = 0, size = bean.size(); i < size; i++) {
					if (i != 0) {
						if (i == 1) {
							viewHolder.tv7.setText("" + bean.get(i).getValue());
						} else if (i == 2) {
							viewHolder.tv8.setText("" + bean.get(i).getValue());
						} else if (i == 3) {
							viewHolder.tv9.setText("" + bean.get(i).getValue());
						} else if (i == 4) {
							viewHolder.tv10
									.setText("" + bean.get(i).getValue());
						} else if (i == 5) {
							viewHolder.tv11
									.setText("" + bean.get(i).getValue());
						} else if (i == 6) {
							viewHolder.tv12
									.setText("" + bean.get(i).getValue());
						} else if (i == 7) {
							viewHolder.tv15
									.setText("" + bean.get(i).getValue());
						} else if (i == 8) {
							viewHolder.tv16
									.setText("" + bean.get(i).getValue());
						}
					}
				}
			}

			// Listeners are created again on every call so that a recycled view reports the row
			// and position it shows now, not the ones it showed before. Header cells get numbers 1
			// to 8.
			viewHolder.tv1.setOnClickListener(new MyOnClickListener(bean, 1,
					position));
			viewHolder.tv2.setOnClickListener(new MyOnClickListener(bean, 2,
					position));
			viewHolder.tv3.setOnClickListener(new MyOnClickListener(bean, 3,
					position));
			viewHolder.tv4.setOnClickListener(new MyOnClickListener(bean, 4,
					position));
			viewHolder.tv5.setOnClickListener(new MyOnClickListener(bean, 5,
					position));
			viewHolder.tv6.setOnClickListener(new MyOnClickListener(bean, 6,
					position));
			viewHolder.tv_expire.setOnClickListener(new MyOnClickListener(bean,
					7, position));
			viewHolder.tv_other.setOnClickListener(new MyOnClickListener(bean,
					8, position));
			// Body cells get numbers 9 to 16, so the number alone tells the receiver which strip
			// and which column was tapped.
			viewHolder.tv7.setOnClickListener(new MyOnClickListener(bean, 9,
					position));
			viewHolder.tv8.setOnClickListener(new MyOnClickListener(bean, 10,
					position));
			viewHolder.tv9.setOnClickListener(new MyOnClickListener(bean, 11,
					position));
			viewHolder.tv10.setOnClickListener(new MyOnClickListener(bean, 12,
					position));
			viewHolder.tv11.setOnClickListener(new MyOnClickListener(bean, 13,
					position));
			viewHolder.tv12.setOnClickListener(new MyOnClickListener(bean, 14,
					position));
			viewHolder.tv15.setOnClickListener(new MyOnClickListener(bean, 15,
					position));
			viewHolder.tv16.setOnClickListener(new MyOnClickListener(bean, 16,
					position));

			// Both strips get a colour on every call, including the hidden one, so that a recycled
			// view never keeps the colours of another row type.
			if (level == 1) {
				if (position == 0) {
					// Header row: every cell is dark grey, RGB 51, 51, 51.
					viewHolder.tv1.setTextColor(Color.rgb(51, 51, 51));
					viewHolder.tv2.setTextColor(Color.rgb(51, 51, 51));
					viewHolder.tv3.setTextColor(Color.rgb(51, 51, 51));
					viewHolder.tv4.setTextColor(Color.rgb(51, 51, 51));
					viewHolder.tv5.setTextColor(Color.rgb(51, 51, 51));
					viewHolder.tv6.setTextColor(Color.rgb(51, 51, 51));
					viewHolder.tv_expire.setTextColor(Color.rgb(51, 51, 51));
					viewHolder.tv_other.setTextColor(Color.rgb(51, 51, 51));
					viewHolder.tv7.setTextColor(Color.rgb(51, 51, 51));
					viewHolder.tv8.setTextColor(Color.rgb(51, 51, 51));
					viewHolder.tv9.setTextColor(Color.rgb(51, 51, 51));
					viewHolder.tv10.setTextColor(Color.rgb(51, 51, 51));
					viewHolder.tv11.setTextColor(Color.rgb(51, 51, 51));
					viewHolder.tv12.setTextColor(Color.rgb(51, 51, 51));
					viewHolder.tv15.setTextColor(Color.rgb(51, 51, 51));
					viewHolder.tv16.setTextColor(Color.rgb(51, 51, 51));

				} else {
					// Body rows: cells are blue, RGB 0, 148, 200, except the first body cell tv7,
					// which stays dark grey.
					viewHolder.tv1.setTextColor(Color.rgb(0, 148, 200));
					viewHolder.tv2.setTextColor(Color.rgb(0, 148, 200));
					viewHolder.tv3.setTextColor(Color.rgb(0, 148, 200));
					viewHolder.tv4.setTextColor(Color.rgb(0, 148, 200));
					viewHolder.tv5.setTextColor(Color.rgb(0, 148, 200));
					viewHolder.tv6.setTextColor(Color.rgb(0, 148, 200));
					viewHolder.tv_expire.setTextColor(Color.rgb(0, 148, 200));
					viewHolder.tv_other.setTextColor(Color.rgb(0, 148, 200));
					if (!TextUtils.isEmpty(viewHolder.tv7.getText().toString())&&
							(viewHolder.tv7.getText().toString().contains("合计") ||
									viewHolder.tv7.getText().toString().contains("总计"))) {
						viewHolder.tv7.setTextColor(Color.rgb(51, 51, 51));
					}else{
						viewHolder.tv7.setTextColor(Color.rgb(51, 51, 51));
					}
					viewHolder.tv8.setTextColor(Color.rgb(0, 148, 200));
					viewHolder.tv9.setTextColor(Color.rgb(0, 148, 200));
					viewHolder.tv10.setTextColor(Color.rgb(0, 148, 200));
					viewHolder.tv11.setTextColor(Color.rgb(0, 148, 200));
					viewHolder.tv12.setTextColor(Color.rgb(0, 148, 200));
					viewHolder.tv15.setTextColor(Color.rgb(0, 148, 200));
					viewHolder.tv16.setTextColor(Color.rgb(0, 148, 200));

				}
			} else if (level == 2) {
				// Level 2 uses the same scheme as level 1: a dark grey header, and body rows in
				// blue except tv7.
				if (position == 0) {
					viewHolder.tv1.setTextColor(Color.rgb(51, 51, 51));
					viewHolder.tv2.setTextColor(Color.rgb(51, 51, 51));
					viewHolder.tv3.setTextColor(Color.rgb(51, 51, 51));
					viewHolder.tv4.setTextColor(Color.rgb(51, 51, 51));
					viewHolder.tv5.setTextColor(Color.rgb(51, 51, 51));
					viewHolder.tv6.setTextColor(Color.rgb(51, 51, 51));
					viewHolder.tv7.setTextColor(Color.rgb(51, 51, 51));
					viewHolder.tv_expire.setTextColor(Color.rgb(51, 51, 51));
					viewHolder.tv_other.setTextColor(Color.rgb(51, 51, 51));
					viewHolder.tv8.setTextColor(Color.rgb(51, 51, 51));
					viewHolder.tv9.setTextColor(Color.rgb(51, 51, 51));
					viewHolder.tv10.setTextColor(Color.rgb(51, 51, 51));
					viewHolder.tv11.setTextColor(Color.rgb(51, 51, 51));
					viewHolder.tv12.setTextColor(Color.rgb(51, 51, 51));
					viewHolder.tv15.setTextColor(Color.rgb(51, 51, 51));
					viewHolder.tv16.setTextColor(Color.rgb(51, 51, 51));

				} else {
					viewHolder.tv1.setTextColor(Color.rgb(0, 148, 200));
					viewHolder.tv2.setTextColor(Color.rgb(0, 148, 200));
					viewHolder.tv3.setTextColor(Color.rgb(0, 148, 200));
					viewHolder.tv4.setTextColor(Color.rgb(0, 148, 200));
					viewHolder.tv5.setTextColor(Color.rgb(0, 148, 200));
					viewHolder.tv6.setTextColor(Color.rgb(0, 148, 200));
					viewHolder.tv7.setTextColor(Color.rgb(51, 51, 51));
					viewHolder.tv8.setTextColor(Color.rgb(0, 148, 200));
					viewHolder.tv9.setTextColor(Color.rgb(0, 148, 200));
					viewHolder.tv10.setTextColor(Color.rgb(0, 148, 200));
					viewHolder.tv11.setTextColor(Color.rgb(0, 148, 200));
					viewHolder.tv12.setTextColor(Color.rgb(0, 148, 200));
					viewHolder.tv15.setTextColor(Color.rgb(0, 148, 200));
					viewHolder.tv16.setTextColor(Color.rgb(0, 148, 200));
				}
			} else if (level == 3) {
				viewHolder.tv1.setTextColor(Color.rgb(51, 51, 51));
				viewHolder.tv2.setTextColor(Color.rgb(51, 51, 51));
				viewHolder.tv3.setTextColor(Color.rgb(51, 51, 51));
				viewHolder.tv4.setTextColor(Color.rgb(51, 51, 51));
				viewHolder.tv5.setTextColor(Color.rgb(51, 51, 51));
				viewHolder.tv6.setTextColor(Color.rgb(51, 51, 51));
				viewHolder.tv7.setTextColor(Color.rgb(51, 51, 51));
				viewHolder.tv_expire.setTextColor(Color.rgb(51, 51, 51));
				viewHolder.tv_other.setTextColor(Color.rgb(51, 51, 51));
				viewHolder.tv8.setTextColor(Color.rgb(51, 51, 51));
				viewHolder.tv9.setTextColor(Color.rgb(51, 51, 51));
				viewHolder.tv10.setTextColor(Color.rgb(51, 51, 51));
				viewHolder.tv11.setTextColor(Color.rgb(51, 51, 51));
				viewHolder.tv12.setTextColor(Color.rgb(51, 51, 51));
				viewHolder.tv15.setTextColor(Color.rgb(51, 51, 51));
				viewHolder.tv16.setTextColor(Color.rgb(51, 51, 51));
			}
		} else if (level == 3) {
			// Level 3 inflates a second layout with six header cells and six body cells.
			// tv_expire, tv_other, tv15 and tv16 stay unset on this holder and are never touched
			// on this path.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				view = LayoutInflater.from(context).inflate(
						R.layout.item_table_status2, null);

				viewHolder.ll1 = (LinearLayout) view.findViewById(R.id.ll1);
				viewHolder.ll2 = (LinearLayout) view.findViewById(R.id.ll2);
				viewHolder.tv1 = (TextView) view.findViewById(R.id.tv1_1);
				viewHolder.tv2 = (TextView) view.findViewById(R.id.tv1_2);
				viewHolder.tv3 = (TextView) view.findViewById(R.id.tv1_3);
				viewHolder.tv4 = (TextView) view.findViewById(R.id.tv1_4);
				viewHolder.tv5 = (TextView) view.findViewById(R.id.tv1_5);
				viewHolder.tv6 = (TextView) view.findViewById(R.id.tv1_6);

				viewHolder.tv7 = (TextView) view.findViewById(R.id.tv2_1);
				viewHolder.tv7 = (TextView) view.findViewById(R.id.tv2_1);
				viewHolder.tv8 = (TextView) view.findViewById(R.id.tv2_2);
				viewHolder.tv9 = (TextView) view.findViewById(R.id.tv2_3);
				viewHolder.tv10 = (TextView) view.findViewById(R.id.tv2_4);
				viewHolder.tv11 = (TextView) view.findViewById(R.id.tv2_5);
				viewHolder.tv12 = (TextView) view.findViewById(R.id.tv2_6);
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
				view = convertView;
			}
			
			// status is fixed per adapter, so each level 3 row hides the same two header cells and
			// the matching two body cells.
			if(status == 6){
				viewHolder.tv3.setVisibility(View.GONE);
				viewHolder.tv4.setVisibility(View.GONE);
				viewHolder.tv9.setVisibility(View.GONE);
				viewHolder.tv10.setVisibility(View.GONE);
								
			}

			ArrayList<BasicNameValuePair> bean = mList.get(position);

			// Same header and body split as above, but only pairs 1 to 6 are copied. Extra pairs
			// are ignored, and cells past the end of a shorter row keep their previous text.
			if (position == 0) {
				viewHolder.ll1.setVisibility(View.VISIBLE);
				viewHolder.ll2.setVisibility(View.GONE);
				for (int i = 0, size = bean.size(); i < size; i++) {
					if (i != 0) {
						if (i == 1) {
							viewHolder.tv1.setText("" + bean.get(i).getValue());
						} else if (i == 2) {
							viewHolder.tv2.setText("" + bean.get(i).getValue());
						} else if (i == 3) {
							viewHolder.tv3.setText("" + bean.get(i).getValue());
						} else if (i == 4) {
							viewHolder.tv4.setText("" + bean.get(i).getValue());
						} else if (i == 5) {
							viewHolder.tv5.setText("" + bean.get(i).getValue());
						} else if (i == 6) {
							viewHolder.tv6.setText("" + bean.get(i).getValue());
						}
					}
				}
			} else {
				viewHolder.ll1.setVisibility(View.GONE);
				viewHolder.ll2.setVisibility(View.VISIBLE);
				for (int i = 0, size = bean.size(); i < size; i++) {
					if (i != 0) {
						if (i == 1) {
							viewHolder.tv7.setText("" + bean.get(i).getValue());
						} else if (i == 2) {
							viewHolder.tv8.setText("" + bean.get(i).getValue());
						} else if (i == 3) {
							viewHolder.tv9.setText("" + bean.get(i).getValue());
						} else if (i == 4) {
							viewHolder.tv10
									.setText("" + bean.get(i).getValue());
						} else if (i == 5) {
							viewHolder.tv11
									.setText("" + bean.get(i).getValue());
						} else if (i == 6) {
							viewHolder.tv12
									.setText("" + bean.get(i).getValue());
						}
					}
				}
			}

			// Here the header cells are numbered 1 to 6 and the body cells 7 to 12, so the same
			// number means a different cell than it does at levels 1 and 2.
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
			viewHolder.tv11.setOnClickListener(new MyOnClickListener(bean, 11, position));
			viewHolder.tv12.setOnClickListener(new MyOnClickListener(bean, 12, position));

			if (level == 3) {
				// At level 3 every cell, in the header and in the body rows, is dark grey.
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
				viewHolder.tv11.setTextColor(Color.rgb(51, 51, 51));
				viewHolder.tv12.setTextColor(Color.rgb(51, 51, 51));
			} 
		} else {
			// Unknown level: hand back the recycled view untouched
			view = convertView;
		}

		return view;
	}

	/**
	 * Holds the strips and cells found once per inflated view. Which fields are filled depends on
	 * the layout used for the level.
	 */
	public class ViewHolder {
		private LinearLayout ll1, ll2;
		private TextView tv1, tv2, tv3, tv4, tv5, tv6, tv7, tv8, tv9, tv10,
				tv11, tv12, tv_expire, tv_other, tv15, tv16;
	}

	/**
	 * Carries one cell's row data, cell number and row position, and hands them to the adapter's
	 * current listener on a tap.
	 */
	public class MyOnClickListener implements View.OnClickListener {
		ArrayList<BasicNameValuePair> bean;
		int index;
		int position;

		/**
		 * The bean is the same list object held in mList, not a copy, so the receiver sees that
		 * row's live contents.
		 */
		public MyOnClickListener(ArrayList<BasicNameValuePair> bean,
				int index, int position) {
			this.bean = bean;
			this.index = index;
			this.position = position;
		}

		@Override
		public void onClick(View view) {
			// mListener is read from the enclosing adapter at click time, so a listener set after
			// the rows are shown still receives the taps.
			if (mListener != null)
				mListener.onHeadClick(bean, index, position);
		}

	}
}
