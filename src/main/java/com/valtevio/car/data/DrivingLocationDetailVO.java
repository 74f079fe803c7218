/*
 * Carries one location reading from a vehicle trip: device code, mileage, timestamp, coordinates,
 * address, status and trip id. It has a getter for each field and a toString that prints them.
 */
package com.valtevio.car.data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Only getters are declared, so none of the class's own methods ever writes a field after it is
 * created.
 */
public class DrivingLocationDetailVO  implements Serializable {
    private String vehicleName;
    private String brand;

    private String deviceCode;
    /**
     * Mileage is a BigDecimal, so decimal values keep their exact digits. Latitude and longitude
     * stay strings in whatever text form they were given.
     */
    private BigDecimal mileage;
    private String utcDate;
    private String latitude;
    private String longitude;
    private String address;
    /**
     * Starts at -1 rather than 0, so a record whose status was never filled reads back -1 from
     * getLocationStatus.
     */
    private int locationStatus = -1;
    private String locationStatusStr;
    private String tripId;
    private int state;


    public String getTripId() {
        return tripId;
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
        return mileage;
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

    /**
     * Prints every field except tripId, so two records that differ only in trip print the same
     * text.
     */
    @Override
    public String toString() {
        return "DrivingLocationDetailVO{" +
                "vehicleName='" + vehicleName + '\'' +
                ", brand='" + brand + '\'' +
                ", deviceCode='" + deviceCode + '\'' +
                ", mileage=" + mileage +
                ", utcDate='" + utcDate + '\'' +
                ", latitude='" + latitude + '\'' +
                ", longitude='" + longitude + '\'' +
                ", address='" + address + '\'' +
                ", locationStatus=" + locationStatus +
                ", locationStatusStr='" + locationStatusStr + '\'' +
                ", state=" + state +
                '}';
    }
}
