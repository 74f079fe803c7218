/*
 * Holds one vehicle maintenance record on top of the fields inherited from CarManageReport. It
 * adds cost, mileage, date strings, voucher file references and child lists of SysUpkeepReportItem
 * and SysUpkeepReportPart rows. Only totalCount and wkFlowApplyList have setters here; every other
 * field is read-only and must be filled from outside the class. No method computes one field from
 * another, so the cost, next date and cycle are kept exactly as supplied.
 */
package com.valtevio.car.car;

import com.valtevio.car.paidanbean.CarManageReport;
import com.valtevio.car.paidanbean.WkFlowApply;

import java.util.List;

public class SysUpkeepReport  extends CarManageReport {
	private Long id;
	private String upkeepTime;
	private String upkeepProject;
	/**
	 * Cost is a double here while the item and part rows keep money as BigDecimal; this class does
	 * not add the rows up into it.
	 */
	private double upkeepCost;
	private String upkeepSite;
	private Long operatorId;
	private String operator;
	private double upkeepMileage;
	private int mileageCycle;
	private String nextDate;
	private String wbReceiptCode;
	private String voucherFileId;
	private String voucherFileUrl;
	private List<SysUpkeepReportItem> sysUpkeepReportItemList;
	private List<SysUpkeepReportPart> sysUpkeepReportPartList;
	/**
	 * Boxed, so it reads null when unset, whereas the int and double fields read 0.
	 */
	private Integer rangeExpireDay;
	private String remark;
	private int totalCount;
	private List<WkFlowApply> wkFlowApplyList;

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public List<WkFlowApply> getWkFlowApplyList() {
		return wkFlowApplyList;
	}

	public void setWkFlowApplyList(List<WkFlowApply> wkFlowApplyList) {
		this.wkFlowApplyList = wkFlowApplyList;
	}

	public String getRemark() {
		return remark;
	}

	public Long getId() {
		return id;
	}

	public String getUpkeepTime() {
		return upkeepTime;
	}

	public String getUpkeepProject() {
		return upkeepProject;
	}

	public double getUpkeepCost() {
		return upkeepCost;
	}

	public String getUpkeepSite() {
		return upkeepSite;
	}

	public Long getOperatorId() {
		return operatorId;
	}

	public String getOperator() {
		return operator;
	}

	public double getUpkeepMileage() {
		return upkeepMileage;
	}

	public int getMileageCycle() {
		return mileageCycle;
	}

	public String getNextDate() {
		return nextDate;
	}

	public String getWbReceiptCode() {
		return wbReceiptCode;
	}

	public String getVoucherFileId() {
		return voucherFileId;
	}

	public String getVoucherFileUrl() {
		return voucherFileUrl;
	}

	public List<SysUpkeepReportItem> getSysUpkeepReportItemList() {
		return sysUpkeepReportItemList;
	}

	public List<SysUpkeepReportPart> getSysUpkeepReportPartList() {
		return sysUpkeepReportPartList;
	}

	public Integer getRangeExpireDay() {
		return rangeExpireDay;
	}

	/**
	 * The text leaves out remark, totalCount, wkFlowApplyList and every inherited field, so logs
	 * of it do not show them.
	 */
	@Override
	public String toString() {
		return "SysUpkeepReport{" + "id=" + id + ", upkeepTime='" + upkeepTime + '\'' + ", upkeepProject='"
				+ upkeepProject + '\'' + ", upkeepCost=" + upkeepCost + ", upkeepSite='" + upkeepSite + '\''
				+ ", operatorId=" + operatorId + ", operator='" + operator + '\'' + ", upkeepMileage=" + upkeepMileage
				+ ", mileageCycle=" + mileageCycle + ", nextDate='" + nextDate + '\'' + ", wbReceiptCode='"
				+ wbReceiptCode + '\'' + ", voucherFileId='" + voucherFileId + '\'' + ", voucherFileUrl='"
				+ voucherFileUrl + '\'' + ", sysUpkeepReportItemList=" + sysUpkeepReportItemList
				+ ", sysUpkeepReportPartList=" + sysUpkeepReportPartList + ", rangeExpireDay=" + rangeExpireDay + '}';
	}
}
