/*
 * Binds a list of DriverDispatch records to rows that show the driver name with phone, the vehicle
 * name and a coloured status icon. The caller fixes the list, the display mode and the underway
 * flag at construction. getCount, getItem and getView all read that same list by position. getView
 * picks the icon from cloID when type is 0, and from the driver and vehicle conflict codes
 * otherwise.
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
import com.valtevio.car.paidanbean.DriverDispatch;
import com.valtevio.car.util.LogDog;

import java.util.List;

public class AddPaiDanAdapter extends BaseAdapter
{
	
	List<DriverDispatch> list;
	
	Context context;
	
	/**
	 * Selects the icon rule in getView: 0 reads cloID, and any other value reads the two conflict
	 * codes.
	 */
	private int type = 0;
	
	/**
	 * When true, every row hides its start-time view.
	 */
	private boolean isUnderway;
	
	public AddPaiDanAdapter (List<DriverDispatch> list, Context context, int type, boolean isUnderway)
	{
		this.list = list;
		
		this.context = context;
		
		this.type = type;
		
		this.isUnderway = isUnderway;
		
		
	}
	
	@Override
	public int getCount ()
	{
		
		return list.size();
	}
	
	@Override
	public Object getItem (int position)
	{
		
		return list.get(position);
	}
	
	@Override
	public long getItemId (int position)
	{
		
		return 0;
	}
	
	@Override
	public View getView (int position, View convertView, ViewGroup parent)
	{
		// The Holder caches the four child lookups, so a recycled convertView skips the
		// findViewById calls.
		Holder holder = null;
		if (convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.add_paidan_driver_item, null);
			holder = new Holder();
			holder.tv_name = (TextView)convertView.findViewById(R.id.tv1_1);
			holder.tv_type = (TextView)convertView.findViewById(R.id.tv1_2);
			holder.tv_start_time = (TextView)convertView.findViewById(R.id.tv1_5);
			holder.iv_color = (ImageView)convertView.findViewById(R.id.tv1_4);
			convertView.setTag(holder);
		}
		else
		{
			holder = (Holder)convertView.getTag();
		}
		
		DriverDispatch pd = list.get(position);
		LogDog.i(pd.toString());
		holder.tv_name.setText("司机:" + pd.getDriverName() + "/" + pd.getPhone());
		holder.tv_type.setText("车牌号码:" + pd.getVehicleName());
		String cloID = pd.getCloID();
		// cloID "0" gives green, "2" gives red, and any other value, such as "1", gives orange.
		if (type == 0)
		{
			if (cloID.equals("0"))
			{
				holder.iv_color.setImageResource(R.drawable.icon_green);
			}
			else if (cloID.equals("2"))
			{
				holder.iv_color.setImageResource(R.drawable.icon_red);
			}
			else
			{
				holder.iv_color.setImageResource(R.drawable.icon_orange);
			}
		}
		else
		{
			int driver = pd.getDriverConflict();
			int car = pd.getVehicleConflict();
			// Green needs both codes to equal 1, and a 2 in either one turns the icon red. So
			// driver 2 with car 1 is red, and driver 1 with car 0 is orange.
			if (driver == 1 && car == 1)
			{
				holder.iv_color.setImageResource(R.drawable.icon_green);
			}
			else if (driver == 2 || car == 2)
			{
				holder.iv_color.setImageResource(R.drawable.icon_red);
			}
			else
			{
				holder.iv_color.setImageResource(R.drawable.icon_orange);
			}
			
		}
		
		// Nothing sets the view back to visible; isUnderway is fixed for the adapter's life, so
		// every row the adapter binds stays hidden once hidden.
		if (isUnderway)
		{
			holder.tv_start_time.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	class Holder
	{
		
		TextView tv_name;
		
		TextView tv_type;
		
		TextView tv_start_time;
		
		ImageView iv_color;
		
	}
	
}
