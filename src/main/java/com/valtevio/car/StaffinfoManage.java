/*
 * Carries a single staff record as flat mutable fields exposed through getter and setter pairs,
 * with logic in only a few spots. Paging state (page, rows) feeds the computed window getters
 * getFromIndex and getToIndex. Those getters substitute defaults for zero and overwrite their own
 * fields on every read. setRemark trims its input before storing it. Several dates exist twice,
 * once as java.util.Date and once as an excel-prefixed String; no method here converts one form to
 * the other, so callers must fill whichever form they later read.
 */
package com.valtevio.car;

import java.util.Date;
import java.util.List;

/**
 * No constructor is declared, so instances come only from the implicit no-arg constructor. Every
 * field starts at its Java default (null or 0) except the five paging ints initialized below.
 */
public class StaffinfoManage {
	private int staffId;
    private String staffName;
    private String staffNo;
    private String cardId;
    /**
     * cardIdEndDate is a String, while endCardIdEndDate further down is a Date; the two are set
     * and read independently, and neither is derived from the other.
     */
    private String cardIdEndDate;
    private String csDate;
    /**
     * csTime is a Date while csDate above is a String; both accessors pass values through
     * untouched, so keeping them consistent is up to the caller.
     */
    private Date csTime;
    private String publics;
    private String sex;
    private String phone;
    private String nativePlace;
    private String residentCity;
    private String politicalStatus;
    private String healthStatus;
    private String maritalStatus;
    private String education;
    private String finishSchool;
    private String tel;
    private String xaddress;
    private String mail;
    private String urgencyName;
    private String urgencyTel;
    private String major;
    /**
     * onjobStatus is an int that reads 0 until set; the String excelonjobStatus is a separate
     * field and is never parsed into this one.
     */
    private int onjobStatus;
    private Date entryDate;
    private String invieList;
    private String sfaffNature;
    private String company;
    private String corneGroup;
    private String theBranch;
    private String blackList;
    private String bank;
    private String bankNo;
    private String idCardAtt;
    private String employMentAtt;
    private String physicalAtt;
    private String remark;
    private String pgLike;
    private String idstr;
    /**
     * allSize is only stored and returned; nothing in this class derives it from page, rows or any
     * list size.
     */
    private int allSize=0;
    /**
     * page starts at 1, and because getPage maps 0 to 1, an explicit setPage(0) also reads back as
     * 1.
     */
    private int page=1;
    /**
     * rows starts at 10, and getRows maps 0 to 10, so setRows(0) reads back as 10 as well.
     */
    private int rows=10;
    /**
     * The initial values 0 and 10 match what the getters compute for page 1 and rows 10. The
     * getters recompute fromIndex and toIndex on every call, so neither these initial values nor
     * any setter value is ever returned.
     */
    private int fromIndex=0;
    private int toIndex=10;
    private String orderby;
    private String key;
    private int orgid;
    /**
     * endEntryDate and endDimissionDate are stored apart from entryDate and dimissionDate; no
     * check here orders a start date before its end date.
     */
    private Date endEntryDate;
    private Date endDimissionDate;
    private int postid;
    private String orgname;
    private String postname;
    /**
     * resultDate and age are long, unlike most numeric fields; both are stored as given and never
     * computed from any date field in this class.
     */
    private long resultDate;
    private String idCardAtts;
    private String employMentAtts;
    private String physicalAtts;
    private String phone2;
    private long age;
    private String vacationType;
    private String positionname;
    private String workYear;
    private int workMonth;
    private String orgname1;
    private String postname1;
    private String positionname1;
    private String orgname2;
    private String postname2;
    private String positionname2;
    private int flag;
    private Date fullmemberdate;
    private Date transferdate;
    private Date endCardIdEndDate;
    private Date dimissionDate;
    private String superorgname;
    private String orgOneName;
    private String orgTwoName;
    private String orgThreeName;
    private String orgFourName;
    private String orgFiveName;
    private String orgSixName;
    private String orgSevenName;
    private String keywords;
    private String deptids;
    private Date adjustSalaryDate;
    private String insuranceType;
    /**
     * The excel-prefixed String fields sit beside Date or int counterparts (dimissionDate,
     * fullmemberdate, transferdate, endCardIdEndDate, csTime, onjobStatus) and are never
     * synchronized with them.
     */
    private String excelDimissionDate;
    private String excelFullmemberdate;
    private String excelTransferdate;
    private String excelEndCardIdEndDate;
    private String excelCsTime;
    /**
     * excelRowNum has no initializer, so it reads 0 until setExcelRowNum is called.
     */
    private int excelRowNum;
    private String excelonjobStatus;
    /**
     * attachments is stored and returned by reference, so a list obtained from getAttachments is
     * the same object the record holds and changes to it are shared; it is null until set.
     */
    private List<Attachment> attachments;
    private String attachmenttypeid;
    private String orderbynew;
    private String inWorkOrNo;

