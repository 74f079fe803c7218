/*
 * Holds one salary-slip row as a serializable bean: identity and bank details, pay items,
 * deductions, totals, attendance and entry metadata, all stored as String. Every field is read and
 * written only through its own getter and setter. There is no validation, parsing or derived
 * total, so the gross, deduction and net figures are whatever the caller put in. Four fields start
 * as the empty string and the rest start as null.
 */
package com.valtevio.car.data;

import java.io.Serializable;

/**
 * Serializable with only String fields and none marked transient, so every value, including the
 * identity and bank fields, is written out when an instance is serialized.
 */
public class SalaryRecordBean implements Serializable {

	/**
	 * 工资记录表
	 */
	// 是否为上车工资数据
	private String iflag;
	// 账号
	private String userAccount;
	// 计薪时间(工资条时间)
	private String salaryDate;
	// 姓名
	private String staffname;
	// 工号
	private String workerNO;
	// 单位类别
	private String cgroup;
	// 岗位分配
	private String postDistribution;
	// 岗位名称
	private String postName;
	// 管理等级（行政级别）
	private String administration_lev;
	// 技术等级
	private String technical_lev;
	// 计价级别（计薪层级）
	private String pay_lev;
	// 月
	private String smonth;
	// 基本工资
	private String basepay;
	// 职务岗位津贴
	private String postAllowance;
	// 地区津贴
	private String areaAllowance;
	// 管理津贴
	private String mgAllowance;
	// 工龄工资
	private String seniorityPay;
	// 绩效工资
	private String meritPay;
	// 考勤扣款
	private String attendanceDeduct;
	// 加班工资
	private String overtimeWage;
	// 其他补贴
	private String otherSubsidy;
	// 其他工资
	private String otherpay;
	// 工资总额
	private String payAmount;
	// 养老保险扣款
	private String pensionDeduction;
	// 个人所得税
	private String tax;
	// 电话（费）
	private String tel;
	// 外伤
	private String extraWeather;
	// 差旅费
	private String travel;
	// 被服费
	private String clothing;
	// 其他扣款
	private String otherDeduction;
	// 合计扣款
	private String wage;
	// 实发工资
	private String payingAmount;
	// 社保公司
	private String social_comp;
	// 银行卡号
	private String bankAccount;
	// 开户银行
	private String bank;
	// 备注
	private String note;
	// 公司名称
	private String compname;
	// 身份证号
	private String identityID;
	// 证书津贴
	private String certificateAllowance;
	// 房电水费/车补
	private String chareAllowance;
	// 司机岗位津贴
	private String dirverAllowance;
	// 电费/电瓶车补贴
	private String electricity;
	// 跟车津贴
	private String followAllowance;
	// 专机驾驶补贴(车主)
	private String owner;
	// 保密费
	private String confidential;
	// 业务定岗考核
	private String skillExamination;
	// 出勤目标
	private String attendanceTarget;
	// 实际出勤
	private String attendanceReal;
	// 公积金
	private String pHousing;
	// 公司所得税
	private String taxAmount;
	// 公司住房公积金
	private String cHousing;
	// 邮箱
	private String pMail;
	// 录入人员
	private String inputUser;
	// 录入时间
	private String inputDate;

	// 委托人员类别
	private String peopleType = "";

	// 委托人员属性
	private String employeeAttributes="";

	/**
	 * Starts as the empty string rather than null, so a bean that never had this set returns ""
	 * here; passing null to the setter replaces that default.
	 */
	public String getEmployeeAttributes() {
		return employeeAttributes;
	}

	/**
	 * Accepts any text or null; nothing checks the value against a fixed set of attributes.
	 */
	public void setEmployeeAttributes(String employeeAttributes) {
		this.employeeAttributes = employeeAttributes;
	}

	// 区域
	private String area;

	/**
	 * Null until set, unlike the empty-string fields declared near it.
	 */
	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	/**
	 * Has the same "" default as employeeAttributes, so isEmpty() can be called without a null
	 * check only as long as no caller has set null.
	 */
	public String getPeopleType() {
		return peopleType;
	}

	public void setPeopleType(String peopleType) {
		this.peopleType = peopleType;
	}

	// 固定工资
	private String fixedSalary = "";

