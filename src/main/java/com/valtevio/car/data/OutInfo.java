/*
 * Holds one vehicle trip as a mutable, serializable bean: car identifiers, two parallel groups of
 * s- and e-prefixed mileage, date, address, coordinate and file fields, fees, the platform mileage
 * pair, review-report state and display names for the user and the yc fields. Each field is
 * reached only through its own getter and setter, which store and return the value unchanged with
 * no validation or derivation. Callers may therefore set fields in any order and get back exactly
 * what they stored. Unset numbers read as 0 or false and unset text reads as null, and toString is
 * the only method that combines fields.
 */
package com.valtevio.car.data;

import java.io.Serializable;

/**
 * With no explicit serialVersionUID the JVM derives one from the class structure, so adding,
 * removing or retyping a field makes instances serialized before the change fail to deserialize.
 */
public class OutInfo implements Serializable{
	private int id;
	private String deptId;
	private String userAccount;
	private String carNum;//公司用车牌号
	private String CarCode;//公司用车编码
	private double sMileage;//出车时车辆公里
	/**
	 * Dates and the coordinates below are kept as raw strings, so no format is enforced here and
	 * any parsing or comparison happens in callers.
	 */
	private String sDate;//出车时车辆日期
	private String sAddr;//出车时车辆出发地
	private String sLongitude;//出车时车辆经度
	private String sLatitude;//出车时车辆纬度
	private String fileName1;//出车时车辆文件
	private double eMileage;//评测车辆公里
	private String eDate;//评测车辆日期
	private String eAddr;//评测车辆出发地
	private String eLongitude;//评测车辆经度
	private String eLatitude;//评测车辆纬度
	private String fileName2;//评测车辆文件
	private String note;//评测车辆备注
	private double roadBridgeFee;//过路过桥金额
	private String carType2;//车联网返回的车牌号码
	private String tripID;//注意看这边有大写字母
	private double actemileage;//平台公里数
	private double actsmileage;//平台公里数
	private double drivingTime;//行车时长
	private int applyId;//预约申请占用公车表的ID
	/**
	 * Because the field itself starts with is, its accessors are isDriverInvisibleFeeStatus and
	 * setDriverInvisibleFeeStatus, which under the JavaBeans naming rule describe a property
	 * called driverInvisibleFeeStatus rather than the field name.
	 */
	private boolean isDriverInvisibleFeeStatus;//是否为本地
	private String expenseVoucher;

	public String getExpenseVoucher() {
		return expenseVoucher;
	}

	public void setExpenseVoucher(String expenseVoucher) {
		this.expenseVoucher = expenseVoucher;
	}

	public boolean isDriverInvisibleFeeStatus() {
		return isDriverInvisibleFeeStatus;
	}

	public void setDriverInvisibleFeeStatus(boolean driverInvisibleFeeStatus) {
		// The parameter drops the is prefix, so the unqualified name here can only mean the field.
		isDriverInvisibleFeeStatus = driverInvisibleFeeStatus;
	}

	public int getApplyId() {
		return applyId;
	}

	public void setApplyId(int applyId) {
		this.applyId = applyId;
	}

	public int getYcApplyId() {
		return ycApplyId;
	}

	public void setYcApplyId(int ycApplyId) {
		this.ycApplyId = ycApplyId;
	}

	/**
	 * Declared after its accessors; Java resolves fields regardless of their position in the
	 * class, so the order has no effect.
	 */
	private int ycApplyId;//异常登记申请ID

	public double getDrivingTime() {
		return drivingTime;
	}

	public void setDrivingTime(double drivingTime) {
		this.drivingTime = drivingTime;
	}

	public boolean isCanVerify() {
		return canVerify;
	}

	public void setCanVerify(boolean canVerify) {
		this.canVerify = canVerify;
	}

	private boolean canVerify;//审核报告是否可审核

	public int getReportId() {
		return reportId;
	}

	public void setReportId(int reportId) {
		this.reportId = reportId;
	}

	private int reportId;//审核报告Id
	/**
	 * The setter accepts any int, so nothing here limits this to the listed codes.
	 */
	private int verifyStatus;//定义审核状态，值域：1未审核，2审核通过(100%,50%,30%,0)，3审核失败，4已删除
	private String createTime;//报告创建时间

	public int getVerifyStatus() {
		return verifyStatus;
	}

