/*
 * Lists push messages, one text per row, each tagged with a label chosen from one type code shared
 * by the whole batch. getView reuses rows through Holder and sets both texts on every bind.
 */
package com.valtevio.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valtevio.car.R;

import java.util.List;

/**
 * 推送弹窗的消息列表：每行一条推送文字，前面标出推送类型
 * （0 系统公告、1 业务提醒、5 到期提醒、6 车辆提醒）。
 */
public class TuiSongAdapter extends BaseAdapter
{

	List<String> msgList;

	int msgType;

	Context context;

	public TuiSongAdapter (List<String> msgList, int msgType, Context context)
	{
		this.msgList = msgList;

		this.msgType = msgType;

		this.context = context;
	}

	@Override
	public int getCount ()
	{
		return msgList.size();
	}

	@Override
	public Object getItem (int position)
	{
		return msgList.get(position);
	}

	@Override
	public long getItemId (int position)
	{
		return position;
	}

	@Override
	public View getView (int position, View convertView, ViewGroup parent)
	{
		Holder holder = null;
		if (convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.tuisong_item, parent, false);
			holder = new Holder();
			holder.tv_type = (TextView)convertView.findViewById(R.id.tv_type);
			holder.tv_content = (TextView)convertView.findViewById(R.id.tv_content);
			convertView.setTag(holder);
		}
		else
		{
			holder = (Holder)convertView.getTag();
		}

		// Every row shows the same label, because msgType is set once in the constructor and not
		// per message.
		holder.tv_type.setText(typeName(msgType));
		holder.tv_content.setText(msgList.get(position));

		return convertView;
	}

	/**
	 * Maps the type code to its label. Any code without a case, such as 2, gets the generic
	 * message label.
	 */
	private String typeName (int type)
	{
		switch (type)
		{
			case 0:
				return "系统公告";
			case 1:
				return "业务提醒";
			case 5:
				return "到期提醒";
			case 6:
				return "车辆提醒";
			default:
				return "消息";
		}
	}

	/**
	 * Caches the two text views in the row's tag, so findViewById runs only when a row is first
	 * inflated.
	 */
	class Holder
	{
		TextView tv_type;

		TextView tv_content;
	}
}
