/*
 * Shows a tree of groups and users in a ListView that loads children from the database on demand
 * and keeps only the visible nodes, in screen order, in one flat list. A row click expands or
 * collapses the node at that index. Expanding queries the node's direct child groups and then its
 * child users and inserts them just after it, one level deeper. Collapsing removes its descendants
 * again. The row methods and the click handler all index into that same list, and subclasses build
 * each row's view, which getView then indents by level.
 */
package com.valtevio.car.chat.tree2;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.valtevio.car.chat.bean.GroupUserInfo;
import com.valtevio.car.chat.bean.GroupUserInfo2;
import com.valtevio.car.chat.db.GroupUserDao;

import java.util.ArrayList;
import java.util.List;

/**
 * The constructor's data list is cast and used as the node list itself, with no copy, so the
 * caller's list grows and shrinks as nodes are expanded and collapsed.
 */
public abstract class TreeListViewAdapter2<T> extends BaseAdapter {

	protected Context mContext;
	/** 存储所有Node */
	protected List<GroupUserInfo2> mAllNodes; 
	protected List<GroupUserInfo2> mNodes; 
	protected LayoutInflater mInflater;
	
	private ListView mTree;
	
	/**
	 * Runs on a row click only when the clicked node's getUserOrGroup() is 0, and only after the
	 * expand or collapse has finished.
	 */
	private OnTreeNodeClickListener onTreeNodeClickListener;
	private OnTreeNodeClickListener2 onTreeNodeClickListener2;

	/**
	 * 自定义item 用户或者群组的点击事件回调用的接口
	 *
	 */
	public interface OnTreeNodeClickListener2 {
		void onClick(GroupUserInfo2 node, int position);
	}

	/**
	 * 自定义组的点击事件回调用的接口
	 */
	public interface OnTreeNodeClickListener {
		void onClick(GroupUserInfo2 node, int position);
	}

	public void setOnTreeNodeClickListener(OnTreeNodeClickListener onTreeNodeClickListener) {
		this.onTreeNodeClickListener = onTreeNodeClickListener;
	}

	public void setOnTreeNodeClickListener2(OnTreeNodeClickListener2 onTreeNodeClickListener2) {
		this.onTreeNodeClickListener2 = onTreeNodeClickListener2;
	}

