/*
 * Shows chat group rooms in a list. Every row gets the same group icon, a title built from the
 * room name plus the part of its JID before '@', and the full JID underneath. A null list yields
 * zero rows.
 */
package com.valtevio.car.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valtevio.car.R;
import com.valtevio.car.chat.view.CircleImageView;
import com.valtevio.car.data.Room2;

import java.util.List;

public class GroupListAdapter extends BaseAdapter {

	private List<Room2> lists;

	private Context mContext;

	public GroupListAdapter(Context mContext,List<Room2> lists) {
		this.mContext = mContext;
		this.lists = lists;

	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list view never asks getView for items.
		return lists != null ? lists.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			// Row views are inflated once and reused through the Holder stored in the tag.
			convertView = View.inflate(mContext, R.layout.group_item, null);
			holder = new Holder();
			holder.iv = (CircleImageView) convertView.findViewById(R.id.group_head);
			holder.tv_name = (TextView) convertView.findViewById(R.id.group_name);
			holder.tv_jid = (TextView) convertView.findViewById(R.id.tv_jid);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		Room2 mRoom = lists.get(position);
		holder.iv.setImageResource(R.drawable.constacts_group);
		// For example, name "Team" with JID "abc@x" gives "Team(abc)". A JID without '@' appears
		// whole inside the parentheses.
		holder.tv_name.setText(mRoom.getName()+"("+mRoom.getJID().split("@")[0]+")");
		holder.tv_jid.setText(mRoom.getJID());

		return convertView;
	}

	class Holder {
		TextView tv_name, tv_jid;
		CircleImageView iv;
	}

}
