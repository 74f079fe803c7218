/*
 * Serializable task record with two parts. The first holds creation details, receiver and
 * deadline. The second is the feedback side: read, start and end times, status, reply, source
 * data, rating and a push flag. Values are stored as the setters give them, with no status
 * transitions or time checks, so the order of read, start and end is left to callers.
 */
package com.valtevio.car.data;

import java.io.Serializable;

/**
 * @Title: TaskInfo
 * @Description:工作任务实体
 **/
public class TaskInfo implements Serializable {
    // 基本信息
    private int taskId;
    private String taskName;
    private String creator;
    /**
     * Each person is held twice, as name text and as an account string. creatoracc and receiveracc
     * are set separately from creator and receiver and are never kept in step.
     */
    private String creatoracc;
    private String createDate;
    private String taskContents;
    private String receiver;
    private String receiveracc;
    /**
     * limitTime, like the other times, is plain text; it is never compared against endTime.
     */
    private String limitTime;
    private String taskType;

    // 反馈信息
    private String readTime; // 阅读时间
    private String startTime; // 开始时间
    private String endTime; // 完成时间
    /**
     * status is free text; nothing restricts it to a known set or updates it when endTime is set.
     */
    private String status; // 工作状态
    private String re_contents; // 反馈内容
    /**
     * staType, datatype and datacontent describe where the task came from. They are stored as
     * independent strings, and datacontent is never parsed.
     */
    private String staType; // 事件来源类型
    private String datatype; // 源数据类型
    private String datacontent; // 源数据内容
    /**
     * An int defaulting to 0, so a task never rated cannot be told apart from one given a grade of
     * 0.
     */
    private int grade; // 评级
    /**
     * Because its accessors are isPush() and setPush(), the JavaBeans property name is push, not
     * isPush.
     */
    private boolean isPush; // 是否推送

    public String getCreatoracc() {
        return creatoracc;
    }

    public void setCreatoracc(String creatoracc) {
        this.creatoracc = creatoracc;
    }

    public String getReceiveracc() {
        return receiveracc;
    }

    public void setReceiveracc(String receiveracc) {
        this.receiveracc = receiveracc;
    }

    public String getDatatype() {
        return datatype;
    }

    public void setDatatype(String datatype) {
        this.datatype = datatype;
    }

    public String getDatacontent() {
        return datacontent;
    }

    public void setDatacontent(String datacontent) {
        this.datacontent = datacontent;
    }

    public String getStaType() {
        return staType;
    }

    public void setStaType(String staType) {
        this.staType = staType;
    }

    /**
     * taskId is an int, so a task reads 0 until setTaskId is called.
     */
    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getTaskContents() {
        return taskContents;
    }

    public void setTaskContents(String taskContents) {
        this.taskContents = taskContents;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getLimitTime() {
        return limitTime;
    }

    public void setLimitTime(String limitTime) {
        this.limitTime = limitTime;
    }

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public String getReadTime() {
        return readTime;
    }

    public void setReadTime(String readTime) {
        this.readTime = readTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRe_contents() {
        return re_contents;
    }

    public void setRe_contents(String re_contents) {
        this.re_contents = re_contents;
    }

    public boolean isPush() {
        return isPush;
    }

    public void setPush(boolean isPush) {
        this.isPush = isPush;
    }

    /**
     * Lists the task fields through datacontent. grade and isPush are left out, so two tasks that
     * differ only in those print the same.
     */
    @Override
    public String toString() {
        return "TaskInfo [taskId=" + taskId + ", taskName=" + taskName + ", creator=" + creator + ", creatoracc="
                + creatoracc + ", createDate=" + createDate + ", taskContents=" + taskContents + ", receiver="
                + receiver + ", receiveracc=" + receiveracc + ", limitTime=" + limitTime + ", taskType=" + taskType
                + ", readTime=" + readTime + ", startTime=" + startTime + ", endTime=" + endTime + ", status=" + status
                + ", re_contents=" + re_contents + ", staType=" + staType + ", datatype=" + datatype + ", datacontent="
                + datacontent + "]";
    }
}
