/*
 * Binds StrecthBean items to rows that show a title, a shortened content preview, a yy/MM/dd
 * creation date and a coloured status label. A row also shows an image loaded by Universal Image
 * Loader when the file content names a .jpg or .png. The no-argument constructor leaves both list
 * and context null, and only the list can be set later, through setList.
 */
package com.valtevio.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valtevio.car.R;
import com.valtevio.car.data.StrecthBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class StrecthAllAdapter extends BaseAdapter {

	private List<StrecthBean> list;
	private Context context;
	/**
	 * A single holder field shared across calls and overwritten on every getView.
	 */
	ViewHolder vh;

	public StrecthAllAdapter() {
	}

	public StrecthAllAdapter(Context context, List<StrecthBean> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * Does not notify the view; the caller must call notifyDataSetChanged for the list to refresh.
	 */
	public void setList(List<StrecthBean> list) {
		this.list = list;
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
			// 将布局文件找出来
			convertView = LayoutInflater.from(context).inflate(R.layout.strecth_item, null, false);
			vh = new ViewHolder(convertView);
			// 标签
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// 获取文章
		StrecthBean bean = list.get(position);
		vh.strecth_Name.setText(bean.getTitle());
		String content = bean.getContent();
		// Content longer than 30 characters is cut to its first 30 plus four dots, so a
		// 45-character text becomes 34 characters.
		if (content.length()>30){
			content = content.substring(0, 30) + "....";
		}
		vh.strecth_content.setText(content);
		vh.strecth_date.setText(toDate(bean.getCreateTime()));
		int status =bean.getStatus();
		// Statuses 0 and 1 use opaque green (ARGB 0xFF00FF00); status 2 and any other value use
		// opaque red.
		if(status==0){
			vh.tvStatus.setText("未开始");
			vh.tvStatus.setTextColor(0xFF00FF00);
		}else if(status==1){
			vh.tvStatus.setText("已开始");
			vh.tvStatus.setTextColor(0xFF00FF00);
		}else if(status==2){
			vh.tvStatus.setText("已结束");
			vh.tvStatus.setTextColor(0xFFFF0000);
		}else {
			vh.tvStatus.setText("未知");
			vh.tvStatus.setTextColor(0xFFFF0000);
		}
		//处理图片资料
		String filecontent = bean.getFilecontent();
		// Only a substring test: any value that contains .jpg or .png anywhere is handed to the
		// loader as an image URI.
		if(filecontent.contains(".jpg")||filecontent.contains(".png")){
			ImageLoader.getInstance().displayImage(filecontent,vh.image_head);
		}
		return convertView;
	}
	private CharSequence toDate(long times) {
		// times is in epoch milliseconds and is formatted in the device's default time zone with a
		// two-digit year.
		SimpleDateFormat sf = new SimpleDateFormat("yy/MM/dd");
		String time = sf.format(new Date(times));
		return time;
	}
	class ViewHolder {
		private ImageView image_head;
		private TextView strecth_Name;
		private TextView strecth_content;
		private TextView strecth_date;
		private TextView tvStatus;

		public ViewHolder() {
		}

		public ViewHolder(View itemView){
			image_head = (ImageView) itemView.findViewById(R.id.strecth_image);
			strecth_Name = (TextView) itemView.findViewById(R.id.strecth_Name);
			strecth_content = (TextView) itemView.findViewById(R.id.strecth_content);
			strecth_date = (TextView) itemView.findViewById(R.id.strecth_date);
			tvStatus=  (TextView) itemView.findViewById(R.id.tv_status);
		}
	}
}
