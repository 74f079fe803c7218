/*
 * Shows tasks as a list grouped by day. Each row has a date header that is visible only on the
 * first row or when its day differs from the previous row's, plus the task name, the raw creation
 * date and a status icon. The icon starts as the unread image, is chosen from the status text,
 * grade and push flag, and is then replaced by a staType icon for tasks that are neither finished
 * nor given up. Grouping compares neighbours only, so tasks of one day must be adjacent in the
 * list.
 */
package com.valtevio.car.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtevio.car.R;
import com.valtevio.car.data.TaskInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 
 * @Description: 任务列表的Adapter
 * 
 */
public class TaskAdapter extends BaseAdapter {

	private List<TaskInfo> list;

	private Context context;
	private int pos = -1;
	/**
	 * Holds the task of the most recent getView call only; it is reassigned on every bind.
	 */
	private TaskInfo taskInfo;

	public TaskAdapter(Context context, List<TaskInfo> list) {
		this.context = context;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {
			vh = new ViewHolder();
			Log.d("######", "1" + "******************************");
			convertView = LayoutInflater.from(context).inflate(R.layout.item_ask, null);
			vh.head_LL = (LinearLayout) convertView.findViewById(R.id.ll_head);
			vh.timeOne_TV = (TextView) convertView.findViewById(R.id.item_time1);
			vh.title_TV = (TextView) convertView.findViewById(R.id.item_title);
			vh.timeTwo_TV = (TextView) convertView.findViewById(R.id.item_time2);
			vh.state_V = (ImageView) convertView.findViewById(R.id.item_state);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		Log.d("######", "2" + "******************************");
		taskInfo = list.get(position);
		String date = getDate(taskInfo.getCreateDate());
		// Header visibility is set on every bind because rows are recycled. Comparing only with
		// position - 1 gives a second header to same-day tasks that another day separates.
		if (position == 0) {
			vh.head_LL.setVisibility(View.VISIBLE);
		} else {
			String olddate = list.get(position - 1).getCreateDate();
			olddate = getDate(olddate);
			if (date.equals(olddate)) {
				vh.head_LL.setVisibility(View.GONE);
			} else {
				vh.head_LL.setVisibility(View.VISIBLE);
			}
		}
		vh.timeOne_TV.setText(date);
		vh.title_TV.setText(taskInfo.getTaskName());
		vh.timeTwo_TV.setText(taskInfo.getCreateDate());
		String status = taskInfo.getStatus();
		int grade = taskInfo.getGrade();
		boolean ispush = taskInfo.isPush();
		// Sets the default icon first, so a recycled row never keeps an earlier task's icon when
		// no branch below matches.
		vh.state_V.setBackgroundResource(R.drawable.unlook);
		if (status != null) {
			if (status.equals("未阅")) {
				// The hint icon needs all three conditions: unread status, grade 1 and the push
				// flag; other unread tasks keep the default icon.
				if (grade == 1) {
					if (ispush) {
						vh.state_V.setBackgroundResource(R.drawable.hint);
					} else {
						vh.state_V.setBackgroundResource(R.drawable.unlook);
					}
				} else {
					vh.state_V.setBackgroundResource(R.drawable.unlook);
				}

			} else if (status.equals("已阅")) {
				vh.state_V.setBackgroundResource(R.drawable.look);
			} else if (status.equals("进行中")) {
				vh.state_V.setBackgroundResource(R.drawable.doing);
			} else if (status.equals("已完成")) {
				vh.state_V.setBackgroundResource(R.drawable.done);
			} else if (status.equals("无法完成")) {
				vh.state_V.setBackgroundResource(R.drawable.cannotdo);
			}
		}
		
		// staType runs after status and overrides it. Value 1 gives the overtime icon and 2 the
		// other icon, unless the status is done or cannot-be-done; 3 and other values keep the
		// status icon.
		if(taskInfo.getStaType()!=null){
			if(taskInfo.getStaType().equals("1")&&!taskInfo.getStatus().equals("已完成")&&!taskInfo.getStatus().equals("无法完成")){
				vh.state_V.setBackgroundResource(R.drawable.overtime);
			} else if(taskInfo.getStaType().equals("2")&&!taskInfo.getStatus().equals("已完成")&&!taskInfo.getStatus().equals("无法完成")){
				vh.state_V.setBackgroundResource(R.drawable.d123);
			} else if(taskInfo.getStaType().equals("3")){
			}
		}
		
		
		
		return convertView;

	}

	public class ViewHolder {
		public LinearLayout head_LL;
		public ImageView state_V;
		public TextView timeOne_TV;
		public TextView timeTwo_TV;
		public TextView title_TV;
	}

	/*
	 * 将时间字符串转换为yyyy-MM-dd格式，解析失败返回null
	 */
	public String getDate(String s) {
		// parse(String) reads from the start and ignores trailing text, so a value with a time
		// part reduces to its day, which the header and the grouping then compare.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date date1 = null;
		try {
			date1 = simpleDateFormat.parse(s);
		} catch (ParseException e) {
			return null;
		}
		return simpleDateFormat.format(date1);
	}
}
