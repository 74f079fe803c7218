/*
 * Lists PaiDanBean entries as rows showing the name over the organisation name, in the order of
 * the list given at construction. getView reuses rows through a Holder stored as the view tag.
 * getItem returns the bean at the same position that getView binds.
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
import com.valtevio.car.paidanbean.PaiDanBean;

import java.util.List;

public class AddPaiDanAddressAdapter extends BaseAdapter
{
	
	List<PaiDanBean> addressList;
	
	Context context;
	
	public AddPaiDanAddressAdapter (List<PaiDanBean> list, Context context)
	{
		this.addressList = list;
		
		this.context = context;
	}
	
	@Override
	public int getCount ()
	{
		
		return addressList.size();
	}
	
	@Override
	public Object getItem (int position)
	{
		
		return addressList.get(position);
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
			// With a null parent, the layout root's own layout parameters are not applied when
			// inflating.
			convertView = LayoutInflater.from(context).inflate(R.layout.add_paidan_selected_item, null);
			holder = new Holder();
			holder.tv_name = (TextView)convertView.findViewById(R.id.tv1_1);
			holder.tv_type = (TextView)convertView.findViewById(R.id.tv1_2);
			// Tagging the holder lets later calls for a recycled row reuse the two cached
			// TextViews instead of looking them up again.
			convertView.setTag(holder);
		}
		else
		{
			holder = (Holder)convertView.getTag();
		}
		
		PaiDanBean pd = addressList.get(position);
		// A null entry is tolerated, and its row's text is cleared.
		if (pd != null)
		{
			holder.tv_name.setText(pd.getName());
			
			holder.tv_type.setText(pd.getOrgName());
		}
		else
		{
			holder.tv_name.setText("");
			
			holder.tv_type.setText("");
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
