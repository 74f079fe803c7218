/*
 * Three-string holder with userAccount, staffName and organizStation, matching the same-named
 * fields of ApprovalBean. It does not implement Serializable.
 */
package com.valtevio.car.data;

public class ApprovalListBean {
	private String userAccount;
	private String staffName;
	private String organizStation;

	public String getOrganizStation() {
		return organizStation;
	}
	public void setOrganizStation(String organizStation) {
		this.organizStation = organizStation;
	}
	
	public String getUserAccount() {
		return userAccount;
	}
	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}
	public String getStaffName() {
		return staffName;
	}
	public void setStaffName(String staffName) {
		this.staffName = staffName;
	}
	
}
