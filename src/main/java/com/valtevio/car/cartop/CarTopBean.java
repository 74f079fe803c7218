package com.valtevio.car.cartop;

import java.util.List;

/**
 * Gson target for the response "rows" array, which CarTopFragment wraps under "carbean". Each
 * inner list is one ranked group of vehicles.
 */
public class CarTopBean {

    private List<List<CarbeanEntity>> carbean;

    public void setCarbean(List<List<CarbeanEntity>> carbean) {
        this.carbean = carbean;
    }

    public List<List<CarbeanEntity>> getCarbean() {
        return carbean;
    }

    public static class CarbeanEntity {
        private String vehiclecard;
        /**
         * Holds the figure shown under each vehicle, whatever the card ranks. Padding entries
         * carry 0.
         */
        private double oilmileage;

        public void setVehiclecard(String vehiclecard) {
            this.vehiclecard = vehiclecard;
        }

        public void setOilmileage(double oilmileage) {
            this.oilmileage = oilmileage;
        }

        public String getVehiclecard() {
            return vehiclecard;
        }

        public double getOilmileage() {
            return oilmileage;
        }
    }
}
