/*
 * Holds one payment request as a serializable bean: amount, description, responsible accounts and
 * names, planned and creation dates, creator, status and contract name. It also carries the viewer
 * flags isCreator and isChargePeople, a running sumReturnMoney and the department name. Both
 * constructors fill every field they take, and the accessors store and return values unchanged.
 * There is no no-argument constructor, so code that instantiates the class reflectively through a
 * default constructor cannot create it.
 */
package com.valtevio.car.data;

import java.io.Serializable;

public class PaymentInfo implements Serializable {
	private int pId;//自增长ID
	private int deptId;//公安人事编码
	private double amounts;//付款金额
	private String describe;//说明
	private String charge;//付款负责人（多个用逗号分开）
	private String chargeName;//付款负责人姓名
	private String paymentDate;//付款预计时间
	private String createDate;//创建付款申请时间
	private String creator;//付款申请人
	private String creatorName;//付款申请人
	/**
	 * Stored as given; no check keeps it to the two listed values.
	 */
	private int status;//状态（0为正常，1为作废）

	/**
	 * isCreator() reads the boolean flag, while getCreator() returns the creator account string.
	 */
	public boolean isCreator() {
		return isCreator;
	}

	/**
	 * Overloads setCreator(String), and the argument type picks the target: setCreator(true) sets
	 * the flag, while setCreator("x") sets the creator string.
	 */
	public void setCreator(boolean isCreator) {
		this.isCreator = isCreator;
	}

	public boolean isChargePeople() {
		return isChargePeople;
	}

	public void setChargePeople(boolean isChargePeople) {
		this.isChargePeople = isChargePeople;
	}

	private boolean isCreator;//是否为申请人
	private boolean isChargePeople;//是否为负责人
	private double sumReturnMoney;//已填报当前月份的累计
	private String deptName;//公安部门名称
	private String contract_name;//合同名称

	public String getContract_name() {
		return contract_name;
	}

	public void setContract_name(String contract_name) {
		this.contract_name = contract_name;
	}

	public String getDeptName() {
		return deptName;
	}
	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}
	public double getSumReturnMoney() {
		return sumReturnMoney;
	}
	public void setSumReturnMoney(double sumReturnMoney) {
		this.sumReturnMoney = sumReturnMoney;
	}
	public int getpId() {
		return pId;
	}

	public void setpId(int pId) {
		this.pId = pId;
	}

	public int getDeptId() {
		return deptId;
	}

	public void setDeptId(int deptId) {
		this.deptId = deptId;
	}

	public double getAmounts() {
		return amounts;
	}

	public void setAmounts(double amounts) {
		this.amounts = amounts;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public String getCharge() {
		return charge;
	}

	public void setCharge(String charge) {
		this.charge = charge;
	}

	public String getPaymentDate() {
		return paymentDate;
	}

	public void setPaymentDate(String paymentDate) {
		this.paymentDate = paymentDate;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getChargeName() {
		return chargeName;
	}

	public void setChargeName(String chargeName) {
		this.chargeName = chargeName;
	}

	public String getCreatorName() {
		return creatorName;
	}

	public void setCreatorName(String creatorName) {
		this.creatorName = creatorName;
	}

	/**
	 * Takes the same parameters as the constructor below, with contract_name inserted between
	 * creator and creatorName. The String right after creator therefore means contract_name here
	 * and creatorName there, so adding or dropping that argument in a call must keep creatorName
	 * in its correct position.
	 */
	public PaymentInfo(int pId, int deptId, double amounts, String describe,
			String charge, String chargeName, String paymentDate,
			String createDate, String creator,String contract_name, String creatorName, int status,
			boolean isCreator, boolean isChargePeople, double sumReturnMoney,
			String deptName) {
		this.pId = pId;
		this.deptId = deptId;
		this.amounts = amounts;
		this.describe = describe;
		this.charge = charge;
		this.chargeName = chargeName;
		this.paymentDate = paymentDate;
		this.createDate = createDate;
		this.creator = creator;
		this.contract_name=contract_name;
		this.creatorName = creatorName;
		this.status = status;
		this.isCreator = isCreator;
		this.isChargePeople = isChargePeople;
		this.sumReturnMoney = sumReturnMoney;
		this.deptName = deptName;
	}
	/**
	 * Leaves contract_name null; every other field is assigned exactly as in the constructor
	 * above.
	 */
	public PaymentInfo(int pId, int deptId, double amounts, String describe,String charge, String chargeName, String paymentDate,
						String createDate, String creator,String creatorName, int status,
						boolean isCreator, boolean isChargePeople, double sumReturnMoney,
						String deptName) {
		this.pId = pId;
		this.deptId = deptId;
		this.amounts = amounts;
		this.describe = describe;
		this.charge = charge;
		this.chargeName = chargeName;
		this.paymentDate = paymentDate;
		this.createDate = createDate;
		this.creator = creator;
		this.creatorName = creatorName;
		this.status = status;
		this.isCreator = isCreator;
		this.isChargePeople = isChargePeople;
		this.sumReturnMoney = sumReturnMoney;
		this.deptName = deptName;
	}
}
