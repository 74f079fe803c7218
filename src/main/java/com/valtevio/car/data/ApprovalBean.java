/*
 * Holds one approver record of accounts, names, role, node and station, all as strings except the
 * int nextnode. Implementing Serializable lets it travel in a Bundle or Intent extra.
 */
package com.valtevio.car.data;

import java.io.Serializable;

public class ApprovalBean implements Serializable{
	private String userAccount;
	private String isSpecified;

	/**
	 * staffName and staffname are two separate fields with separate accessors, and so are
	 * userAccount and account; callers must pick the one they mean.
	 */
	private String rolerId;
	private String staffName;
	private String noDeid;
	private String rolername;
	private String account;
	private String staffname;
	private int nextnode;
	private String nodename;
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

	/**
	 * isSpecified is kept as a String, not a boolean, so any comparison is on its text.
	 */
	public String getIsSpecified() {
		return isSpecified;
	}

	public void setIsSpecified(String isSpecified) {
		this.isSpecified = isSpecified;
	}

	public String getRolerId() {
		return rolerId;
	}

	public void setRolerId(String rolerId) {
		this.rolerId = rolerId;
	}

	public String getStaffName() {
		return staffName;
	}

	public void setStaffName(String staffName) {
		this.staffName = staffName;
	}

	public String getNoDeid() {
		return noDeid;
	}

	public void setNoDeid(String noDeid) {
		this.noDeid = noDeid;
	}

	public String getRolername() {
		return rolername;
	}

	public void setRolername(String rolername) {
		this.rolername = rolername;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getStaffname() {
		return staffname;
	}

	public void setStaffname(String staffname) {
		this.staffname = staffname;
	}

	/**
	 * nextnode is the only numeric field and defaults to 0 when never set.
	 */
	public int getNextnode() {
		return nextnode;
	}

	public void setNextnode(int nextnode) {
		this.nextnode = nextnode;
	}

	public String getNodename() {
		return nodename;
	}

	public void setNodename(String nodename) {
		this.nodename = nodename;
	}
}
