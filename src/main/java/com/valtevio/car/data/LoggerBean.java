/*
 * Holds one log-table row with two groups of fields: access statistics per department and time
 * range, and operation-log entries naming module, function, action and operator. Each field has a
 * plain getter and setter. Nothing ties the two groups together, so a caller fills whichever group
 * it uses and the other stays null.
 */
package com.valtevio.car.data;

import java.io.Serializable;

public class LoggerBean implements Serializable {
// 日志表

	private String deptname;// 部门名
	/**
	 * Time range, head count and degree are free strings; no method parses them, so even the count
	 * arrives as text.
	 */
	private String timeQuantum;// 访问时间区间
	private String peoplenumber;// 访问人数均计
	private String degree;// 范围程度
	private String entrance;// 登入账号
	/**
	 * The four department levels are independent strings. Nothing checks that a lower level
	 * belongs to the one above it or that levels are filled in order.
	 */
	private String onedepartment;// 一级部门
	private String twodepartment;// 二级部门
	private String threedepartment;// 三级部门
	private String fourdepartment;// 四级部门
	
	/**
	 * The only primitive field, so it reads 0 when unset; the class gives its values no meaning.
	 */
	private int flag;
	//以下是操作日志记录中：
	private String operatFunModule;// 操作功能模块
	private String operatFunName;// 操作功能名
	private String functionOpera;// 功能操作
	/**
	 * The operator id is stored as a String, not a number, next to the operator name.
	 */
	private String operatstaff;// 操作人id
	private String operatstaffname;// 操作人名
	
	public String getDeptname() {
		return deptname;
	}

	public void setDeptname(String deptname) {
		this.deptname = deptname;
	}

	public String getTimeQuantum() {
		return timeQuantum;
	}

	public void setTimeQuantum(String timeQuantum) {
		this.timeQuantum = timeQuantum;
	}

	public String getPeoplenumber() {
		return peoplenumber;
	}

	public void setPeoplenumber(String peoplenumber) {
		this.peoplenumber = peoplenumber;
	}

	public String getDegree() {
		return degree;
	}

	public void setDegree(String degree) {
		this.degree = degree;
	}

	public String getEntrance() {
		return entrance;
	}

	public int getFlag() {
		return flag;
	}
	public void setFlag(int flag) {
		this.flag = flag;
	}
	public void setEntrance(String entrance) {
		this.entrance = entrance;
	}

	public String getOperatFunModule() {
		return operatFunModule;
	}

	public void setOperatFunModule(String operatFunModule) {
		this.operatFunModule = operatFunModule;
	}

	public String getOperatFunName() {
		return operatFunName;
	}

	public void setOperatFunName(String operatFunName) {
		this.operatFunName = operatFunName;
	}

	public String getFunctionOpera() {
		return functionOpera;
	}

	public void setFunctionOpera(String functionOpera) {
		this.functionOpera = functionOpera;
	}

	public String getOperatstaff() {
		return operatstaff;
	}

	public void setOperatstaff(String operatstaff) {
		this.operatstaff = operatstaff;
	}

	public String getOperatstaffname() {
		return operatstaffname;
	}

	public void setOperatstaffname(String operatstaffname) {
		this.operatstaffname = operatstaffname;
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

}
