/*
 * Carries one row of usage-statistics data as private fields with paired getters and setters: a
 * status code, user and department names, a date range, four department levels and operator
 * activity details. No method does more than read or write its field, so every String value, dates
 * included, stays exactly as given, an unset String is null and an unset status is 0.
 */
package com.valtevio.car.data;

import java.io.Serializable;

public class UseStatistics implements Serializable {
	
	/**
	 * Primitive int, so an unset status reads as 0 and cannot be told apart from an explicit 0.
	 */
	private int status;
	
	private String deptName ;
	private String userName;
	private String v_value;
	private String operatStaffName;

	/**
	 * Dates are kept as Strings; nothing here checks their format or that startDate comes before
	 * endDate.
	 */
	private String startDate ;
	private String endDate;
	
	/**
	 * Four separate department fields, one per level; the class does not link them to each other
	 * or to deptName.
	 */
	private String onedepartment ;
	private String twodepartment;
	private String threedepartment ;
	private String fourdepartment;

	private String operatstaff;//操作人
	private String operatFunModule;//操作功能模块
	private String functionOpera;//功能操作
	private String operatTime;//操作时间

	public String getStartDate() {
		return startDate;
	}
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getDeptName() {
		return deptName;
	}
	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}
	public void setOperatstaff(String operatstaff) {
		this.operatstaff = operatstaff;
	}
	public String getOperatstaff() {
		return operatstaff;
	}
	public String getOperatFunModule() {
		return operatFunModule;
	}
	public void setOperatFunModule(String operatFunModule) {
		this.operatFunModule = operatFunModule;
	}
	public void setFunctionOpera(String functionOpera) {
		this.functionOpera = functionOpera;
	}
	public String getFunctionOpera() {
		return functionOpera;
	}
	public String getOperatTime() {
		return operatTime;
	}
	public void setOperatTime(String operatTime) {
		this.operatTime = operatTime;
	}

	public String getOnedepartment() {
		return onedepartment;
	}
	public void setOnedepartment(String onedepartment) {
		this.onedepartment = onedepartment;
	}
	public String getTwodepartment() {
		return twodepartment;
	}
	public void setTwodepartment(String twodepartment) {
		this.twodepartment = twodepartment;
	}
	public String getThreedepartment() {
		return threedepartment;
	}
	public void setThreedepartment(String threedepartment) {
		this.threedepartment = threedepartment;
	}
	public String getFourdepartment() {
		return fourdepartment;
	}
	public void setFourdepartment(String fourdepartment) {
		this.fourdepartment = fourdepartment;
	}

	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}

	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	/**
	 * The accessor names keep the field's underscore, so getV_value and setV_value match v_value
	 * exactly.
	 */
	public String getV_value() {
		return v_value;
	}
	public void setV_value(String v_value) {
		this.v_value = v_value;
	}
	public String getOperatStaffName() {
		return operatStaffName;
	}
	public void setOperatStaffName(String operatStaffName) {
		this.operatStaffName = operatStaffName;
	}

}
