/*
 * Shows one table row per department of instrument statistics. Each row holds the department name,
 * the instrument total, the lease total, the scrap total, a later-month value, the month's leases
 * and the month's scrap total. Rows are recycled through a ViewHolder stored in the view tag, and
 * every field is rewritten on each bind.
 */
package com.valtevio.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valtevio.car.R;
import com.valtevio.car.data.InstrumentInfo;

import java.util.List;

public class InstrumentReportAdapter extends BaseAdapter {

	private List<InstrumentInfo> list;
	private Context context;
	
	
	
	/**
	 * Only swaps the list reference and does not refresh the view, so callers need to call
	 * notifyDataSetChanged afterwards.
	 */
	public void setList(List<InstrumentInfo> list) {
		this.list = list;
	}

	public InstrumentReportAdapter(Context context,List<InstrumentInfo> list ){
		this.context=context;
		this.list=list;
	}
	/**
	 * Leaves the list and context null, so a list must be set with setList before getCount or
	 * getView is called.
	 */
	public InstrumentReportAdapter(){}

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
		// Every row reports id 0.
		return 0;
	}
	/**
	 * Instance field reused by every getView call and reassigned before each use.
	 */
	ViewHolder vh =null;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.instrument_reports, null,false);
			vh=new ViewHolder(convertView);
			convertView.setTag(vh);
		}else{
			vh=(ViewHolder) convertView.getTag();
		}
		
	    InstrumentInfo info = list.get(position);

		vh.instrument_tissue.setText(info.getDeptName());
		// Each number gets "" appended so that setText receives text, since setText(int) would
		// look the value up as a resource id.
		vh.instrument_number.setText(info.getInstrumentTotal()+"");
		vh.instrument_lease.setText(info.getLeaseTotal()+"");
		// The view named instrument_rent shows the scrap total, and the next line puts the
		// later-month value in instrument_buy.
		vh.instrument_rent.setText(info.getScrapTotal()+"");
		vh.instrument_buy.setText(info.getMonthLater()+"");
		vh.instrument_mlease.setText(info.getMonthLease()+"");
		vh.instrument_scrap.setText(info.getMonthScrapTotal()+"");
		return convertView;
	}
	
	class ViewHolder{
		private TextView instrument_tissue;
		private TextView instrument_number;
		private TextView instrument_lease;
		private TextView instrument_rent;
		private TextView instrument_buy;
		private TextView instrument_mlease;
		private TextView instrument_scrap;

		public ViewHolder(){
			super();
		}
		public ViewHolder(View view){
			super();
			instrument_tissue=(TextView) view.findViewById(R.id.instrument_tissue);
			instrument_number=(TextView)view.findViewById(R.id.instrument_number);
			instrument_lease=(TextView)view.findViewById(R.id.instrument_lease);
			instrument_rent=(TextView)view.findViewById(R.id.instrument_rent);

			instrument_buy=(TextView) view.findViewById(R.id.instrument_buy);
			instrument_mlease=(TextView)view.findViewById(R.id.instrument_mlease);
			instrument_scrap=(TextView)view.findViewById(R.id.instrument_scrap);
		}
	}
	
}
