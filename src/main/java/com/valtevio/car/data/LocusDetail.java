/*
 * Bundles a vehicle track summary. It holds location fields like those of a single reading, plus
 * driving time in several forms, GPS mileage, a fee total, start and end date and address, and a
 * list of labelled numeric detail items. Everything is read through getters only, and toString
 * prints most of the fields.
 */
package com.valtevio.car.data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class LocusDetail implements Serializable {
    private String vehicleName;
    private String brand;

    private String deviceCode;
    /**
     * carMileage is returned by both getMileage and getCarMileage, so the two getters always give
     * the same value.
     */
    private BigDecimal carMileage;
    private String utcDate;
    private String latitude;
    private String longitude;
    private String address;
    private int locationStatus;
    private String locationStatusStr;
    private int state;
    /**
     * drivingTime is a BigDecimal held next to separate hour, minute and second ints. No code here
     * derives one form from another, so they agree only if whoever filled them made them agree.
     */
    private BigDecimal drivingTime;
    private int drivingTimeMinute;
    private int drivingTimeSecond;
    private double gpsMileage;
    private double totalFee;
    private String startDate;
    private String endDate;
    private String startAddress;
    private String endAddress;
    /**
     * The getter returns this list itself, not a copy, so changes a caller makes to it alter this
     * object; it is null if never filled.
     */
    private List<DetailVOList> detailVOList;

    public BigDecimal getDrivingTime() {
        return drivingTime;
    }
    public String getStartDate() {
        return startDate;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getEndAddress() {
        return endAddress;
    }
    public List<DetailVOList> getDetailVOList() {
        return detailVOList;
    }
    public String getVehicleName() {
        return vehicleName;
    }

    public String getBrand() {
        return brand;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public BigDecimal getMileage() {
        return carMileage;
    }

    public String getUtcDate() {
        return utcDate;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }

    public int getLocationStatus() {
        return locationStatus;
    }

    public String getLocationStatusStr() {
        return locationStatusStr;
    }

    public int getState() {
        return state;
    }

    public BigDecimal getCarMileage() {
        return carMileage;
    }

    public int getDrivingTimeHour() {
        return drivingTimeHour;
    }

    /**
     * Declared after the getters but behaves like the other fields, defaulting to 0.
     */
    private int drivingTimeHour;

    public int getDrivingTimeMinute() {
        return drivingTimeMinute;
    }

    public int getDrivingTimeSecond() {
        return drivingTimeSecond;
    }

    public double getGpsMileage() {
        return gpsMileage;
    }

    public double getTotalFee() {
        return totalFee;
    }

    /**
     * Output leaves out drivingTimeHour, startDate, endDate, startAddress and endAddress, so read
     * those through their getters when checking an object's state.
     */
    @Override
    public String toString() {
        return "LocusDetail{" +
                "vehicleName='" + vehicleName + '\'' +
                ", brand='" + brand + '\'' +
                ", deviceCode='" + deviceCode + '\'' +
                ", carMileage=" + carMileage +
                ", utcDate='" + utcDate + '\'' +
                ", latitude='" + latitude + '\'' +
                ", longitude='" + longitude + '\'' +
                ", address='" + address + '\'' +
                ", locationStatus=" + locationStatus +
                ", locationStatusStr='" + locationStatusStr + '\'' +
                ", state=" + state +
                ", drivingTime=" + drivingTime +
                ", drivingTimeMinute=" + drivingTimeMinute +
                ", drivingTimeSecond=" + drivingTimeSecond +
                ", gpsMileage=" + gpsMileage +
                ", totalFee=" + totalFee +
                ", detailVOList=" + detailVOList +
                '}';
    }

    /**
     * Non-static inner class, so each item holds a reference to an enclosing LocusDetail and is
     * created with outer.new DetailVOList(). Java serialization of an item also writes that
     * enclosing object.
     */
    public class DetailVOList implements Serializable {
        private String fieldLabel;
        private String fieldName;
        /**
         * Each item pairs a label and a name with a double value; no getter rounds or formats the
         * value.
         */
        private double fieldValue;

        public String getFieldLabel() {
            return fieldLabel;
        }

        public String getFieldName() {
            return fieldName;
        }

        public double getFieldValue() {
            return fieldValue;
        }
    }
}
