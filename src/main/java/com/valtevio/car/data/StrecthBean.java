/*
 * Read-only serializable activity entry. createTime is a long millisecond value, and status reads
 * 0, not started, when it is absent.
 */
package com.valtevio.car.data;

import java.io.Serializable;

/**
 * 拓展活动：标题、内容、图片地址、创建时间（毫秒）和状态（0 未开始，1 已开始，2 已结束）
 */
public class StrecthBean implements Serializable {

	private String title;
	private String content;
	private String filecontent;
	private long createTime;
	private int status;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getFilecontent() {
		return filecontent;
	}

	public long getCreateTime() {
		return createTime;
	}

	public int getStatus() {
		return status;
	}
}