	/**
	 * Kept apart from basepay and payAmount. Nothing adds fixed and floating pay, so a split such
	 * as "3000" and "1200" has to be parsed and summed by the caller.
	 */
	public String getFixedSalary() {
		return fixedSalary;
	}

	public void setFixedSalary(String fixedSalary) {
		this.fixedSalary = fixedSalary;
	}

	// 浮动工资
	private String floatingWage = "";

	/**
	 * Defaults to "" like fixedSalary and, like it, is not part of toString.
	 */
	public String getFloatingWage() {
		return floatingWage;
	}

	public void setFloatingWage(String floatingWage) {
		this.floatingWage = floatingWage;
	}

	/**
	 * Under the JavaBeans decapitalize rule, getpMail yields the property pMail, whereas a getter
	 * named getPMail would yield PMail, so renaming this pair changes the property name that
	 * bean-based tools see.
	 */
	public String getpMail() {
		return pMail;
	}

	public void setpMail(String pMail) {
		this.pMail = pMail;
	}

	public String getInputUser() {
		return inputUser;
	}

	public void setInputUser(String inputUser) {
		this.inputUser = inputUser;
	}

	/**
	 * inputDate is free text with no enforced format, so ordering records by it needs parsing
	 * first; a plain string comparison only works if every writer uses the same fixed-width
	 * format.
	 */
	public String getInputDate() {
		return inputDate;
	}

	public void setInputDate(String inputDate) {
		this.inputDate = inputDate;
	}

	/**
	 * The flag stays text and is never converted to a boolean, so callers compare it against
	 * whatever values the writers store.
	 */
	public String getIflag() {
		return iflag;
	}

	public void setIflag(String iflag) {
		this.iflag = iflag;
	}

