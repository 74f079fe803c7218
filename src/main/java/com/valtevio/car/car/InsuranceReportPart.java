/*
 * Holds one insurance line of a report (type, premium and sum insured) as strings that can only be
 * read.
 */
package com.valtevio.car.car;

import java.io.Serializable;

public class InsuranceReportPart implements Serializable {

    private String insuranceType;

    private String premium;

    private String insuranceSum;

    public String getInsuranceType() {
        return insuranceType;
    }

    public String getPremium() {
        return premium;
    }

    public String getInsuranceSum() {
        return insuranceSum;
    }
}
