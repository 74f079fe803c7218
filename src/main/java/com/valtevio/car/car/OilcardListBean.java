/*
 * Holds the same fuel card data as OilcardBean, but with the ID named oilCardId; the accessors
 * getOilCardId and setOilCardId give the bean property oilCardId, while OilcardBean's accessors
 * give oilcardId.
 */
package com.valtevio.car.car;

import java.io.Serializable;

public class OilcardListBean implements Serializable {
    private boolean hideParams;
    private String oilNumber;
    /**
     * Primitive int, so a missing ID reads as 0.
     */
    private int oilCardId;
    private int vehicleId;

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

    public int getOilCardId() {
        return oilCardId;
    }

    public void setOilCardId(int oilCardId) {
        this.oilCardId = oilCardId;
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
