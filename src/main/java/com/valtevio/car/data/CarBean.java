/*
 * Serializable holder of one field's label, name and display flag. It has only getters, so within
 * this class the fields are only read and stay null or 0 unless filled from outside.
 */
package com.valtevio.car.data;

import java.io.Serializable;

public class CarBean implements Serializable {
	private String fieldLabel;//域标识
	private String fieldName;//域名称
	private int showFlag;//是否显示

	public String getFieldLabel() {
		return fieldLabel;
	}

	public String getFieldName() {
		return fieldName;
	}

	public int getShowFlag() {
		return showFlag;
	}

	/**
	 * Quotes the two strings and prints showFlag bare.
	 */
	@Override
	public String toString() {
		return "CarBean{" +
				"fieldLabel='" + fieldLabel + '\'' +
				", fieldName='" + fieldName + '\'' +
				", showFlag=" + showFlag +
				'}';
	}
}
