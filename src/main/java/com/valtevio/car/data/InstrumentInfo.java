/*
 * Holds one department's instrument counts: a sequence field, the department name and six integer
 * totals, each with a getter and setter that store the value as given.
 */
package com.valtevio.car.data;

import java.io.Serializable;

public class InstrumentInfo implements Serializable {
    private int sn;
    private String deptName;
    /**
     * All counts are primitive ints defaulting to 0. No setter rejects negatives or checks that
     * the monthly figures stay within the totals, so a missing value and a true zero look the
     * same.
     */
    private int instrumentTotal;
    private int leaseTotal;
    private int scrapTotal;
    private int monthLease;
    private int monthScrapTotal;
    private int monthLater;

    public int getSn() {
        return sn;
    }

    public void setSn(int sn) {
        this.sn = sn;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public int getInstrumentTotal() {
        return instrumentTotal;
    }

    public void setInstrumentTotal(int instrumentTotal) {
        this.instrumentTotal = instrumentTotal;
    }

    public int getLeaseTotal() {
        return leaseTotal;
    }

    public void setLeaseTotal(int leaseTotal) {
        this.leaseTotal = leaseTotal;
    }

    public int getScrapTotal() {
        return scrapTotal;
    }

    public void setScrapTotal(int scrapTotal) {
        this.scrapTotal = scrapTotal;
    }

    public int getMonthLease() {
        return monthLease;
    }

    public void setMonthLease(int monthLease) {
        this.monthLease = monthLease;
    }

    public int getMonthScrapTotal() {
        return monthScrapTotal;
    }

    public void setMonthScrapTotal(int monthScrapTotal) {
        this.monthScrapTotal = monthScrapTotal;
    }

    public int getMonthLater() {
        return monthLater;
    }

    public void setMonthLater(int monthLater) {
        this.monthLater = monthLater;
    }
}