	public String getUserAccount() {
		return userAccount;
	}

	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}

	public String getSalaryDate() {
		return salaryDate;
	}

	/**
	 * salaryDate and smonth are set independently and never reconciled, so updating one leaves the
	 * other as it was.
	 */
	public void setSalaryDate(String salaryDate) {
		this.salaryDate = salaryDate;
	}

	public String getStaffname() {
		return staffname;
	}

	public void setStaffname(String staffname) {
		this.staffname = staffname;
	}

	public String getWorkerNO() {
		return workerNO;
	}

	public void setWorkerNO(String workerNO) {
		this.workerNO = workerNO;
	}

	public String getCgroup() {
		return cgroup;
	}

	public void setCgroup(String cgroup) {
		this.cgroup = cgroup;
	}

	public String getPostDistribution() {
		return postDistribution;
	}

	public void setPostDistribution(String postDistribution) {
		this.postDistribution = postDistribution;
	}

	public String getPostName() {
		return postName;
	}

	public void setPostName(String postName) {
		this.postName = postName;
	}

	/**
	 * The underscore carries into the accessor name, so the bean property is administration_lev,
	 * matching the field; technical_lev, pay_lev and social_comp follow the same pattern.
	 */
	public String getAdministration_lev() {
		return administration_lev;
	}

	public void setAdministration_lev(String administration_lev) {
		this.administration_lev = administration_lev;
	}

	public String getTechnical_lev() {
		return technical_lev;
	}

	public void setTechnical_lev(String technical_lev) {
		this.technical_lev = technical_lev;
	}

	public String getPay_lev() {
		return pay_lev;
	}

	public void setPay_lev(String pay_lev) {
		this.pay_lev = pay_lev;
	}

	public String getSmonth() {
		return smonth;
	}

	public void setSmonth(String smonth) {
		this.smonth = smonth;
	}

	public String getBasepay() {
		return basepay;
	}

	/**
	 * Amounts are strings, so "3500.50" keeps its exact characters. Combining two of them with +
	 * concatenates instead of adding: "3500.50" and "200" give "3500.50200".
	 */
	public void setBasepay(String basepay) {
		this.basepay = basepay;
	}

	public String getPostAllowance() {
		return postAllowance;
	}

	public void setPostAllowance(String postAllowance) {
		this.postAllowance = postAllowance;
	}

	public String getAreaAllowance() {
		return areaAllowance;
	}

	public void setAreaAllowance(String areaAllowance) {
		this.areaAllowance = areaAllowance;
	}

	public String getMgAllowance() {
		return mgAllowance;
	}

	public void setMgAllowance(String mgAllowance) {
		this.mgAllowance = mgAllowance;
	}

	public String getSeniorityPay() {
		return seniorityPay;
	}

	public void setSeniorityPay(String seniorityPay) {
		this.seniorityPay = seniorityPay;
	}

	public String getMeritPay() {
		return meritPay;
	}

	public void setMeritPay(String meritPay) {
		this.meritPay = meritPay;
	}

	/**
	 * attendanceDeduct is not derived from attendanceTarget and attendanceReal; all three are set
	 * separately.
	 */
	public String getAttendanceDeduct() {
		return attendanceDeduct;
	}

	public void setAttendanceDeduct(String attendanceDeduct) {
		this.attendanceDeduct = attendanceDeduct;
	}

	public String getOvertimeWage() {
		return overtimeWage;
	}

	public void setOvertimeWage(String overtimeWage) {
		this.overtimeWage = overtimeWage;
	}

	public String getOtherSubsidy() {
		return otherSubsidy;
	}

	public void setOtherSubsidy(String otherSubsidy) {
		this.otherSubsidy = otherSubsidy;
	}

	public String getOtherpay() {
		return otherpay;
	}

	public void setOtherpay(String otherpay) {
		this.otherpay = otherpay;
	}

	public String getPayAmount() {
		return payAmount;
	}

	/**
	 * Stored, not computed: setting basepay, meritPay or any allowance afterwards leaves this
	 * total unchanged.
	 */
	public void setPayAmount(String payAmount) {
		this.payAmount = payAmount;
	}

	public String getPensionDeduction() {
		return pensionDeduction;
	}

	public void setPensionDeduction(String pensionDeduction) {
		this.pensionDeduction = pensionDeduction;
	}

	public String getTax() {
		return tax;
	}

	public void setTax(String tax) {
		this.tax = tax;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getExtraWeather() {
		return extraWeather;
	}

	public void setExtraWeather(String extraWeather) {
		this.extraWeather = extraWeather;
	}

	public String getTravel() {
		return travel;
	}

	public void setTravel(String travel) {
		this.travel = travel;
	}

	public String getClothing() {
		return clothing;
	}

	public void setClothing(String clothing) {
		this.clothing = clothing;
	}

	public String getOtherDeduction() {
		return otherDeduction;
	}

	public void setOtherDeduction(String otherDeduction) {
		this.otherDeduction = otherDeduction;
	}

	public String getWage() {
		return wage;
	}

	/**
	 * Stores whatever figure the caller supplies; it is not summed from pensionDeduction, tax, tel
	 * or the other deduction fields.
	 */
	public void setWage(String wage) {
		this.wage = wage;
	}

	public String getPayingAmount() {
		return payingAmount;
	}

	/**
	 * No check ties this to payAmount and wage. With payAmount "5000" and wage "800", the bean
	 * still accepts any net figure, not only "4200".
	 */
	public void setPayingAmount(String payingAmount) {
		this.payingAmount = payingAmount;
	}

	public String getSocial_comp() {
		return social_comp;
	}

	public void setSocial_comp(String social_comp) {
		this.social_comp = social_comp;
	}

	public String getBankAccount() {
		return bankAccount;
	}

	public void setBankAccount(String bankAccount) {
		this.bankAccount = bankAccount;
	}

	public String getBank() {
		return bank;
	}

	public void setBank(String bank) {
		this.bank = bank;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getCompname() {
		return compname;
	}

	public void setCompname(String compname) {
		this.compname = compname;
	}

	/**
	 * Identity and bank account numbers are kept as strings, so leading zeros and any letters
	 * survive intact.
	 */
	public String getIdentityID() {
		return identityID;
	}

	public void setIdentityID(String identityID) {
		this.identityID = identityID;
	}

	/**
	 * certificateAllowance through confidential are further pay fields that, like the earlier
	 * ones, never feed payAmount.
	 */
	public String getCertificateAllowance() {
		return certificateAllowance;
	}

	public void setCertificateAllowance(String certificateAllowance) {
		this.certificateAllowance = certificateAllowance;
	}

	public String getChareAllowance() {
		return chareAllowance;
	}

	public void setChareAllowance(String chareAllowance) {
		this.chareAllowance = chareAllowance;
	}

	public String getDirverAllowance() {
		return dirverAllowance;
	}

	public void setDirverAllowance(String dirverAllowance) {
		this.dirverAllowance = dirverAllowance;
	}

	public String getElectricity() {
		return electricity;
	}

	public void setElectricity(String electricity) {
		this.electricity = electricity;
	}

	public String getFollowAllowance() {
		return followAllowance;
	}

	public void setFollowAllowance(String followAllowance) {
		this.followAllowance = followAllowance;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getConfidential() {
		return confidential;
	}

	public void setConfidential(String confidential) {
		this.confidential = confidential;
	}

	public String getSkillExamination() {
		return skillExamination;
	}

	public void setSkillExamination(String skillExamination) {
		this.skillExamination = skillExamination;
	}

	public String getAttendanceTarget() {
		return attendanceTarget;
	}

	public void setAttendanceTarget(String attendanceTarget) {
		this.attendanceTarget = attendanceTarget;
	}

	public String getAttendanceReal() {
		return attendanceReal;
	}

	public void setAttendanceReal(String attendanceReal) {
		this.attendanceReal = attendanceReal;
	}

	/**
	 * Same lowercase-second-letter pattern as getpMail, giving the property pHousing; getcHousing
	 * gives cHousing.
	 */
	public String getpHousing() {
		return pHousing;
	}

	public void setpHousing(String pHousing) {
		this.pHousing = pHousing;
	}

	/**
	 * taxAmount sits beside tax as a separate string; neither is derived from the other.
	 */
	public String getTaxAmount() {
		return taxAmount;
	}

	public void setTaxAmount(String taxAmount) {
		this.taxAmount = taxAmount;
	}

	public String getcHousing() {
		return cHousing;
	}

	public void setcHousing(String cHousing) {
		this.cHousing = cHousing;
	}

	/**
	 * Concatenation prints an unset field as the text null, so a fresh bean shows iflag=null,
	 * userAccount=null and so on. The five fields declared after inputDate do not appear.
	 */
	@Override
	public String toString() {
		return "SalaryRecordBean [iflag=" + iflag + ", userAccount="
				+ userAccount + ", salaryDate=" + salaryDate + ", staffname="
				+ staffname + ", workerNO=" + workerNO + ", cgroup=" + cgroup
				+ ", postDistribution=" + postDistribution + ", postName="
				+ postName + ", administration_lev=" + administration_lev
				+ ", technical_lev=" + technical_lev + ", pay_lev=" + pay_lev
				+ ", smonth=" + smonth + ", basepay=" + basepay
				+ ", postAllowance=" + postAllowance + ", areaAllowance="
				+ areaAllowance + ", mgAllowance=" + mgAllowance
				+ ", seniorityPay=" + seniorityPay + ", meritPay=" + meritPay
				+ ", attendanceDeduct=" + attendanceDeduct + ", overtimeWage="
				+ overtimeWage + ", otherSubsidy=" + otherSubsidy
				+ ", otherpay=" + otherpay + ", payAmount=" + payAmount
				+ ", pensionDeduction=" + pensionDeduction + ", tax=" + tax
				+ ", tel=" + tel + ", extraWeather=" + extraWeather
				+ ", travel=" + travel + ", clothing=" + clothing
				+ ", otherDeduction=" + otherDeduction + ", wage=" + wage
				+ ", payingAmount=" + payingAmount + ", social_comp="
				+ social_comp + ", bankAccount=" + bankAccount + ", bank="
				+ bank + ", note=" + note + ", compname=" + compname
				+ ", identityID=" + identityID + ", certificateAllowance="
				+ certificateAllowance + ", chareAllowance=" + chareAllowance
				+ ", dirverAllowance=" + dirverAllowance + ", electricity="
				+ electricity + ", followAllowance=" + followAllowance
				+ ", owner=" + owner + ", confidential=" + confidential
				+ ", skillExamination=" + skillExamination
				+ ", attendanceTarget=" + attendanceTarget
				+ ", attendanceReal=" + attendanceReal + ", pHousing="
				+ pHousing + ", taxAmount=" + taxAmount + ", cHousing="
				+ cHousing + ", pMail=" + pMail + ", inputUser=" + inputUser
				+ ", inputDate=" + inputDate + "]";
	}

}
