/*
 * Supplies the row view for the generic tree list adapter it extends. The constructor passes the
 * list view, data and default expand level to the superclass. getConvertView binds one Node to a
 * recycled row: it shows or hides the node's icon and avatar, sets the name and id labels, and
 * makes the icon area toggle expansion of that row's position.
 */
package com.valtevio.car.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valtevio.car.R;
import com.valtevio.car.chat.tree.Node;
import com.valtevio.car.chat.tree.TreeListViewAdapter;

import java.util.List;

public class SimpleTreeAdapter<T> extends TreeListViewAdapter<T> {

	/**
	 * Declares the reflection exceptions thrown by the superclass constructor, so callers must
	 * handle IllegalArgumentException and IllegalAccessException.
	 */
	public SimpleTreeAdapter(ListView mTree, Context context,
			List<T> datas, int defaultExpandLevel)
			throws IllegalArgumentException, IllegalAccessException {
		super(mTree, context, datas, defaultExpandLevel);
	}

	@Override
	public View getConvertView(final Node node, final int position, View convertView,ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_item_constacts,parent, false);
			viewHolder = new ViewHolder();
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.id_treenode_icon);
			viewHolder.label = (TextView) convertView.findViewById(R.id.id_treenode_label);
			viewHolder.label2 = (TextView) convertView.findViewById(R.id.id_treenode_label2);
			viewHolder.ll = (LinearLayout) convertView.findViewById(R.id.ll_icon);
			viewHolder.imgvAvatar = (ImageView) convertView.findViewById(R.id.imgv_avatar);
			convertView.setTag(viewHolder);
		} else
			viewHolder = (ViewHolder) convertView.getTag();

		// An icon value of -1 hides the icon; any other value is used as a drawable resource id.
		if (node.getIcon() == -1) {
			viewHolder.icon.setVisibility(View.GONE);
		} else {
			viewHolder.icon.setVisibility(View.VISIBLE);
			viewHolder.icon.setImageResource(node.getIcon());
		}

		// A groupOrUser value of 1 hides the avatar; every other value shows it.
		if (node.getGroupOrUser() == 1) {
			viewHolder.imgvAvatar.setVisibility(View.GONE);
		} else {
			viewHolder.imgvAvatar.setVisibility(View.VISIBLE);
		}

		// The listener is set again on each bind so that a recycled row toggles the position it
		// currently shows, not the one it was created for.
		viewHolder.ll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				expandOrCollapse(position);
			}
		});

		viewHolder.label.setText(node.getName());
		// The id is turned into text by concatenation, so setText receives a string rather than a
		// resource id.
		viewHolder.label2.setText(node.getId()+"");
		return convertView;
	}

	@Override
	public void refreshList() {
		super.refreshList();
	}

	private final class ViewHolder {
		ImageView icon;
		TextView label,label2;
		LinearLayout ll;
		ImageView imgvAvatar;
	}

}