	public String getExcelDimissionDate() {
		return excelDimissionDate;
	}

	public void setExcelDimissionDate(String excelDimissionDate) {
		this.excelDimissionDate = excelDimissionDate;
	}

	public List<Attachment> getAttachments() {
		return attachments;
	}
	public void setAttachments(List<Attachment> attachments) {
		this.attachments = attachments;
	}
	public String getAttachmenttypeid() {
		return attachmenttypeid;
	}
	public void setAttachmenttypeid(String attachmenttypeid) {
		this.attachmenttypeid = attachmenttypeid;
	}
	public String getOrderbynew() {
		return orderbynew;
	}
	public void setOrderbynew(String orderbynew) {
		this.orderbynew = orderbynew;
	}
	public String getInWorkOrNo() {
		return inWorkOrNo;
	}
	public void setInWorkOrNo(String inWorkOrNo) {
		this.inWorkOrNo = inWorkOrNo;
	}
	public String getExcelFullmemberdate() {
		return excelFullmemberdate;
	}
	public void setExcelFullmemberdate(String excelFullmemberdate) {
		this.excelFullmemberdate = excelFullmemberdate;
	}
	public String getExcelTransferdate() {
		return excelTransferdate;
	}
	public void setExcelTransferdate(String excelTransferdate) {
		this.excelTransferdate = excelTransferdate;
	}
	public String getExcelEndCardIdEndDate() {
		return excelEndCardIdEndDate;
	}
	public void setExcelEndCardIdEndDate(String excelEndCardIdEndDate) {
		this.excelEndCardIdEndDate = excelEndCardIdEndDate;
	}
	public String getExcelCsTime() {
		return excelCsTime;
	}
	public void setExcelCsTime(String excelCsTime) {
		this.excelCsTime = excelCsTime;
	}
	public String getDeptids() {
		return deptids;
	}
	public void setDeptids(String deptids) {
		this.deptids = deptids;
	}
	public String getKeywords() {
		return keywords;
	}
	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}
	public String getCardIdEndDate() {
		return cardIdEndDate;
	}
	public void setCardIdEndDate(String cardIdEndDate) {
		this.cardIdEndDate = cardIdEndDate;
	}
	public int getStaffId() {
		return staffId;
	}
	public void setStaffId(int staffId) {
		this.staffId = staffId;
	}
	public String getStaffNo() {
		return staffNo;
	}
	public void setStaffNo(String staffNo) {
		this.staffNo = staffNo;
	}
	public String getStaffName() {
		return staffName;
	}
	public void setStaffName(String staffName) {
		this.staffName = staffName;
	}
	public String getCardId() {
		return cardId;
	}
	public void setCardId(String cardId) {
		this.cardId = cardId;
	}
	public String getCsDate() {
		return csDate;
	}
	public void setCsDate(String csDate) {
		this.csDate = csDate;
	}
	
	public String getPublics() {
		return publics;
	}
	public void setPublics(String publics) {
		this.publics = publics;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getNativePlace() {
		return nativePlace;
	}
	public void setNativePlace(String nativePlace) {
		this.nativePlace = nativePlace;
	}
	public String getResidentCity() {
		return residentCity;
	}
	public void setResidentCity(String residentCity) {
		this.residentCity = residentCity;
	}
	public String getPoliticalStatus() {
		return politicalStatus;
	}
	public void setPoliticalStatus(String politicalStatus) {
		this.politicalStatus = politicalStatus;
	}
	public String getHealthStatus() {
		return healthStatus;
	}
	public void setHealthStatus(String healthStatus) {
		this.healthStatus = healthStatus;
	}
	public String getMaritalStatus() {
		return maritalStatus;
	}
	public void setMaritalStatus(String maritalStatus) {
		this.maritalStatus = maritalStatus;
	}
	public String getEducation() {
		return education;
	}
	public void setEducation(String education) {
		this.education = education;
	}
	public Date getDimissionDate() {
		return dimissionDate;
	}
	public void setDimissionDate(Date dimissionDate) {
		this.dimissionDate = dimissionDate;
	}
	public String getFinishSchool() {
		return finishSchool;
	}
	public void setFinishSchool(String finishSchool) {
		this.finishSchool = finishSchool;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getXaddress() {
		return xaddress;
	}
	public void setXaddress(String xaddress) {
		this.xaddress = xaddress;
	}
	public String getMail() {
		return mail;
	}
	public void setMail(String mail) {
		this.mail = mail;
	}
	public String getUrgencyName() {
		return urgencyName;
	}
	public void setUrgencyName(String urgencyName) {
		this.urgencyName = urgencyName;
	}
	public String getUrgencyTel() {
		return urgencyTel;
	}
	public void setUrgencyTel(String urgencyTel) {
		this.urgencyTel = urgencyTel;
	}
	public String getMajor() {
		return major;
	}
	public void setMajor(String major) {
		this.major = major;
	}
	public Date getCsTime() {
		return csTime;
	}
	public void setCsTime(Date csTime) {
		this.csTime = csTime;
	}
	public String getPgLike() {
		return pgLike;
	}
	public void setPgLike(String pgLike) {
		this.pgLike = pgLike;
	}
	public int getOnjobStatus() {
		return onjobStatus;
	}
	public void setOnjobStatus(int onjobStatus) {
		this.onjobStatus = onjobStatus;
	}
	public Date getEntryDate() {
		return entryDate;
	}
	public void setEntryDate(Date entryDate) {
		this.entryDate = entryDate;
	}
	
	public String getInvieList() {
		return invieList;
	}
	public void setInvieList(String invieList) {
		this.invieList = invieList;
	}
	public String getSfaffNature() {
		return sfaffNature;
	}
	public void setSfaffNature(String sfaffNature) {
		this.sfaffNature = sfaffNature;
	}
	public String getCompany() {
		return company;
	}
	public void setCompany(String company) {
		this.company = company;
	}
	public String getCorneGroup() {
		return corneGroup;
	}
	public void setCorneGroup(String corneGroup) {
		this.corneGroup = corneGroup;
	}
	public String getBlackList() {
		return blackList;
	}
	public void setBlackList(String blackList) {
		this.blackList = blackList;
	}
	public String getBank() {
		return bank;
	}
	public void setBank(String bank) {
		this.bank = bank;
	}
	public String getTheBranch() {
		return theBranch;
	}
	public void setTheBranch(String theBranch) {
		this.theBranch = theBranch;
	}
	public String getBankNo() {
		return bankNo;
	}
	public void setBankNo(String bankNo) {
		this.bankNo = bankNo;
	}
	public String getIdCardAtt() {
		return idCardAtt;
	}
	public void setIdCardAtt(String idCardAtt) {
		this.idCardAtt = idCardAtt;
	}
	public String getEmployMentAtt() {
		return employMentAtt;
	}
	public void setEmployMentAtt(String employMentAtt) {
		this.employMentAtt = employMentAtt;
	}
	public String getPhysicalAtt() {
		return physicalAtt;
	}
	public void setPhysicalAtt(String physicalAtt) {
		this.physicalAtt = physicalAtt;
	}
	public String getRemark() {
		return remark;
	}
	/**
	 * Unlike the other setters, this one trims leading and trailing whitespace, so "  late  " is
	 * stored as "late" and a whitespace-only value becomes an empty string. The null check keeps
	 * null as null rather than calling trim on it, which would throw NullPointerException.
	 */
	public void setRemark(String value) {
		if (value == null)
			remark =null; 
        else 
        	remark =value.trim();
	}
	public int getAllSize() {
		return allSize;
	}
	public void setAllSize(int allSize) {
		this.allSize = allSize;
	}
	
    public String getIdstr() {
		return idstr;
	}
	public void setIdstr(String idstr) {
		this.idstr = idstr;
	}
	/**
	 * Only 0 is replaced, so page 0 yields fromIndex 0 instead of a negative offset. Negative
	 * pages pass through unchanged: page -1 with rows 10 gives getFromIndex() = (-1-1)*10 = -20.
	 */
	public int getPage() {
		return page==0?1:page;
	}
	public void setPage(int page) {
		this.page = page;
	}
    
	/**
	 * Only 0 falls back to 10; a negative rows value is returned as is and carries into both index
	 * getters.
	 */
	public int getRows() {
		return rows==0?10:rows;
	}
	public void setRows(int rows) {
		this.rows = rows;
	}
	
	/**
	 * Computed through getPage and getRows, so their zero fallbacks apply, and written into the
	 * field before being returned. Example: page 3, rows 20 gives (3-1)*20 = 40; page 0, rows 0
	 * gives (1-1)*10 = 0.
	 */
	public int getFromIndex() {
		fromIndex=(getPage()-1)*getRows();
		return fromIndex;
	}
	/**
	 * Any value stored here is overwritten by the next getFromIndex call before that call returns,
	 * so the getter never reflects it.
	 */
	public void setFromIndex(int fromIndex) {
		this.fromIndex = fromIndex;
	}
	/**
	 * page*rows through the same fallback getters: page 3, rows 20 gives 60. toIndex minus
	 * fromIndex always equals getRows(), here 60 - 40 = 20. Each getter updates only its own
	 * field, so reading one leaves the other field stale.
	 */
	public int getToIndex() {
		toIndex=getPage()*getRows();
		return toIndex;
	}
	/**
	 * Like setFromIndex, the stored value is replaced by the next getToIndex call before it can be
	 * read back.
	 */
	public void setToIndex(int toIndex) {
		this.toIndex = toIndex;
	}
	public String getOrderby() {
		return orderby;
	}
	public void setOrderby(String orderby) {
		this.orderby = orderby;
	}
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	/**
	 * orgid, like postid, flag, workMonth and staffId, reads 0 until set. Unlike page and rows, no
	 * fallback is substituted, so 0 comes back as 0.
	 */
	public int getOrgid() {
		return orgid;
	}
	public void setOrgid(int orgid) {
		this.orgid = orgid;
	}
	public Date getEndEntryDate() {
		return endEntryDate;
	}
	public void setEndEntryDate(Date endEntryDate) {
		this.endEntryDate = endEntryDate;
	}
	public Date getEndDimissionDate() {
		return endDimissionDate;
	}
	public void setEndDimissionDate(Date endDimissionDate) {
		this.endDimissionDate = endDimissionDate;
	}
    public int getPostid() {
		return postid;
	}
	public void setPostid(int postid) {
		this.postid = postid;
	}
	public String getOrgname() {
		return orgname;
	}
	public void setOrgname(String orgname) {
		this.orgname = orgname;
	}
	
	public String getPostname() {
		return postname;
	}
	public void setPostname(String postname) {
		this.postname = postname;
	}
	public long getResultDate() {
		return resultDate;
	}
	public void setResultDate(long resultDate) {
		this.resultDate = resultDate;
	}
	
	public String getIdCardAtts() {
		return idCardAtts;
	}
	public void setIdCardAtts(String idCardAtts) {
		this.idCardAtts = idCardAtts;
	}
	public String getEmployMentAtts() {
		return employMentAtts;
	}
	public void setEmployMentAtts(String employMentAtts) {
		this.employMentAtts = employMentAtts;
	}
	public String getPhysicalAtts() {
		return physicalAtts;
	}
	public void setPhysicalAtts(String physicalAtts) {
		this.physicalAtts = physicalAtts;
	}
	public String getPhone2() {
		return phone2;
	}
	public void setPhone2(String phone2) {
		this.phone2 = phone2;
	}
	public long getAge() {
		return age;
	}
	public void setAge(long age) {
		this.age = age;
	}
	public String getVacationType() {
		return vacationType;
	}
	public void setVacationType(String vacationType) {
		this.vacationType = vacationType;
	}
	public String getPositionname() {
		return positionname;
	}
	public void setPositionname(String positionname) {
		this.positionname = positionname;
	}
	public String getWorkYear() {
		return workYear;
	}
	public void setWorkYear(String workYear) {
		this.workYear = workYear;
	}
	public int getWorkMonth() {
		return workMonth;
	}
	public void setWorkMonth(int workMonth) {
		this.workMonth = workMonth;
	}
	/**
	 * orgname1, postname1 and positionname1, and the 2-suffixed trio further down, are independent
	 * fields; setting them never touches orgname, postname or positionname.
	 */
	public String getOrgname1() {
		return orgname1;
	}
	public void setOrgname1(String orgname1) {
		this.orgname1 = orgname1;
	}
	public String getPostname1() {
		return postname1;
	}
	public void setPostname1(String postname1) {
		this.postname1 = postname1;
	}
	public String getPositionname1() {
		return positionname1;
	}
	public void setPositionname1(String positionname1) {
		this.positionname1 = positionname1;
	}
	public String getOrgname2() {
		return orgname2;
	}
	public void setOrgname2(String orgname2) {
		this.orgname2 = orgname2;
	}
	public String getPostname2() {
		return postname2;
	}
	public void setPostname2(String postname2) {
		this.postname2 = postname2;
	}
	public String getPositionname2() {
		return positionname2;
	}
	public void setPositionname2(String positionname2) {
		this.positionname2 = positionname2;
	}
	public int getFlag() {
		return flag;
	}
	public void setFlag(int flag) {
		this.flag = flag;
	}
	public Date getFullmemberdate() {
		return fullmemberdate;
	}
	public void setFullmemberdate(Date fullmemberdate) {
		this.fullmemberdate = fullmemberdate;
	}
	public Date getTransferdate() {
		return transferdate;
	}
	public void setTransferdate(Date transferdate) {
		this.transferdate = transferdate;
	}
	public Date getEndCardIdEndDate() {
		return endCardIdEndDate;
	}
	public void setEndCardIdEndDate(Date endCardIdEndDate) {
		this.endCardIdEndDate = endCardIdEndDate;
	}
	public String getSuperorgname() {
		return superorgname;
	}
	public void setSuperorgname(String superorgname) {
		this.superorgname = superorgname;
	}
	/**
	 * The seven orgOneName to orgSevenName fields are filled only through their setters; nothing
	 * here derives them from superorgname or orgname.
	 */
	public String getOrgOneName() {
		return orgOneName;
	}
	public void setOrgOneName(String orgOneName) {
		this.orgOneName = orgOneName;
	}
	public String getOrgTwoName() {
		return orgTwoName;
	}
	public void setOrgTwoName(String orgTwoName) {
		this.orgTwoName = orgTwoName;
	}
	public String getOrgThreeName() {
		return orgThreeName;
	}
	public void setOrgThreeName(String orgThreeName) {
		this.orgThreeName = orgThreeName;
	}
	public String getOrgFourName() {
		return orgFourName;
	}
	public void setOrgFourName(String orgFourName) {
		this.orgFourName = orgFourName;
	}
	public String getOrgFiveName() {
		return orgFiveName;
	}
	public void setOrgFiveName(String orgFiveName) {
		this.orgFiveName = orgFiveName;
	}
	public String getOrgSixName() {
		return orgSixName;
	}
	public void setOrgSixName(String orgSixName) {
		this.orgSixName = orgSixName;
	}
	public String getOrgSevenName() {
		return orgSevenName;
	}
	public void setOrgSevenName(String orgSevenName) {
		this.orgSevenName = orgSevenName;
	}
	public Date getAdjustSalaryDate() {
		return adjustSalaryDate;
	}
	public void setAdjustSalaryDate(Date adjustSalaryDate) {
		this.adjustSalaryDate = adjustSalaryDate;
	}
	public String getInsuranceType() {
		return insuranceType;
	}
	public void setInsuranceType(String insuranceType) {
		this.insuranceType = insuranceType;
	}
	public int getExcelRowNum() {
		return excelRowNum;
	}
	public void setExcelRowNum(int excelRowNum) {
		this.excelRowNum = excelRowNum;
	}
	/**
	 * Returns the raw text exactly as set; it is not parsed into onjobStatus, and setting either
	 * field leaves the other unchanged.
	 */
	public String getExcelonjobStatus() {
		return excelonjobStatus;
	}
	public void setExcelonjobStatus(String excelonjobStatus) {
		this.excelonjobStatus = excelonjobStatus;
	}

}
