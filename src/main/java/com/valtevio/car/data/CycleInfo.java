/*
 * Read-only serializable view of a recurring task: who created it, who receives it, its cycle and
 * start time, and whether it is switched on. Every field has only a getter.
 */
package com.valtevio.car.data;

import java.io.Serializable;

/**
 * 周期任务
 */
public class CycleInfo implements Serializable {

	/**
	 * The task id is kept as a string, unlike the numeric ids of the other beans in this package.
	 */
	private String taskId;
	private String taskName;
	private String taskContent;
	private String cycle;
	private String startTime;
	private String createTime;
	private String createAccount;
	private String receiverAccount;
	private String receiverName;
	/** 周期任务是否开启 */
	private boolean status;

	public String getTaskId() {
		return taskId;
	}

	public String getTaskName() {
		return taskName;
	}

	public String getTaskContent() {
		return taskContent;
	}

	public String getCycle() {
		return cycle;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getCreateAccount() {
		return createAccount;
	}

	public String getReceiverAccount() {
		return receiverAccount;
	}

	public String getReceiverName() {
		return receiverName;
	}

	public boolean isStatus() {
		return status;
	}
}
