/*
 * Shows a list of feedback records, one text row each, made from the record's title with a fixed
 * label in front. Recycled rows reuse the ViewHolder stored in the view's tag, so the text view is
 * looked up only once per inflated row.
 */
package com.valtevio.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valtevio.car.R;
import com.valtevio.car.data.FeedBackBean;

import java.util.List;

public class FeedBackRecordListAdapter extends BaseAdapter{

	private Context context;
	private List<FeedBackBean> list;	
	private int pos=-1;//选中项current item position
	
	public FeedBackRecordListAdapter(Context context,List<FeedBackBean> list){
		this.context=context;
		this.list=list;
		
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
		// The id is the row position, so it changes whenever the list order changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder vh=null;
		
		View view=null;
		if(convertView==null){
			vh=new ViewHolder();
			// The row is inflated with no parent, so the layout's root layout parameters are not
			// applied from a container.
			view=LayoutInflater.from(context).inflate(R.layout.feedbacklist_item, null);
			vh.tv_content=(TextView) view.findViewById(R.id.tv_content);
			
			view.setTag(vh);
		}else{
			view = convertView;
			vh =(ViewHolder) view.getTag();
		}
	
		FeedBackBean feedbackBean = list.get(position);
		// Each call overwrites the text, so a recycled row never keeps an older record's title.
		vh.tv_content.setText("反馈标题:"+feedbackBean.getTitle());
		
		return view;
	}

	public class ViewHolder{
		public TextView tv_content;
	}
}
