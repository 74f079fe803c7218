/*
 * Holds one workload record as private fields with a getter and setter for each, built either
 * empty or in one step through an all-fields constructor. The fields fall into three groups:
 * unsuffixed ones, then ones ending in P, then ones ending in F, each group with its own int id,
 * remark, creator and creation time. Every date or time is kept as a String, and nothing checks
 * any value, so the class simply carries whatever the caller or a deserializer supplies.
 */
package com.valtevio.car.data;

import java.io.Serializable;

public class WorkloadInfo2 implements Serializable  {
	/**
	 * Id of the unsuffixed group; as an int it reads 0 when unset, which cannot be told apart from
	 * a real id of 0.
	 */
	private int id;
	/**
	 * staffId is a String, unlike the int ids in this class, so it keeps any text form, leading
	 * zeros included.
	 */
	private String staffId;
	
	private String teamArea;
	private String teamProject;
	private String workType;
	private String dateTimeA;
	/**
	 * The only int field besides the three ids; starts at 0.
	 */
	private int numberA;
	/**
	 * Three text-and-time pairs follow: chargeAudit with chargeTimeA, pjManagerAudit with
	 * pjmTimeB, bigManagerAudit with bmTimeC; nothing ties setting a time to setting its text.
	 */
	private String chargeAudit;
	private String chargeTimeA;
	private String pjManagerAudit;
	private String pjmTimeB;
	private String bigManagerAudit;
	private String bmTimeC;
	private String reMark;
	private String createPerson;
	private String createTime;
	
	/**
	 * Start of the P group; idP is its int id and starts at 0 independently of id.
	 */
	private int idP;
	private String professionP;
	private String pollinServer;
	private String serverParameter;
	private String measureUnit;
	private String reMarkP;
	private String createPersonP;
	private String createTimeP;
	
	/**
	 * Start of the F group, with idF as its int id; faultA and faultB are two separate Strings
	 * with no ordering enforced between them.
	 */
	private int idF;
	private String professionF;
	private String faultClass;
	private String faultA;
	private String faultB;
	private String companys;
	private String reMarkF;
	private String createPersonF;
	private String createTimeF;

	/**
	 * Leaves every String null and every int 0; callers then fill fields through setters.
	 */
	public WorkloadInfo2() {
	}

