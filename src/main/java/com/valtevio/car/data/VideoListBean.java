/*
 * Holds one entry of a video list: a vehicle's id, name, status, video-device online flag, driver,
 * offline time, speed and device code, with getters, setters and a toString that prints them.
 * Unset fields stay null, 0, 0.0 or false.
 */
package com.valtevio.car.data;

import java.io.Serializable;

/** 
 * Description:视频列表bean
 */
public class VideoListBean implements Serializable {
    
    private int vehicleId;
    private String vehicleName;
    /**
     * status is a bare int code; the class attaches no meaning to its values.
     */
    private int status;
    /**
     * Kept apart from status, so a vehicle's status and its video device's online state can
     * differ; the boolean getter is named isVideoDeviceOnline.
     */
    private boolean videoDeviceOnline;
    // 司机
    private String driverName;
    // 离线时间
    private String offlineTime;
    
    /**
     * A double, so speed may carry a fractional part; toString prints it in Double's format, for
     * example 0.0 when unset.
     */
    private double speed;

    private String deviceCode;
	private int protocol;
    
    public String getDeviceCode() {
        return deviceCode;
    }

    public double getSpeed() {
        return speed;
    }

    /**
     * Description:获取vehicleId
     * @return vehicleId
     */
    
    public int getVehicleId() {
        return vehicleId;
    }
    /**
     * Description:获取vehicleName
     * @return vehicleName
     */
    
    public String getVehicleName() {
        return vehicleName;
    }
    /**
     * Description:获取status
     */
    
    public int getStatus() {
        return status;
    }
    /**
     * Description:获取videoDeviceOnline
     */
    
    public boolean isVideoDeviceOnline() {
        return videoDeviceOnline;
    }
    /**
     * Description:获取driverName
     */
    
    public String getDriverName() {
        return driverName;
    }
    /**
     * Description:获取offlineTime
     */
    
    public String getOfflineTime() {
        return offlineTime;
    }

    /**
     * Description:设置vehicleId
     * @params vehicleId:vehicleId
     */
    
    public void setVehicleId(int vehicleId) {
        this.vehicleId = vehicleId;
    }
    /**
     * Description:设置vehicleName
     * @params vehicleName:vehicleName
     */
    
    public void setVehicleName(String vehicleName) {
        this.vehicleName = vehicleName;
    }
    /**
     * Description:设置status
     * @params status:status
     */
    
    public void setStatus(int status) {
        this.status = status;
    }
    /**
     * Description:设置videoDeviceOnline
     * @params videoDeviceOnline:videoDeviceOnline
     */
    
    public void setVideoDeviceOnline(boolean videoDeviceOnline) {
        this.videoDeviceOnline = videoDeviceOnline;
    }

    /**
     * Description:设置driverName
     * @params driverName:driverName
     */
    
    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }
    /**
     * Description:设置offlineTime
     * @params offlineTime:offlineTime
     */
    
    public void setOfflineTime(String offlineTime) {
        this.offlineTime = offlineTime;
    }
    
    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    @Override
    public String toString() {
        // Wraps String fields in single quotes, so a null field prints as 'null'; for example
        // vehicleId 7 with nothing else set gives vehicleId=7, vehicleName='null', status=0,
        // videoDeviceOnline=false, and so on.
        return "VideoListBean{" +
                "vehicleId=" + vehicleId +
                ", vehicleName='" + vehicleName + '\'' +
                ", status=" + status +
                ", videoDeviceOnline=" + videoDeviceOnline +
                ", driverName='" + driverName + '\'' +
                ", offlineTime='" + offlineTime + '\'' +
                ", speed=" + speed +
                ", deviceCode='" + deviceCode + '\'' +
                '}';
    }
}
