/*
 * Carries two driver-related on/off flags behind getters; the class has no setters, so each flag
 * stays false unless something outside the class writes the field.
 */
package com.valtevio.car.car;

import java.io.Serializable;

public class SysPdDriverSetting implements Serializable {

	private boolean isOpenDriverStatus;
	private boolean  isVerifyLicenseStatus;

	public boolean getOpenDriverStatus() {
		return isOpenDriverStatus;
	}

	public boolean getVerifyLicenseStatus() {
		return isVerifyLicenseStatus;
	}

	@Override
	public String toString() {
		return "SysPdDriverSetting{" + "isOpenDriverStatus=" + isOpenDriverStatus + ", isVerifyLicenseStatus="
				+ isVerifyLicenseStatus + '}';
	}
}
