/*
 * Holds one requirement-tracking record as a mutable bean in which every field has a plain getter
 * and setter that store and return the value unchanged. Nothing parses, validates or defaults the
 * values beyond Java's own defaults: null for strings, 0 for ints and false for the boolean.
 * Callers fill it field by field and read it back. No method relates one field to another, so any
 * ordering between the many date fields is left entirely to whoever fills them.
 */
package com.valtevio.car.data;

import java.io.Serializable;

public class InforPropul implements Serializable {
	/**
	 * Primitive int, so an id that was never set reads as 0 and looks the same as a real 0.
	 */
	private int id;
	private String dedit;// 类型
	private String marker;//标识
	private String demandname;// 需求名称
	private String remark;//任务名称
	private String status;//状态
	private String fzname;// 经办人
	private String deptNmae;// 经办人部门
	private String demandjd;// 需求阶段
	private String pjname;// 项目名称
	private String demandsource;// 需求来源
	private String priority;// 优先级
	private String gnremark;// 功能(需求)备注
	/**
	 * All dates and times in this class are kept as raw strings in whatever format the caller
	 * stored, and no method compares or converts them.
	 */
	private String declaretime;// 申报时间
	private String jhstarttime;// 计划启动时间
	private String qwcompletetime;// 期望完成时间
	/**
	 * A count of days held as a String, unlike ysdays which is an int, so any arithmetic on it
	 * needs parsing by the caller first.
	 */
	private String tjsyDays;// 提建剩余天数
	private String jftime;// 交付时间
	private String tjtime;// 提交时间
	/**
	 * Primitive int, defaulting to 0 when never set.
	 */
	private int jsdeptid;// 技术部门id
	private String fzstaff;// 负责人
	private String createstaff;// 创建人
	private String demandtjtime;// 界面统计时间
	private String demandsjtjtime;// 实际提建时间
	private String workendtime;// 实际完成时间
	private String yfjftime;// 预计交付时间
	/**
	 * Primitive int, so a record with no delay set reports 0 days.
	 */
	private int ysdays;// 延时时间
	private String workstarttime;//实际启动时间
	/**
	 * Three further time strings with no field comment; each has its own getter and setter, and
	 * nothing links them to the dated fields above.
	 */
	private String starttime;
	private String endingtime;
	private String startingtime;
	/**
	 * Free int flag defaulting to 0; no method here gives its values a meaning.
	 */
	private int flag;
	/**
	 * The field is named isVisibility but its accessors are isVisibility() and setVisibility(), so
	 * tools that derive bean property names from accessors see a boolean property called
	 * visibility.
	 */
	private boolean isVisibility;

	public boolean isVisibility() {
		return isVisibility;
	}

	public void setVisibility(boolean visibility) {
		isVisibility = visibility;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getDedit() {
		return dedit;
	}

	public void setDedit(String dedit) {
		this.dedit = dedit;
	}

	public String getDemandname() {
		return demandname;
	}

	public void setDemandname(String demandname) {
		this.demandname = demandname;
	}

	public String getDemandjd() {
		return demandjd;
	}

	public void setDemandjd(String demandjd) {
		this.demandjd = demandjd;
	}

	public String getPjname() {
		return pjname;
	}

	public void setPjname(String pjname) {
		this.pjname = pjname;
	}

	public String getDemandsource() {
		return demandsource;
	}

	public void setDemandsource(String demandsource) {
		this.demandsource = demandsource;
	}

	public String getPriority() {
		return priority;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}

	public String getGnremark() {
		return gnremark;
	}

	public void setGnremark(String gnremark) {
		this.gnremark = gnremark;
	}

	public String getDeclaretime() {
		return declaretime;
	}

	public void setDeclaretime(String declaretime) {
		this.declaretime = declaretime;
	}

	public String getJhstarttime() {
		return jhstarttime;
	}

	public void setJhstarttime(String jhstarttime) {
		this.jhstarttime = jhstarttime;
	}

	public String getQwcompletetime() {
		return qwcompletetime;
	}

	public void setQwcompletetime(String qwcompletetime) {
		this.qwcompletetime = qwcompletetime;
	}

	public String getStarttime() {
		return starttime;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public String getTjsyDays() {
		return tjsyDays;
	}

	public void setTjsyDays(String tjsyDays) {
		this.tjsyDays = tjsyDays;
	}

	public String getJftime() {
		return jftime;
	}

	public void setJftime(String jftime) {
		this.jftime = jftime;
	}

	public String getTjtime() {
		return tjtime;
	}

	public void setTjtime(String tjtime) {
		this.tjtime = tjtime;
	}

	public int getJsdeptid() {
		return jsdeptid;
	}

	public void setJsdeptid(int jsdeptid) {
		this.jsdeptid = jsdeptid;
	}

	public String getFzstaff() {
		return fzstaff;
	}

	public void setFzstaff(String fzstaff) {
		this.fzstaff = fzstaff;
	}

	public String getCreatestaff() {
		return createstaff;
	}

	public void setCreatestaff(String createstaff) {
		this.createstaff = createstaff;
	}

	public String getDemandtjtime() {
		return demandtjtime;
	}

	public void setDemandtjtime(String demandtjtime) {
		this.demandtjtime = demandtjtime;
	}

	public String getDemandsjtjtime() {
		return demandsjtjtime;
	}

	public void setDemandsjtjtime(String demandsjtjtime) {
		this.demandsjtjtime = demandsjtjtime;
	}

	public String getWorkendtime() {
		return workendtime;
	}

	public void setWorkendtime(String workendtime) {
		this.workendtime = workendtime;
	}

	public String getYfjftime() {
		return yfjftime;
	}

	public void setYfjftime(String yfjftime) {
		this.yfjftime = yfjftime;
	}

	public int getYsdays() {
		return ysdays;
	}

	/**
	 * fzname and deptNmae keep their exact spelling in the accessor names, so renaming either
	 * field's accessors changes the names any caller or name-based mapping relies on.
	 */
	public String getFzname() {
		return fzname;
	}

	public void setFzname(String fzname) {
		this.fzname = fzname;
	}

	public String getDeptNmae() {
		return deptNmae;
	}

	public void setDeptNmae(String deptNmae) {
		this.deptNmae = deptNmae;
	}

	public String getWorkstarttime() {
		return workstarttime;
	}

	public void setWorkstarttime(String workstarttime) {
		this.workstarttime = workstarttime;
	}

	public String getMarker() {
		return marker;
	}

	public void setMarker(String marker) {
		this.marker = marker;
	}

	public void setYsdays(int ysdays) {
		this.ysdays = ysdays;
	}

	public String getRemark() {
		return remark;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getEndingtime() {
		return endingtime;
	}

	public void setEndingtime(String endingtime) {
		this.endingtime = endingtime;
	}

	public String getStartingtime() {
		return startingtime;
	}

	public void setStartingtime(String startingtime) {
		this.startingtime = startingtime;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}
}
