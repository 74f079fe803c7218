/*
 * Holds one spare-part line of a maintenance report, tied to its report through reportId, as a
 * serializable value object; the class declares getters only, so none of its own methods assign a
 * field, and toString renders every field for logs.
 */
package com.valtevio.car.car;

import java.io.Serializable;
import java.util.Date;

/**
 * No serialVersionUID is declared, so Java derives one from the class structure, and adding,
 * removing or retyping a field changes it for serialized data.
 */
public class MaintainReportPart implements Serializable {
    private Long partsId;
    private Long reportId;
    private String partsName;
    /**
     * Cost and the four money fields below are Strings, so any sum or comparison has to parse them
     * first; a value such as 12.50 stays text here.
     */
    private String partsCost;
    private Integer version;
    private String partsModel;
    private Integer partsNumber;
    /**
     * Boxed Boolean: it may be null besides true or false, and unboxing a null flag throws
     * NullPointerException.
     */
    private Boolean delFlag;
    private Long createBy;
    private Date createTime;
    private Long updateBy;
    private Date updateTime;
    private String remark;
    private String payMoney;//实付金额
    private String totalMoney;//金额
    private String discountMoney;//整单优惠
    private String discountRate;

    public Long getPartsId() {
        return partsId;
    }

    public Long getReportId() {
        return reportId;
    }

    public String getPartsName() {
        return partsName;
    }

    public String getPartsCost() {
        return partsCost;
    }

    public Integer getVersion() {
        return version;
    }

    public String getPartsModel() {
        return partsModel;
    }

    public Integer getPartsNumber() {
        return partsNumber;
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

    public Long getUpdateBy() {
        return updateBy;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public String getRemark() {
        return remark;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public String getDiscountMoney() {
        return discountMoney;
    }

    public String getDiscountRate() {
        return discountRate;
    }

    @Override
    public String toString() {
        // Only partsName, partsModel and remark are quoted; the money strings print bare, and any
        // null field shows as the text null.
        return "MaintainReportPart{" +
                "partsId=" + partsId +
                ", reportId=" + reportId +
                ", partsName='" + partsName + '\'' +
                ", partsCost=" + partsCost +
                ", version=" + version +
                ", partsModel='" + partsModel + '\'' +
                ", partsNumber=" + partsNumber +
                ", delFlag=" + delFlag +
                ", createBy=" + createBy +
                ", createTime=" + createTime +
                ", updateBy=" + updateBy +
                ", updateTime=" + updateTime +
                ", remark='" + remark + '\'' +
                ", payMoney=" + payMoney +
                ", totalMoney=" + totalMoney +
                ", discountMoney=" + discountMoney +
                ", discountRate=" + discountRate +
                '}';
    }
}
