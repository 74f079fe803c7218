/*
 * Serializable result of a vehicle condition query: one list of readings and one list of fault
 * codes, each stamped with the time it was fetched. Both nested types are name/value pairs whose
 * toString prints name=value, so the outer toString shows each list in the List's own bracketed
 * form.
 */
package com.valtevio.car.data;

import java.io.Serializable;
import java.util.List;

/**
 * 车况诊断（api/system/gps/vehicle/info）：车况数据及其获取时间，当前故障码及其获取时间。
 */
public class DiagnosisBean implements Serializable {
    private String diagnosisDate;
    /**
     * Null until it is set or filled from the response, so iterating it, or faultList, without a
     * check can throw.
     */
    private List<DiagnosisListBean> diagnosisList;
    private String faultCodeDate;
    private List<FaultListBean> faultList;

    public String getDiagnosisDate() {
        return diagnosisDate;
    }

    public void setDiagnosisDate(String diagnosisDate) {
        this.diagnosisDate = diagnosisDate;
    }

    public List<DiagnosisListBean> getDiagnosisList() {
        return diagnosisList;
    }

    public void setDiagnosisList(List<DiagnosisListBean> diagnosisList) {
        this.diagnosisList = diagnosisList;
    }

    public String getFaultCodeDate() {
        return faultCodeDate;
    }

    public void setFaultCodeDate(String faultCodeDate) {
        this.faultCodeDate = faultCodeDate;
    }

    public List<FaultListBean> getFaultList() {
        return faultList;
    }

    public void setFaultList(List<FaultListBean> faultList) {
        this.faultList = faultList;
    }

    @Override
    public String toString() {
        // With one reading named engine speed with value 800rpm, an ArrayList prints here as
        // [engine speed=800rpm].
        return "DiagnosisBean{diagnosisDate='" + diagnosisDate + "', diagnosisList=" + diagnosisList
                + ", faultCodeDate='" + faultCodeDate + "', faultList=" + faultList + "}";
    }

    /**
     * 一项车况数据：名称和值（如 发动机转速: 800rpm）。
     */
    public static class DiagnosisListBean implements Serializable {
        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            // A null name or value prints as the text null, for example null=800rpm.
            return name + "=" + value;
        }
    }

    /**
     * 一个故障码：代码和描述。
     */
    public static class FaultListBean implements Serializable {
        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            // Same format as DiagnosisListBean.toString, so readings and faults look alike in
            // logs.
            return name + "=" + value;
        }
    }
}
