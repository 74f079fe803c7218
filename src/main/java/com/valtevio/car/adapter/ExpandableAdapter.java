/*
 * Backs an expandable list of groups, each holding child items, where every group row and child
 * row has a checkbox whose state lives in the TestInfo and ChildInfo objects rather than in the
 * views. getGroupView and getChildView build or recycle rows and tag each checkbox with its
 * position. The checkbox listeners read that tag back, update the model, re-run the all-checked
 * test in init and call notifyDataSetChanged, so every row redraws from the model.
 */
package com.valtevio.car.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.valtevio.car.R;
import com.valtevio.car.data.ChildInfo;
import com.valtevio.car.data.TestInfo;

import java.util.ArrayList;
import java.util.List;

public class ExpandableAdapter extends BaseExpandableListAdapter{

	private List<TestInfo> list;
	private Context context;
	
	public ExpandableAdapter(){}
	public ExpandableAdapter(Context context,List<TestInfo> list){
		this.context=context;
		this.list=list;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}
	
	
	@Override
	public Object getGroup(int groupPosition) {
		return list.get(groupPosition);
	}

	public List<TestInfo> getList() {
		return list;
	}
	@Override
	public int getGroupCount() {
		return list.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every group's child list must be non-null, because its size is read directly.
		return list.get(groupPosition).getChild().size();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		TestInfo info = list.get(groupPosition);
		ArrayList<ChildInfo> child = info.getChild();
		return child.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}
	
	
	
	
	/**
	 * Instance field shared by all getGroupView calls and reassigned at the start of each one, so
	 * it only ever refers to the row most recently bound.
	 */
	ViewHolder vh;
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.item, null,false);
			
			vh=new ViewHolder(convertView);
			// The listener is attached once per inflated row and keeps that row's CheckBox, so
			// when the row is recycled it reads the new position from the checkbox tag.
			vh.chx_parent.setOnCheckedChangeListener(new MyParentCheckedChangeListener(vh.chx_parent));
			convertView.setTag(vh);
		}else{
			vh=(ViewHolder) convertView.getTag();
		}
		
		TestInfo info=list.get(groupPosition);
		
		// Keeps the checkbox from taking focus, so a tap on the row itself still reaches the list.
		vh.chx_parent.setFocusable(false);
		vh.tv_parent.setText(info.getTitle());
		// The tag is set before setChecked because setChecked fires the listener when a recycled
		// checkbox changes state, and the listener must read this group's position.
		vh.chx_parent.setTag(groupPosition);
		vh.chx_parent.setChecked(info.isChecx());
		
		
		return convertView;
	}

	ViewHolder2 vh2;
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.item_child, null,false);
			
			vh2=new ViewHolder2(convertView);
			vh2.chx_child.setOnCheckedChangeListener(new MyChildCheckedChangeListener(vh2.chx_child));
			convertView.setTag(vh2);
		}else{
			vh2=(ViewHolder2) convertView.getTag();
		}
		
		TestInfo info=list.get(groupPosition);
		ArrayList<ChildInfo> child = info.getChild();
		
		vh2.chx_child.setFocusable(false);

		// Both indices travel in one Bundle under "parent" and "child", and the child listener
		// reads them back with those keys.
		Bundle bundle=new Bundle();
		bundle.putInt("parent", groupPosition);
		bundle.putInt("child", childPosition);
		
		vh2.chx_child.setTag(bundle);
		
		vh2.tv_child.setText(child.get(childPosition).getTitle());
		vh2.chx_child.setChecked(child.get(childPosition).isChecx());
		
		
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child rows are never selectable, so a child can only be changed through its checkbox.
		return false;
	}

	/*父组件群复选框绑定的监听器**/
	class MyParentCheckedChangeListener implements CompoundButton.OnCheckedChangeListener{

		CheckBox check;
		public MyParentCheckedChangeListener(){}
		public MyParentCheckedChangeListener(CheckBox check){
			this.check=check;
		}
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {

			// The position comes from the tag written in getGroupView, not from buttonView.
			int groupPosition = (Integer) check.getTag();
			TestInfo info = list.get(groupPosition);
			ArrayList<ChildInfo> child = info.getChild();
			int size = child.size();
			
			if(isChecked){//父组件群被选中时,若子组件群全未选中,则将子组件群全部选中
				// If any child is already checked, the children stay as they are. For children
				// [false, false], both become true. For [true, false], nothing changes.
				boolean isCheck=false;
				for(int i=0;i<size;i++){
					ChildInfo cf = child.get(i);
					if(cf.isChecx()){
						isCheck=true;
						break;
					}
				}
				if(!isCheck){
					for(int i=0;i<size;i++){
						ChildInfo cf = child.get(i);
						cf.setChecx(true);
					}
				}
			}else{//父组件群被取消选中时,若子组件群全部选中,则全部取消选中
				// isCheck is true only if the loop sees every child checked. With children [true,
				// false] it ends false and the children are left alone. With no children it stays
				// false.
				boolean isCheck=false;
				for(int i=0;i<size;i++){
					ChildInfo cf = child.get(i);
					if(!cf.isChecx()){
						isCheck=false;
						break;
					}else{
						isCheck=true;
					}
				}
				if(isCheck){
					for(int i=0;i<size;i++){
						ChildInfo cf = child.get(i);
						cf.setChecx(false);
					}
				}
			}
			// The group keeps whatever state the user chose, whichever branch ran above.
			info.setChecx(isChecked);
			
			isAll=init();
			notifyDataSetChanged();
			
		}
	}
	
	
	/*子序列群复选框绑定的监听器**/
	class MyChildCheckedChangeListener implements CompoundButton.OnCheckedChangeListener{

		CheckBox check;
		public MyChildCheckedChangeListener(){}
		public MyChildCheckedChangeListener(CheckBox check){
			this.check=check;
		}
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			Bundle bundle = (Bundle) check.getTag();

			int groupPosition = bundle.getInt("parent");
			int childPosition = bundle.getInt("child");
			
			TestInfo info = list.get(groupPosition);
			ArrayList<ChildInfo> child = info.getChild();
			
			ChildInfo cf = child.get(childPosition);
			// The group is checked exactly when at least one child is checked. For example,
			// children [false, true] with child 1 unchecked become [false, false], so the group
			// turns false.
			cf.setChecx(isChecked);
			int size = child.size();
			boolean isCheck=false;
			for(int i=0;i<size;i++){
				cf = child.get(i);
				if(cf.isChecx()){
					isCheck=true;
					break;
				}
			}
			info.setChecx(isCheck);
			
			// The result is not stored here, unlike in the parent listener, which writes it to
			// isAll.
			init();
			notifyDataSetChanged();
			
		}
		
	}
	
	
	/**父组件群视图容器*/
	class ViewHolder{
		private TextView tv_parent;
		private CheckBox chx_parent;
		
		public ViewHolder(){
			super();
		}
		public ViewHolder(View view){
			super();
			tv_parent=(TextView) view.findViewById(R.id.tv_parent);
			chx_parent=(CheckBox) view.findViewById(R.id.chx_parent);
		}
	}
	
	/**子组件群视图容器*/
	class ViewHolder2{
		private TextView tv_child;
		private CheckBox chx_child;
		
		public ViewHolder2(){
			super();
		}
		public ViewHolder2(View view){
			super();
			tv_child=(TextView) view.findViewById(R.id.tv_child);
			chx_child=(CheckBox) view.findViewById(R.id.chx_child);
		}
	}
	/**
	 * Holds the last init result recorded by the group listener. It starts as true.
	 */
	private boolean isAll=true;
	
	
	//判断所有父组件和子组件是否全部选中
	public boolean init(){
		
		// Returns false at the first unchecked group or child, checking each group before its
		// children. An empty list returns true, and so does a checked group with no children.
		int size = list.size();
		for(int i=0;i<size;i++){
			TestInfo info = list.get(i);
			if(!info.isChecx()){
				return false;
			}
			ArrayList<ChildInfo> child = info.getChild();
			int len = child.size();
			for(int j=0;j<len;j++){
				ChildInfo childInfo = child.get(j);
				if(!childInfo.isChecx()){
					return false;
				}
			}
		}
		
		return true;
	}
	
}
