/*
 * Holds one user's sign-in and sign-out record: time, location and device for each side, all kept
 * as strings with no parsing.
 */
package com.valtevio.car.data;

/**
 * @Title: SignInfo.java 
 * @Description:用车巡检- 车辆签到签出信息
 **/
public class SignInfo {
	private String userName; // 姓名

	private String signInTime; // 签到时间

	private String signInAddr; // 签到位置

	/**
	 * Nothing checks that sign-out comes after sign-in; a record with only signInTime set leaves
	 * the sign-out fields null.
	 */
	private String signOutTime; // 签出时间

	private String signOutAddr; // 签出位置

	private String signInImei;// 签入设备名称

	private String signOutImei;// 签出设备名称

	/**
	 * The two device fields are stored exactly as given and are not part of toString.
	 */
	public String getSignInImei() {
		return signInImei;
	}

	public void setSignInImei(String signInImei) {
		this.signInImei = signInImei;
	}

	public String getSignOutImei() {
		return signOutImei;
	}

	public void setSignOutImei(String signOutImei) {
		this.signOutImei = signOutImei;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getSignInTime() {
		return signInTime;
	}

	public void setSignInTime(String signInTime) {
		this.signInTime = signInTime;
	}

	public String getSignInAddr() {
		return signInAddr;
	}

	public void setSignInAddr(String signInAddr) {
		this.signInAddr = signInAddr;
	}

	public String getSignOutTime() {
		return signOutTime;
	}

	public void setSignOutTime(String signOutTime) {
		this.signOutTime = signOutTime;
	}

	public String getSignOutAddr() {
		return signOutAddr;
	}

	public void setSignOutAddr(String signOutAddr) {
		this.signOutAddr = signOutAddr;
	}

	/**
	 * Prints the name, times and addresses on one line; any unset field appears as the text null.
	 */
	@Override
	public String toString() {
		return "SignInfo [userName=" + userName + ", signInTime=" + signInTime + ", signInAddr=" + signInAddr
				+ ", signOutTime=" + signOutTime + ", signOutAddr=" + signOutAddr + "]";
	}

}
