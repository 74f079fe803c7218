/*
 * ORM entity mapped to the carendinfo table, recording one vehicle return: mileage, place,
 * coordinates, fees, remark, image path and OCR result, keyed by the int u_id.
 */
package com.valtevio.car.data;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Id;
import com.ab.db.orm.annotation.Table;

@Table(name="carendinfo")
public class CarEndInfo {

	/**
	 * u_id is the table key; plain int fields default to 0 before one is set.
	 */
	@Id
	@Column(name="u_id")
	private int uId;

	@Column(name="account")
	private String account;

	/**
	 * Every value column, mileage and coordinates included, is a String, so callers must parse
	 * before doing arithmetic.
	 */
	@Column(name="emileage")
	private String eMileage;//返回车里程

	@Column(name="eaddr")
	private String eAddr;//返回地点

	@Column(name="elongitude")
	private String eLongitude;//返回经度

	@Column(name="elatitude")
	private String eLatitude;//返回纬度

	@Column(name="roadbridgefee")
	private String roadBridgeFee;//路桥费

	@Column(name="remark")
	private String remark;//备注

	@Column(name="eimgpath")
	private String eImgPath;//返回卡片图片地址

	/**
	 * Unlike the other column names here, this one keeps mixed case.
	 */
	@Column(name="ocrPath")
	private String ocrPath;//ocr返回的json

	@Column(name="gongshufei")
	private String gongshufei;

	/**
	 * Column named value, held as a String and exposed by getValue and setValue.
	 */
	@Column(name="value")
	private String value;


	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}


	public String getOcrPath() {
		return ocrPath;
	}

	public void setOcrPath(String ocrPath) {
		this.ocrPath = ocrPath;
	}
	public String getGongshufei() {
		return gongshufei;
	}

	public void setGongshufei(String gongshufei) {
		this.gongshufei = gongshufei;
	}

	public int getuId() {
		return uId;
	}

	public void setuId(int uId) {
		this.uId = uId;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	/**
	 * Accessor names keep the field's lower-case prefix letter, as in geteMileage, so they must be
	 * called with that exact spelling.
	 */
	public String geteMileage() {
		return eMileage;
	}

	public void seteMileage(String eMileage) {
		this.eMileage = eMileage;
	}

	public String geteAddr() {
		return eAddr;
	}

	public void seteAddr(String eAddr) {
		this.eAddr = eAddr;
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

	public String getRoadBridgeFee() {
		return roadBridgeFee;
	}

	public void setRoadBridgeFee(String roadBridgeFee) {
		this.roadBridgeFee = roadBridgeFee;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String geteImgPath() {
		return eImgPath;
	}

	public void seteImgPath(String eImgPath) {
		this.eImgPath = eImgPath;
	}

	/**
	 * Lists uId through eImgPath but leaves out ocrPath, gongshufei and value.
	 */
	@Override
	public String toString() {
		return "CarEndInfo [uId=" + uId + ", account=" + account + ", eMileage=" + eMileage + ", eAddr=" + eAddr
				+ ", eLongitude=" + eLongitude + ", eLatitude=" + eLatitude + ", roadBridgeFee=" + roadBridgeFee
				+ ", remark=" + remark + ", eImgPath=" + eImgPath + "]";
	}
}
