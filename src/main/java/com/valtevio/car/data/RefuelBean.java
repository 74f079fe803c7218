/*
 * Carries one refuelling record as a serializable bean with only the implicit no-argument
 * constructor and plain getters and setters. Quantities and amounts are Strings, so any arithmetic
 * or totalling needs parsing by the caller, and nothing here checks their format.
 */
package com.valtevio.car.data;

import java.io.Serializable;

public class RefuelBean implements Serializable {

	private String companyname;// 公司名称
	private String deptname;// 部门名称
	private String licensePlateNumber;// 车牌号
	private String oilNo;// 油号
	private String oilNum;// 加油量
	private String totalOilAmount;// 油费金额
	private String oilSum;// 加油费
	
	
	public String getCompanyname() {
		return companyname;
	}
	public void setCompanyname(String companyname) {
		this.companyname = companyname;
	}

	public String getDeptname() {
		return deptname;
	}
	public void setDeptname(String deptname) {
		this.deptname = deptname;
	}

	public String getLicensePlateNumber() {
		return licensePlateNumber;
	}
	public void setLicensePlateNumber(String licensePlateNumber) {
		this.licensePlateNumber = licensePlateNumber;
	}

	public String getOilNo() {
		return oilNo;
	}
	public void setOilNo(String oilNo) {
		this.oilNo = oilNo;
	}

	public String getOilNum() {
		return oilNum;
	}
	public void setOilNum(String oilNum) {
		this.oilNum = oilNum;
	}

	public String getTotalOilAmount() {
		return totalOilAmount;
	}
	public void setTotalOilAmount(String totalOilAmount) {
		this.totalOilAmount = totalOilAmount;
	}

	public String getOilSum() {
		return oilSum;
	}
	public void setOilSum(String oilSum) {
		this.oilSum = oilSum;
	}
	/**
	 * Lists all seven fields in declaration order, and unset ones print as null, for example
	 * RefuelBean [companyname=null, deptname=null, ...].
	 */
	@Override
	public String toString() {
		return "RefuelBean [companyname=" + companyname + ", deptname=" + deptname + ", licensePlateNumber="
				+ licensePlateNumber + ", oilNo=" + oilNo + ", oilNum=" + oilNum + ", totalOilAmount=" + totalOilAmount
				+ ", oilSum=" + oilSum + "]";
	}
	

}