	/**
	 * Takes all 33 fields in declaration order: the 16 unsuffixed ones, then the 8 P ones, then
	 * the 9 F ones. Ints sit only at positions 1, 7, 17 and 25 (id, numberA, idP, idF); every
	 * other argument is a String, so swapping two neighbouring String arguments compiles and
	 * stores values in the wrong fields.
	 */
	public WorkloadInfo2(int id, String staffId, String teamArea,
			String teamProject, String workType, String dateTimeA,
			int numberA, String chargeAudit, String chargeTimeA,
			String pjManagerAudit, String pjmTimeB, String bigManagerAudit,
			String bmTimeC, String reMark, String createPerson,
			String createTime, int idP, String professionP,
			String pollinServer, String serverParameter, String measureUnit,
			String reMarkP, String createPersonP, String createTimeP, int idF,
			String professionF, String faultClass, String faultA,
			String faultB, String companys, String reMarkF,
			String createPersonF, String createTimeF) {
		// Calls Object's no-argument constructor, the same call Java makes implicitly when this
		// line is absent.
		super();
		this.id = id;
		this.staffId = staffId;
		this.teamArea = teamArea;
		this.teamProject = teamProject;
		this.workType = workType;
		this.dateTimeA = dateTimeA;
		this.numberA = numberA;
		this.chargeAudit = chargeAudit;
		this.chargeTimeA = chargeTimeA;
		this.pjManagerAudit = pjManagerAudit;
		this.pjmTimeB = pjmTimeB;
		this.bigManagerAudit = bigManagerAudit;
		this.bmTimeC = bmTimeC;
		this.reMark = reMark;
		this.createPerson = createPerson;
		this.createTime = createTime;
		this.idP = idP;
		this.professionP = professionP;
		this.pollinServer = pollinServer;
		this.serverParameter = serverParameter;
		this.measureUnit = measureUnit;
		this.reMarkP = reMarkP;
		this.createPersonP = createPersonP;
		this.createTimeP = createTimeP;
		this.idF = idF;
		this.professionF = professionF;
		this.faultClass = faultClass;
		this.faultA = faultA;
		this.faultB = faultB;
		this.companys = companys;
		this.reMarkF = reMarkF;
		this.createPersonF = createPersonF;
		this.createTimeF = createTimeF;
	}

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getStaffId() {
		return staffId;
	}
	public void setStaffId(String staffId) {
		this.staffId = staffId;
	}
	public String getTeamArea() {
		return teamArea;
	}
	public void setTeamArea(String teamArea) {
		this.teamArea = teamArea;
	}
	public String getTeamProject() {
		return teamProject;
	}
	public void setTeamProject(String teamProject) {
		this.teamProject = teamProject;
	}
	public String getWorkType() {
		return workType;
	}
	public void setWorkType(String workType) {
		this.workType = workType;
	}
	public String getDateTimeA() {
		return dateTimeA;
	}
	public void setDateTimeA(String dateTimeA) {
		this.dateTimeA = dateTimeA;
	}
	public int getNumberA() {
		return numberA;
	}
	/**
	 * Accepts any int, negatives included; no range is checked.
	 */
	public void setNumberA(int numberA) {
		this.numberA = numberA;
	}
	public String getChargeAudit() {
		return chargeAudit;
	}
	public void setChargeAudit(String chargeAudit) {
		this.chargeAudit = chargeAudit;
	}
	public String getChargeTimeA() {
		return chargeTimeA;
	}
	public void setChargeTimeA(String chargeTimeA) {
		this.chargeTimeA = chargeTimeA;
	}
	public String getPjManagerAudit() {
		return pjManagerAudit;
	}
	public void setPjManagerAudit(String pjManagerAudit) {
		this.pjManagerAudit = pjManagerAudit;
	}
	public String getPjmTimeB() {
		return pjmTimeB;
	}
	public void setPjmTimeB(String pjmTimeB) {
		this.pjmTimeB = pjmTimeB;
	}
	public String getBigManagerAudit() {
		return bigManagerAudit;
	}
	public void setBigManagerAudit(String bigManagerAudit) {
		this.bigManagerAudit = bigManagerAudit;
	}
	public String getBmTimeC() {
		return bmTimeC;
	}
	public void setBmTimeC(String bmTimeC) {
		this.bmTimeC = bmTimeC;
	}
	public String getReMark() {
		return reMark;
	}
	public void setReMark(String reMark) {
		this.reMark = reMark;
	}
	public String getCreatePerson() {
		return createPerson;
	}
	public void setCreatePerson(String createPerson) {
		this.createPerson = createPerson;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public int getIdP() {
		return idP;
	}
	public void setIdP(int idP) {
		this.idP = idP;
	}
	public String getProfessionP() {
		return professionP;
	}
	public void setProfessionP(String professionP) {
		this.professionP = professionP;
	}
	public String getPollinServer() {
		return pollinServer;
	}
	public void setPollinServer(String pollinServer) {
		this.pollinServer = pollinServer;
	}
	public String getServerParameter() {
		return serverParameter;
	}
	public void setServerParameter(String serverParameter) {
		this.serverParameter = serverParameter;
	}
	public String getMeasureUnit() {
		return measureUnit;
	}
	public void setMeasureUnit(String measureUnit) {
		this.measureUnit = measureUnit;
	}
	public String getReMarkP() {
		return reMarkP;
	}
	public void setReMarkP(String reMarkP) {
		this.reMarkP = reMarkP;
	}
	public String getCreatePersonP() {
		return createPersonP;
	}
	public void setCreatePersonP(String createPersonP) {
		this.createPersonP = createPersonP;
	}
	public String getCreateTimeP() {
		return createTimeP;
	}
	public void setCreateTimeP(String createTimeP) {
		this.createTimeP = createTimeP;
	}
	public int getIdF() {
		return idF;
	}
	public void setIdF(int idF) {
		this.idF = idF;
	}
	public String getProfessionF() {
		return professionF;
	}
	public void setProfessionF(String professionF) {
		this.professionF = professionF;
	}
	public String getFaultClass() {
		return faultClass;
	}
	public void setFaultClass(String faultClass) {
		this.faultClass = faultClass;
	}
	public String getFaultA() {
		return faultA;
	}
	public void setFaultA(String faultA) {
		this.faultA = faultA;
	}
	public String getFaultB() {
		return faultB;
	}
	public void setFaultB(String faultB) {
		this.faultB = faultB;
	}
	public String getCompanys() {
		return companys;
	}
	public void setCompanys(String companys) {
		this.companys = companys;
	}
	public String getReMarkF() {
		return reMarkF;
	}
	public void setReMarkF(String reMarkF) {
		this.reMarkF = reMarkF;
	}
	public String getCreatePersonF() {
		return createPersonF;
	}
	public void setCreatePersonF(String createPersonF) {
		this.createPersonF = createPersonF;
	}
	public String getCreateTimeF() {
		return createTimeF;
	}
	/**
	 * Like the other setters, this stores the String as given, null included, with no format check
	 * on the time.
	 */
	public void setCreateTimeF(String createTimeF) {
		this.createTimeF = createTimeF;
	}
	
}
