/*
 * Serializable bean holding a district and a sign time, both as plain strings with no parsing or
 * checks.
 */
package com.valtevio.car.data;

import java.io.Serializable;

public class SignBean implements Serializable{
	
	/**
	 * 签约情况Bean 
	 */
	private String districti;
	private String signTime;
	public String getDistricti() {
		return districti;
	}
	public void setDistricti(String districti) {
		this.districti = districti;
	}
	public String getSignTime() {
		return signTime;
	}
	public void setSignTime(String signTime) {
		this.signTime = signTime;
	}
	
}
