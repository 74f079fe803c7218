/*
 * Holds one per-department row of vehicle counts with plain getters and setters; unlike the
 * neighbouring beans it is not Serializable, so it cannot pass through Java serialization.
 */
package com.valtevio.car.data;

public class VehicleInfo {
	private int sn; //序号
	private String deptName;
	/**
	 * All counts are int and start at 0; nothing checks that they are non-negative or consistent
	 * with each other.
	 */
	private int carTotal;
	private int scrapTotal;
	private int monthAdd;
	private int monthScrapTotal;
	
	public int getSn() {
		return sn;
	}
	public void setSn(int sn) {
		this.sn = sn;
	}
	public String getDeptName() {
		return deptName;
	}
	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}
	public int getCarTotal() {
		return carTotal;
	}
	public void setCarTotal(int carTotal) {
		this.carTotal = carTotal;
	}
	public int getScrapTotal() {
		return scrapTotal;
	}
	public void setScrapTotal(int scrapTotal) {
		this.scrapTotal = scrapTotal;
	}
	public int getMonthAdd() {
		return monthAdd;
	}
	public void setMonthAdd(int monthAdd) {
		this.monthAdd = monthAdd;
	}
	public int getMonthScrapTotal() {
		return monthScrapTotal;
	}
	public void setMonthScrapTotal(int monthScrapTotal) {
		this.monthScrapTotal = monthScrapTotal;
	}
	
}
