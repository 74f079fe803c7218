/*
 * Renders an approval chain in which each outer list entry is one step, holding that step's
 * Approval records. Each row shows the role name of the step's first record. When type is 1, it
 * also shows that record's name in a dark colour. An arrow image links each row to the next. Rows
 * are recycled through a tagged Holder, so the arrow and the role text are set in both branches to
 * clear content left from an earlier position.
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
import com.valtevio.car.paidanbean.Approval;

import java.util.List;

public class AddShenPiAdapter extends BaseAdapter
{
	
	List<List<Approval>> list;
	
	Context context;
	
	/**
	 * Only the value 1 turns on the approver-name text; other values leave tv_name as the layout
	 * inflated it.
	 */
	private int type = 0;
	
	public AddShenPiAdapter (List<List<Approval>> list, Context context, int type)
	{
		this.list = list;
		
		this.context = context;
		
		this.type = type;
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
		Holder holder = null;
		if (convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.add_shen_pi_item, null);
			holder = new Holder();
			holder.tv_name = (TextView)convertView.findViewById(R.id.tv1_1);
			holder.tv_start_time = (TextView)convertView.findViewById(R.id.tv1_5);
			holder.tv_jiantou = (ImageView)convertView.findViewById(R.id.tv_jiantou);
			convertView.setTag(holder);
		}
		else
		{
			holder = (Holder)convertView.getTag();
		}
		
		List<Approval> approvalList = list.get(position);
		// the arrow is hidden after the last step only
		if (list.size() - 1 == position)
		{
			holder.tv_jiantou.setVisibility(View.GONE);
		}
		else
		{
			holder.tv_jiantou.setVisibility(View.VISIBLE);
		}
		
		// An empty step clears the role text, and only index 0 is ever read.
		if (approvalList.size() > 0)
		{
			holder.tv_start_time.setText(approvalList.get(0).getRoleName());
		}
		else
		{
			holder.tv_start_time.setText("");
		}
		
		// With type 1, an empty step clears the name. The text colour is set only when a name is
		// shown.
		if (type == 1 && approvalList.size() > 0)
		{
			
			holder.tv_name.setText(approvalList.get(0).getName());
			holder.tv_name.setTextColor(context.getResources().getColor(R.color.cFF1A1A1A));
		}
		else if (type == 1)
		{
			holder.tv_name.setText("");
		}
		
		return convertView;
	}
	
	class Holder
	{
		
		TextView tv_name;
		
		TextView tv_start_time;
		
		ImageView tv_jiantou;
		
	}
	
}
