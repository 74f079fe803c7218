/*
 * Shows one row per EngineInfo, filling four text columns from its department name and three
 * numeric fields. setList swaps the data source without calling notifyDataSetChanged, so the
 * caller triggers the redraw.
 */
package com.valtevio.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valtevio.car.R;
import com.valtevio.car.data.EngineInfo;

import java.util.List;

public class EngineReportAdapter extends BaseAdapter {
	private Context context;
	private List<EngineInfo> list;
	/**
	 * Shared field overwritten on each getView call.
	 */
	ViewHolder vh = null;

	public void setList(List<EngineInfo> list) {
		this.list = list;
	}

	public EngineReportAdapter(Context context, List<EngineInfo> list) {
		super();
		this.context = context;
		this.list = list;
	}

	public EngineReportAdapter() {
		super();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			// Views are inflated once and then reused, with their holder kept in the tag.
			convertView = LayoutInflater.from(context).inflate(R.layout.engine_reports, null,false);
			vh = new ViewHolder(convertView);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		EngineInfo info = list.get(position);
		vh.engine_tissue.setText(info.getDeptName());
		// Appending "" makes a String, so the number is shown as text; an int passed alone would
		// pick setText(int), which looks up a string resource.
		vh.engine_number.setText(info.getOilTotal() + "");
		// engine_have shows getOperatorsNumber and engine_operator shows getOwnNumber.
		vh.engine_have.setText(info.getOperatorsNumber() + "");
		vh.engine_operator.setText(info.getOwnNumber() + "");
		
		return convertView;
	}

	class ViewHolder {

		private TextView engine_tissue, engine_number, engine_have, engine_operator;

		public ViewHolder() {
			super();
		}

		public ViewHolder(View view) {
			engine_tissue = (TextView) view.findViewById(R.id.engine_tissue);
			engine_number = (TextView) view.findViewById(R.id.engine_number);
			engine_have = (TextView) view.findViewById(R.id.engine_have);
			engine_operator = (TextView) view.findViewById(R.id.engine_operator);
		}
	}
}
