/*
 * Read-only serializable work record holding a task type and a record time, both kept as strings.
 */
package com.valtevio.car.data;

import java.io.Serializable;

/**
 * 工作记录：任务类型和记录时间
 */
public class WorkRecordInfo implements Serializable {

	private String taskType;
	private String recordTime;

	public String getTaskType() {
		return taskType;
	}

	public String getRecordTime() {
		return recordTime;
	}
}