	public void setVerifyStatus(int verifyStatus) {
		this.verifyStatus = verifyStatus;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	private String nickName;//用户昵称

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getWorkType() {
		return workType;
	}

	public void setWorkType(String workType) {
		this.workType = workType;
	}

	/**
	 * Held as a String, so checks against the listed codes must compare text, for example "1", not
	 * the number 1.
	 */
	private String workType;//预约申请上班类别1.出车 2.休息 3故障 4学习 5保养

	private String ycNickname;
	private String ycDeptName;
	private String ycNumber;

	public String getYcNickname() {
		return ycNickname;
	}
	public void setYcNickname(String ycNickname) {
		this.ycNickname = ycNickname;
	}

	public String getYcDeptName() {
		return ycDeptName;
	}

	public void setYcDeptName(String ycDeptName) {
		this.ycDeptName = ycDeptName;
	}

	public String getYcNumber() {
		return ycNumber;
	}

	public void setYcNumber(String ycNumber) {
		this.ycNumber = ycNumber;
	}

	private double otherFee;//其他费用

	public double getOtherFee() {
		return otherFee;
	}
	public void setOtherFee(double otherFee) {
		this.otherFee = otherFee;
	}
	private String carType;//车辆类型

	public String getCarType() {
		return carType;
	}
	public void setCarType(String carType) {
		this.carType = carType;
	}

	private double highSpeedFee;//高速费用

	public double getHighSpeedFee() {
		return highSpeedFee;
	}
	public void setHighSpeedFee(double highSpeedFee) {
		this.highSpeedFee = highSpeedFee;
	}



	public String getCarType2() {
		return carType2;
	}

	public String getTripID() {
		return tripID;
	}

	public void setTripID(String tripID) {
		this.tripID = tripID;
	}

	public double getActemileage() {
		return actemileage;
	}

	public double getActsmileage() {
		return actsmileage;
	}

	public void setCarType2(String carType2) {
		this.carType2 = carType2;
	}

	public void setActsmileage(double actsmileage) {
		this.actsmileage = actsmileage;
	}

	public void setActemileage(double actemileage) {
		this.actemileage = actemileage;
	}

	public double getRoadBridgeFee() {
		return roadBridgeFee;
	}

	public void setRoadBridgeFee(double roadBridgeFee) {
		this.roadBridgeFee = roadBridgeFee;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getFileName2() {
		return fileName2;
	}

	public void setFileName2(String fileName2) {
		this.fileName2 = fileName2;
	}

	public String geteLongitude() {
		return eLongitude;
	}

	public void seteLongitude(String eLongitude) {
		this.eLongitude = eLongitude;
	}

	public String geteLatitude() {
		return eLatitude;
	}

	public void seteLatitude(String eLatitude) {
		this.eLatitude = eLatitude;
	}

	public String getFileName1() {
		return fileName1;
	}

	public void setFileName1(String fileName1) {
		this.fileName1 = fileName1;
	}

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getDeptId() {
		return deptId;
	}
	public void setDeptId(String deptId) {
		this.deptId = deptId;
	}
	public String getUserAccount() {
		return userAccount;
	}
	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}
	public String getCarNum() {
		return carNum;
	}
	public void setCarNum(String carNum) {
		this.carNum = carNum;
	}
	public String getCarCode() {
		return CarCode;
	}
	public void setCarCode(String carCode) {
		// The parameter is carCode and the field is CarCode, so this plain assignment writes the
		// field; if the parameter were renamed CarCode the line would assign the parameter to
		// itself and the field would stay unchanged.
		CarCode = carCode;
	}
	/**
	 * The lower-case letter after get follows the JavaBeans rule for a name whose second letter is
	 * upper case: getsMileage maps to the property sMileage, while getSMileage would map to
	 * SMileage.
	 */
	public double getsMileage() {
		return sMileage;
	}
	public void setsMileage(double sMileage) {
		this.sMileage = sMileage;
	}
	public String getsDate() {
		return sDate;
	}
	public void setsDate(String sDate) {
		this.sDate = sDate;
	}
	public String getsAddr() {
		return sAddr;
	}
	public void setsAddr(String sAddr) {
		this.sAddr = sAddr;
	}
	public String getsLongitude() {
		return sLongitude;
	}
	public void setsLongitude(String sLongitude) {
		this.sLongitude = sLongitude;
	}
	public String getsLatitude() {
		return sLatitude;
	}
	public void setsLatitude(String sLatitude) {
		this.sLatitude = sLatitude;
	}
	public double geteMileage() {
		return eMileage;
	}
	public void seteMileage(double eMileage) {
		this.eMileage = eMileage;
	}
	public String geteDate() {
		return eDate;
	}
	public void seteDate(String eDate) {
		this.eDate = eDate;
	}
	public String geteAddr() {
		return eAddr;
	}
	public void seteAddr(String eAddr) {
		this.eAddr = eAddr;
	}

	/**
	 * Includes id, deptId, userAccount, the car fields, both s- and e-groups, note, roadBridgeFee,
	 * carType2, the two platform mileages and carType; other fields such as tripID, the review and
	 * yc fields, otherFee and highSpeedFee are left out.
	 */
	@Override
	public String toString() {
		// id and sMileage print bare while eMileage, roadBridgeFee and both platform mileages are
		// wrapped in single quotes; with sMileage 12.5 and eMileage 20.0 the text contains
		// sMileage=12.5 and eMileage='20.0', and a null carType prints as carType=null.
		return "OutInfo{" +
				"id=" + id +
				", deptId='" + deptId + '\'' +
				", userAccount='" + userAccount + '\'' +
				", carNum='" + carNum + '\'' +
				", CarCode='" + CarCode + '\'' +
				", sMileage=" + sMileage +
				", sDate='" + sDate + '\'' +
				", sAddr='" + sAddr + '\'' +
				", sLongitude='" + sLongitude + '\'' +
				", sLatitude='" + sLatitude + '\'' +
				", fileName1='" + fileName1 + '\'' +
				", eMileage='" + eMileage + '\'' +
				", eDate='" + eDate + '\'' +
				", eAddr='" + eAddr + '\'' +
				", eLongitude='" + eLongitude + '\'' +
				", eLatitude='" + eLatitude + '\'' +
				", fileName2='" + fileName2 + '\'' +
				", roadBridgeFee='" + roadBridgeFee + '\'' +
				", note='" + note + '\'' +
				", carType2='" + carType2 + '\'' +
				", actsmileage='" + actsmileage + '\'' +
				", actemileage='" + actemileage + '\'' +
				", carType=" + carType +
				'}';
	}
}
