/*
 * Bean pairing an option with an account name, organization station and a selection flag.
 */
package com.valtevio.car.data;

public class SelectBean {
	
	String option;
	String accountName;
	String organizStation;
	boolean isSelect;
	public String getAccountName() {
		return accountName;
	}
	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}
	public String getOrganizStation() {
		return organizStation;
	}
	public void setOrganizStation(String organizStation) {
		this.organizStation = organizStation;
	}
	public String getOption() {
		return option;
	}
	public void setOption(String option) {
		this.option = option;
	}
	/**
	 * getIfSelect and setSelect differ in name, so bean tools see a read-only ifSelect and a
	 * write-only select, not one property.
	 */
	public boolean getIfSelect() {
		return isSelect;
	}
	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
	
}
