/*
 * Serializable record of a returned amount, tied to an account application, a payment and expense
 * details. It is filled through one all-argument constructor and can be changed through setters.
 */
package com.valtevio.car.data;

import java.io.Serializable;

/*
 * 退回实体
 */
public class SetbacksInfo implements Serializable {

	private int sId; // 账户申请主键
	private int cType;// 费用类型
	private String rDate;// 业务发生的日期
	private String addr;// 发生费用地点
	private int paymentId;// 来款编号
	private String visiPeople;// 拜访人员
	private String result;// 工作结果
	private String createDate;

	/**
	 * A double, so amounts such as 0.1 are binary approximations, and a sum of several returns can
	 * show stray digits like 0.30000000000000004.
	 */
	private double returnMoney;// 退回的金额

	public double getReturnMoney() {
		return returnMoney;
	}

	public void setReturnMoney(double returnMoney) {
		this.returnMoney = returnMoney;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	/**
	 * Under the JavaBeans naming rule, getsId and setsId give the property sId; getcType and
	 * getrDate follow the same pattern.
	 */
	public int getsId() {
		return sId;
	}

	public void setsId(int sId) {
		this.sId = sId;
	}

	public int getcType() {
		return cType;
	}

	public void setcType(int cType) {
		this.cType = cType;
	}

	public String getrDate() {
		return rDate;
	}

	public void setrDate(String rDate) {
		this.rDate = rDate;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public int getPaymentId() {
		return paymentId;
	}

	public void setPaymentId(int paymentId) {
		this.paymentId = paymentId;
	}

	public String getVisiPeople() {
		return visiPeople;
	}

	public void setVisiPeople(String visiPeople) {
		this.visiPeople = visiPeople;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	/**
	 * The only constructor, so the class has no no-argument constructor and callers must supply
	 * all nine values at once.
	 */
	public SetbacksInfo(int sId, int cType, String rDate, String addr,
			int paymentId, String visiPeople, String result, String createDate, double returnMoney) {
		super();
		this.sId = sId;
		this.cType = cType;
		this.rDate = rDate;
		this.addr = addr;
		this.paymentId = paymentId;
		this.visiPeople = visiPeople;
		this.result = result;
		this.createDate = createDate;
		this.returnMoney = returnMoney;

	}

}
