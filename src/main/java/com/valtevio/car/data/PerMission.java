/*
 * Read-only permission explanation entry. icon is an int resource id, and unlike most beans here
 * the class is not Serializable.
 */
package com.valtevio.car.data;

/**
 * 权限说明条目：图标资源、标题、说明
 */
public class PerMission {

	private int icon;
	private String title;
	private String content;

	public int getIcon() {
		return icon;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}
}
