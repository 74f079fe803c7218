/*
 * Carries one fuel card's number, numeric card ID and owning vehicle ID plus a hideParams flag,
 * each read and written through plain accessors.
 */
package com.valtevio.car.car;

import java.io.Serializable;

public class OilcardBean implements Serializable {
    private boolean hideParams;
    private String oilNumber;
    /**
     * Primitive ints, so an unset vehicle or card ID reads as 0, never null.
     */
    private int vehicleId;

    private int oilcardId;

    public int getOilcardId() {
        return oilcardId;
    }

    public void setOilcardId(int oilcardId) {
        this.oilcardId = oilcardId;
    }

    public boolean isHideParams() {
        return hideParams;
    }

    public void setHideParams(boolean hideParams) {
        this.hideParams = hideParams;
    }

    public String getOilNumber() {
        return oilNumber;
    }

    public void setOilNumber(String oilNumber) {
        this.oilNumber = oilNumber;
    }

    public int getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(int vehicleId) {
        this.vehicleId = vehicleId;
    }

    public static class ParamsBean {

    }
}
