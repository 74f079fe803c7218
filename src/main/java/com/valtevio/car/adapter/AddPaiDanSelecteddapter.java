/*
 * Shows one date-range line for each VehicleDispatch, built from its start date and start time. A
 * single TextView is looked up once per inflated row and cached in a Holder stored as the view
 * tag. Rows follow the order of the list passed to the constructor.
 */
package com.valtevio.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtevio.car.R;
import com.valtevio.car.paidanbean.VehicleDispatch;

import java.util.List;

public class AddPaiDanSelecteddapter extends BaseAdapter
{
	
	List<VehicleDispatch> vehicleDispatchList;
	
	Context context;
	
	public AddPaiDanSelecteddapter (List<VehicleDispatch> vehicleDispatchList, Context context)
	{
		this.vehicleDispatchList = vehicleDispatchList;
		
		this.context = context;
	}
	
	@Override
	public int getCount ()
	{
		
		return vehicleDispatchList.size();
	}
	
	@Override
	public Object getItem (int position)
	{
		
		return vehicleDispatchList.get(position);
	}
	
	@Override
	public long getItemId (int position)
	{
		
		return 0;
	}
	
	@Override
	public View getView (int position, View convertView, ViewGroup parent)
	{
		Holder holder = null;
		if (convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.add_paidan_address_item, null);
			holder = new Holder();
			// tv_start_date is the only view looked up, so the Holder's other fields stay null.
			holder.tv_name = (TextView)convertView.findViewById(R.id.tv_start_date);
			convertView.setTag(holder);
		}
		else
		{
			holder = (Holder)convertView.getTag();
		}
		
		VehicleDispatch pd = vehicleDispatchList.get(position);
		
		String startdate = pd.getStartdate();
		String startTime = pd.getStartTime();
		// When a start time is present, the two values are joined by the separator 至, so start
		// date S and time T show as "S至T". When the start time is null, the start date is shown
		// alone.
		if (startTime != null)
		{
			holder.tv_name.setText(startdate + "至" + startTime);
		}
		else
		{
			holder.tv_name.setText(startdate);
		}
		
		return convertView;
	}
	
	class Holder
	{
		
		TextView tv_name;
		
		TextView tv_start_time;
		
		ImageView iv_color;
		
	}
	
}
