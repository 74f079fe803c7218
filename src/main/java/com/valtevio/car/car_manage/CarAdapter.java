/*
 * Lists CarBean rows, each with two text lines and a CheckBox whose click flips that bean's select
 * flag directly. The list is shared by reference, so the caller reads the selection from its own
 * beans; recycled row views reuse a ViewHolder kept in their tag.
 */
package com.valtevio.car.car_manage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.valtevio.car.R;

import java.util.List;

/**
 * 选择车辆适配器
 */
public class CarAdapter extends BaseAdapter {
	private Context context;
	List<CarBean> list;

	public CarAdapter(Context context,	List<CarBean> list) {
		this.list = list;
		this.context = context;

	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The position doubles as the id, so ids shift when rows are inserted or removed.
		return i;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		LayoutInflater inflater = LayoutInflater.from(context);
		ViewHolder viewHolder = null;

		if (view == null) {
			view = inflater.inflate(R.layout.item_option_select, null);
			viewHolder = new ViewHolder();
			viewHolder.cb = (CheckBox) view.findViewById(R.id.cb);
			viewHolder.tvOption = (TextView) view.findViewById(R.id.tv_option);
			viewHolder.tvOption2 = (TextView) view.findViewById(R.id.tv_option2);
			view.setTag(viewHolder);


		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// Concatenating with an empty string prints a null value as the text null.
		viewHolder.tvOption.setText(""+list.get(position).getCarNumber());
		viewHolder.tvOption2.setText(""+list.get(position).getCarCode());

		viewHolder.cb.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(list.get(position).isSelect()){
					list.get(position).setSelect(false);
				}else{
					list.get(position).setSelect(true);
				}
			}
		});
		// setChecked does not trigger the OnClickListener, so restoring a recycled box does not
		// flip the bean.
		viewHolder.cb.setChecked(list.get(position).isSelect());
		return view;
		
		
	}
	
	
	class ViewHolder {
		CheckBox cb;
		TextView tvOption;
		TextView tvOption2;
	}



}
