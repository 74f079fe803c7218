/*
 * Mirrors SysUpkeepReportItem for spare parts, with a part name and part cost in place of the item
 * fields; every money value is a BigDecimal read back through getters without any calculation.
 */
package com.valtevio.car.car;

import java.math.BigDecimal;
import java.util.Date;

public class SysUpkeepReportPart {
	private Long partId;
	/**
	 * A plain Long; nothing in this class ties it to a SysUpkeepReport instance or checks that one
	 * exists.
	 */
	private Long reportId;
	private String partName;
	private Long number;
	private BigDecimal partCost;
	private BigDecimal totalMoney;
	private BigDecimal discountRate;
	private BigDecimal discountMoney;
	private BigDecimal payMoney;
	private Boolean delFlag;
	private Long createBy;
	private Date createTime;

	public Long getPartId() {
		return partId;
	}

	public Long getReportId() {
		return reportId;
	}

	public String getPartName() {
		return partName;
	}

	public Long getNumber() {
		return number;
	}

	public BigDecimal getPartCost() {
		return partCost;
	}

	public BigDecimal getTotalMoney() {
		return totalMoney;
	}

	public BigDecimal getDiscountRate() {
		return discountRate;
	}

	public BigDecimal getDiscountMoney() {
		return discountMoney;
	}

	public BigDecimal getPayMoney() {
		return payMoney;
	}

	public Boolean getDelFlag() {
		return delFlag;
	}

	public Long getCreateBy() {
		return createBy;
	}

	public Date getCreateTime() {
		return createTime;
	}
}
