/*
 * Holds one node of a payment tree: gid and pgid link a node to its parent, type tells which level
 * it is, and the remaining values carry its label and totals. Its field annotations come from
 * com.zhy.tree.bean and are visible only through reflection, so they must stay on these fields for
 * whatever reads them.
 */
package com.valtevio.car.data;

import com.zhy.tree.bean.PaymentCount;
import com.zhy.tree.bean.PaymentDeptId;
import com.zhy.tree.bean.PaymentReturnMoney2;
import com.zhy.tree.bean.PaymentSums;
import com.zhy.tree.bean.PaymentTitle;
import com.zhy.tree.bean.PaymentType;
import com.zhy.tree.bean.TreeNodeId;
import com.zhy.tree.bean.TreeNodeLabel;
import com.zhy.tree.bean.TreeNodePid;

import java.io.Serializable;

public class PaymentNodeInfo implements Serializable {
	@TreeNodeId
	private int gid;//ID
	@TreeNodePid
	private int pgid;//上一级ID
	@TreeNodeLabel
	private String name;//名字
	@PaymentType
	private int type;//类型（1为合同类型2为付款类别3为付款申请单）
	@PaymentTitle
	private String title;//标题
	@PaymentCount
	private int count;//数量
	@PaymentSums
	private double sums;//总金额
	@PaymentReturnMoney2
	private double retunMoney;//入库金额
	/**
	 * Not set by the constructor and not annotated, so it stays false unless the setter is called;
	 * deptId below likewise stays 0 until set.
	 */
	private boolean isCreator;//是否为申请人
	private boolean isChargePeople;//是否为负责人
	@PaymentDeptId
	private int deptId;

	public int getDeptId() {
		return deptId;
	}

	public void setDeptId(int deptId) {
		this.deptId = deptId;
	}

	public boolean isCreator() {
		return isCreator;
	}

	public void setCreator(boolean isCreator) {
		this.isCreator = isCreator;
	}

	public boolean isChargePeople() {
		return isChargePeople;
	}

	public void setChargePeople(boolean isChargePeople) {
		this.isChargePeople = isChargePeople;
	}

	/**
	 * The only place that writes title, count, sums and retunMoney, which have no accessors in
	 * this class.
	 */
	public PaymentNodeInfo(int gid, int pgid, String name, int type,
			String title, int count, double sums, double retunMoney) {
		super();
		this.gid = gid;
		this.pgid = pgid;
		this.name = name;
		this.type = type;
		this.title = title;
		this.count = count;
		this.sums = sums;
		this.retunMoney = retunMoney;
	}
	public int getGid() {
		return gid;
	}
	public void setGid(int gid) {
		this.gid = gid;
	}
	public int getPgid() {
		return pgid;
	}
	public void setPgid(int pgid) {
		this.pgid = pgid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
}
