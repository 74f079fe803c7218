/*
 * Groups the media files of one alarm into four lists: driver-assistance videos and images, and
 * driver-monitoring videos and images.
 */
package com.valtevio.car.data;

import java.io.Serializable;
import java.util.List;

public class SysAlarmChangeMedia implements Serializable {
	/**
	 * 高级驾驶辅助视频列表
	 */
	private List<JttFile> adasVideoList;

	/**
	 * 高级驾驶辅助图片列表
	 */
	private List<JttFile> adasImageList;

	/**
	 * 驾驶员状态监测视频列表
	 */
	private List<JttFile> dsmVideoList;

	/**
	 * 驾驶员状态监测图片列表
	 */
	private List<JttFile> dsmImageList;

	/**
	 * Each getter returns the stored list reference itself, so changes made through it are seen by
	 * this bean; a list never set is null.
	 */
	public List<JttFile> getAdasVideoList() {
		return adasVideoList;
	}

	public void setAdasVideoList(List<JttFile> adasVideoList) {
		this.adasVideoList = adasVideoList;
	}

	public List<JttFile> getAdasImageList() {
		return adasImageList;
	}

	public void setAdasImageList(List<JttFile> adasImageList) {
		this.adasImageList = adasImageList;
	}

	public List<JttFile> getDsmVideoList() {
		return dsmVideoList;
	}

	public void setDsmVideoList(List<JttFile> dsmVideoList) {
		this.dsmVideoList = dsmVideoList;
	}

	public List<JttFile> getDsmImageList() {
		return dsmImageList;
	}

	public void setDsmImageList(List<JttFile> dsmImageList) {
		this.dsmImageList = dsmImageList;
	}
}
