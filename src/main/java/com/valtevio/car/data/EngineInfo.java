/*
 * Read-only serializable row of the fuel report for one department. The fuel total is a double,
 * while the two machine counts are ints that read 0 when absent.
 */
package com.valtevio.car.data;

import java.io.Serializable;

/**
 * 油机报表：部门、油量合计、在用台数、自有台数
 */
public class EngineInfo implements Serializable {

	private String deptName;
	private double oilTotal;
	private int operatorsNumber;
	private int ownNumber;

	public String getDeptName() {
		return deptName;
	}

	public double getOilTotal() {
		return oilTotal;
	}

	public int getOperatorsNumber() {
		return operatorsNumber;
	}

	public int getOwnNumber() {
		return ownNumber;
	}
}
