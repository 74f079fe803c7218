/*
 * Holds a titled entry with a list of child items and a checked flag.
 */
package com.valtevio.car.data;

import java.io.Serializable;
import java.util.ArrayList;

public class TestInfo implements Serializable {
	
	//    "title":"头部信息",
	//    "child":[
	//        {"title":"子条0"},
	//        {"title":"子条一"},
	//        {"title":"子条1"}],
	// "isChecx":true or false //

	private String title;

	private ArrayList<ChildInfo> child;
	
	/**
	 * Because its accessors are isChecx() and setChecx(), bean tools name this property checx.
	 */
	private boolean isChecx;

	

	public String getTitle() {
		return title;
	}



	public void setTitle(String title) {
		this.title = title;
	}



	/**
	 * Returns the stored list itself, so a caller adding children changes this entry; it is null
	 * until set.
	 */
	public ArrayList<ChildInfo> getChild() {
		return child;
	}



	public void setChild(ArrayList<ChildInfo> child) {
		this.child = child;
	}






	public boolean isChecx() {
		return isChecx;
	}



	public void setChecx(boolean isChecx) {
		this.isChecx = isChecx;
	}










	
	
}