	/**
	 * 
	 * @param mTree
	 * @param context
	 * @param datas
	 * @param defaultExpandLevel
	 * @throws IllegalArgumentException
	 * @throws IllegalAccessException
	 */
	public TreeListViewAdapter2(ListView mTree, Context context,
			List<T> datas, int defaultExpandLevel)
			throws IllegalArgumentException, IllegalAccessException {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mAllNodes = (List<GroupUserInfo2>) datas;

		this.mTree = mTree;
		mTree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// With header views, position - 1 is used as the node index, so list position 3
				// means node 2 and position 0, the header itself, is ignored.
				if (mTree.getHeaderViewsCount() > 0) {
					// 点击的是头部视图，没有对应的节点
					if (position - 1 < 0) {
						return;
					}
					// Children are inserted after the clicked index, so the same index still names
					// the clicked node when the listener is called below.
					TreeListViewAdapter2.this.expandOrCollapse(position - 1);
					if (onTreeNodeClickListener != null) {
						if (mAllNodes.get(position - 1).getUserOrGroup() == 0) {
							onTreeNodeClickListener.onClick(mAllNodes.get(position - 1), position - 1);
						}
					}
				} else {
					TreeListViewAdapter2.this.expandOrCollapse(position);
					if (onTreeNodeClickListener != null) {
						if (mAllNodes.get(position).getUserOrGroup() == 0) {
							onTreeNodeClickListener.onClick(mAllNodes.get(position), position);
						}
					}
				}
			}
		});
	}
	
	/**
	 * 响应ListView的Item点击
	 * @param position
	 */
	public void expandOrCollapse(int position) {
		// Offset after position where the next child goes; starting at 1 puts the first child
		// directly below its parent, with groups first and then users, each in query order.
		int i = 1;
		GroupUserInfo2 n = mAllNodes.get(position);
		if (n != null) { // 排除传入参数错误异常
			// Leaf nodes are never toggled, so clicking them only reaches the listener.
			if (!n.isLeaf()) {
				n.setExpand(!n.isExpand());
				if(n.isExpand()) {
					GroupUserDao dao = new GroupUserDao(mContext);
					dao.startReadableDatabase();
					//查群组
					ArrayList<GroupUserInfo> list = (ArrayList<GroupUserInfo>) dao.queryList("parent_id=? and user_or_group=0 order by g_u_id asc", new String[] {String.valueOf(n.getG_u_id())});
					//查用户
					ArrayList<GroupUserInfo> list2 = (ArrayList<GroupUserInfo>) dao.queryList("parent_id=? and user_or_group=1 order by f_id asc", new String[] {String.valueOf(n.getG_u_id())});
					dao.closeDatabase();
					int size = list.size();
					int size2 = list2.size();
					if(list != null && size > 0) {
						for(int i2 = 0; i2 < size; i2++) {
							GroupUserInfo groupUserInfo = list.get(i2);
							GroupUserInfo2 groupUserInfo2 = new GroupUserInfo2();
							groupUserInfo2.setF_id(groupUserInfo.getF_id());
							groupUserInfo2.setG_u_id(groupUserInfo.getG_u_id());
							// Child groups are always marked as leaves, so expandOrCollapse never
							// expands them; only child users get the child-count check below.
							groupUserInfo2.setLeaf(true);
							groupUserInfo2.setExpand(false);
							groupUserInfo2.setLevel(n.getLevel()+1);
							groupUserInfo2.setName(groupUserInfo.getName());
							groupUserInfo2.setParentId(groupUserInfo.getParentId());
							groupUserInfo2.setUserAccount(groupUserInfo.getUserAccount());
							groupUserInfo2.setUserOrGroup(groupUserInfo.getUserOrGroup());
							groupUserInfo2.setUserImagePath(groupUserInfo.getUserImagePath());
							// For example, a parent at index 4 with two child groups and one user
							// gets the groups at 5 and 6 and the user at 7.
							mAllNodes.add(position + i, groupUserInfo2);
							Log.e("expandOrCollapse: ", groupUserInfo.getName());
							i++;
						}
						list.clear();
					}
					if(list2 != null && size2 > 0) {
						for(int j = 0; j < size2; j++) {
							GroupUserInfo groupUserInfo = list2.get(j);
							GroupUserInfo2 groupUserInfo2 = new GroupUserInfo2();
							groupUserInfo2.setF_id(groupUserInfo.getF_id());
							groupUserInfo2.setG_u_id(groupUserInfo.getG_u_id());
							//判断此用户下有没有子用户或者群组
							dao.startReadableDatabase();
							// Counts rows of any kind whose parent_id is this user's id; any count
							// above zero makes the user expandable.
							int count = dao.queryCount("parent_id=?", new String[] {String.valueOf(groupUserInfo.getG_u_id())});
							dao.closeDatabase();
							if(count>0) {
								groupUserInfo2.setLeaf(false);
							}else {
								groupUserInfo2.setLeaf(true);
							}
							groupUserInfo2.setExpand(false);
							groupUserInfo2.setLevel(n.getLevel()+1);
							groupUserInfo2.setName(groupUserInfo.getName());
							groupUserInfo2.setParentId(groupUserInfo.getParentId());
							groupUserInfo2.setUserAccount(groupUserInfo.getUserAccount());
							groupUserInfo2.setUserOrGroup(groupUserInfo.getUserOrGroup());
							groupUserInfo2.setUserImagePath(groupUserInfo.getUserImagePath());
							mAllNodes.add(position + i, groupUserInfo2);
							Log.e("expandOrCollapse2: ", groupUserInfo.getName());
							i++;
						}
						list2.clear();
					}
				} else {
					// Passing the node as both node and root removes its descendants but keeps the
					// node itself in the list.
					removeNode(n, n);
				}
				
				/** 刷新ListView */
				notifyDataSetChanged();
			}
		} 
	}
	
	/**
	 * 从列表中递归删除当前Node的所有子孙节点
	 * @param node
	 * @param root
	 */
	private void removeNode(GroupUserInfo2 node, GroupUserInfo2 root) {
		// 递归到最后一级开始处理
		for (int i = mAllNodes.size() - 1; i >= 0; i--) {
			GroupUserInfo2 n = mAllNodes.get(i);
			// Children are matched by parent id. Leaf children are removed at once, and non-leaf
			// children recurse so that their own descendants are handled first.
			if (n.getParentId() == node.getG_u_id()) {
				if(n.isLeaf()) {
					mAllNodes.remove(i);
				}else {
					removeNode(n, root);
				}
			}
		}
		// Every node reached through recursion removes itself after its descendants. The starting
		// node is compared to the root by g_u_id and kept.
		if(root.getG_u_id() != node.getG_u_id()) {
			mAllNodes.remove(node);
		}
	}
	
	@Override
	public int getCount() {
		return mAllNodes.size();
	}

	@Override
	public Object getItem(int position) {
		return mAllNodes.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the row position, so it changes whenever nodes are inserted above a
		// row.
		return position;
	}
	
	/**
	 * Lets callers redraw the rows after the node list has changed.
	 */
	public void refreshList() {
		notifyDataSetChanged();
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		GroupUserInfo2 node = mAllNodes.get(position);
		// The subclass builds or reuses the row, then its left padding is set to level times 30
		// pixels, so a level 2 node starts 60 pixels in, with 3 pixels on the other sides.
		convertView = getConvertView(node, position, convertView, parent);
		// 设置内边距
		convertView.setPadding(node.getLevel() * 30, 3, 3, 3);
		return convertView;
	}

	/**
	 * 由子类提供每个节点的视图
	 * 
	 * @param node
	 * @param position
	 * @param convertView
	 * @param parent
	 * @return
	 */
	public abstract View getConvertView(GroupUserInfo2 node, int position,
			View convertView, ViewGroup parent);
}
