/*
 * Serializable person or sub-item entry. Only the checked flag has a setter, so a list can toggle
 * selection while title and account stay as loaded.
 */
package com.valtevio.car.data;

import java.io.Serializable;

/**
 * 子条目（TestInfo 的 child 元素，也是 SuperiorActivity 的人员条目）：{"title":"子条0","account":"...","isChecx":false}
 */
public class ChildInfo implements Serializable {

	private String title;

	private String account;

	private boolean isChecx;

	public String getTitle() {
		return title;
	}

	public String getAccount() {
		return account;
	}

	public boolean isChecx() {
		return isChecx;
	}

	public void setChecx(boolean isChecx) {
		this.isChecx = isChecx;
	}
}
