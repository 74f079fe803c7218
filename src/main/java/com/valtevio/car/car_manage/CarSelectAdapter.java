/*
 * Shows com.valtevio.car.bean.CarBean rows with a RadioButton and the vehicle card text, and keeps
 * the choice to one row. Clicking an unselected row clears every other bean and selects it;
 * clicking the selected row clears it. The beans themselves hold the state, and
 * notifyDataSetChanged redraws all rows from them.
 */
package com.valtevio.car.car_manage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.valtevio.car.R;

import java.util.List;

/**
 * 选择车辆适配器
 */
public class CarSelectAdapter extends BaseAdapter {
	private Context context;
	/**
	 * This is com.valtevio.car.bean.CarBean, not the CarBean of this package that CarAdapter uses.
	 */
	public List<com.valtevio.car.bean.CarBean> list;

	public CarSelectAdapter(Context context,	List<com.valtevio.car.bean.CarBean> list) {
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
		return i;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		LayoutInflater inflater = LayoutInflater.from(context);
        ViewHolder viewHolder = null;

		if (view == null) {
			view = inflater.inflate(R.layout.item_option_select, null);
            viewHolder = new ViewHolder();
            viewHolder.cb = (RadioButton) view.findViewById(R.id.cb);
            viewHolder.tvOption = (TextView) view.findViewById(R.id.tv_option);
            view.setTag(viewHolder);
		} else {
            viewHolder = (ViewHolder) view.getTag();
		}

        viewHolder.tvOption.setText(list.get(position).getVehicleCard());

        viewHolder.cb.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Boolean bl=list.get(position).isSelect();
				// A RadioButton stays checked when clicked while checked, so the refresh is what
				// draws the cleared state.
				if(bl){
					list.get(position).setSelect(false);
					notifyDataSetChanged();
				}else{
					// With three rows and position 1 clicked, rows 0 and 2 become false and row 1
					// true.
					int count = list.size();
					for(int i = 0;i<count;i++){
						if(i!=position){
							list.get(i).setSelect(false);
						}else {
							list.get(i).setSelect(true);
						}
					}
					// Redraws every row so the ones just cleared show unchecked.
					notifyDataSetChanged();
				}
			}
		});
		// setChecked does not call the OnClickListener, so binding a recycled row never changes
		// the beans.
		viewHolder.cb.setChecked(list.get(position).isSelect());
		return view;
	}
	
	class ViewHolder {
		RadioButton cb;
		TextView tvOption;
	}



}
