/*
 * Holds one dispatch record: start and end as separate date and time strings, start, end and
 * waypoint sites, a numeric state, and the list of DriverBean entries assigned to it. Nothing here
 * parses or validates these values.
 */
package com.valtevio.car.paidanbean;

import java.io.Serializable;
import java.util.List;

/**
 * 用车申请的调度单（申请详情 dispatchData）：行程、途经点、状态和司机车辆。
 */
public class DisptchBean implements Serializable {
    /**
     * Date and time arrive as separate strings, so to compare or sort by moment a caller has to
     * join each pair and parse it.
     */
    private String startDate;
    private String startTime;
    private String endDate;
    private String endTime;
    private String startSite;
    private String endSite;
    /**
     * A single string, not a list; splitting is up to the reader, who must handle null first.
     */
    private String waypoints; //途经点，逗号分隔
    private int state; //1未开始 2进行中 3已完成 4已作废 5已删除
    /**
     * Null until set.
     */
    private List<DriverBean> driverInfoList;

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getStartSite() {
        return startSite;
    }

    public void setStartSite(String startSite) {
        this.startSite = startSite;
    }

    public String getEndSite() {
        return endSite;
    }

    public void setEndSite(String endSite) {
        this.endSite = endSite;
    }

    public String getWaypoints() {
        return waypoints;
    }

    public void setWaypoints(String waypoints) {
        this.waypoints = waypoints;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public List<DriverBean> getDriverInfoList() {
        return driverInfoList;
    }

    public void setDriverInfoList(List<DriverBean> driverInfoList) {
        this.driverInfoList = driverInfoList;
    }
}
