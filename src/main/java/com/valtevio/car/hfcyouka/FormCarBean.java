/*
 * Holds one result record: status fields (code, two boolean flags, message, counters, a string and
 * a row id) plus two parallel trees of statistics, one attached directly through the data
 * accessors and one nested under rtn. No method computes, validates or converts anything. Each
 * setter stores its argument as given, and each getter returns the last stored value, or the Java
 * default (0, false, null) if nothing was set. Each tree declares its own nested row classes with
 * matching names, so rows from one tree are distinct types and cannot be placed in the other
 * tree's lists. Several accessor names differ from the fields they read or write.
 */
package com.valtevio.car.hfcyouka;

import java.util.List;

/**
 * Declares no constructor, so only the implicit no-argument one exists and every field starts at
 * its default. No field is final or volatile and no method synchronizes, so an instance shared
 * across threads needs outside coordination.
 */
public class FormCarBean {

    /**
     * Any int is accepted, including negatives; nothing here relates its value to success or
     * message.
     */
    private int code;
    /**
     * Independent of code and booleans; setting code to a failure value does not clear this flag,
     * and the reverse is also true.
     */
    private boolean success;
    /**
     * Stays 0 until setNum is called; it is not derived from the size of any list in data or rtn.
     */
    private int num;
    /**
     * Only setDataForReq and getDataForReq touch this string; it has no link to the req object or
     * to the data tree.
     */
    private String dataForReq;
    /**
     * The getter is isBooleans, so accessor-based bean tools see a property named booleans that
     * matches this field.
     */
    private boolean booleans;
    /**
     * Reached only through setDataForRtn and getDataForRtn, so tools that go by accessors see a
     * property named dataForRtn, while tools that read fields see data.
     */
    private Data data;
    private String message;
    /**
     * Holds the second statistics tree, which sits one level deeper under RtnEntity.getData and is
     * separate from the data field.
     */
    private RtnEntity rtn;
    /**
     * Null until setReq is called; nothing in this class reads it besides getReq.
     */
    private ReqEntity req;
    /**
     * Plain int with default 0; no method checks that it is positive or unique.
     */
    private int rowId;

    public void setCode(int code) {
        this.code = code;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setDataForReq(String dataForReq) {
        this.dataForReq = dataForReq;
    }

    public void setBooleans(boolean booleans) {
        this.booleans = booleans;
    }

    /**
     * Stores into the field named data, not a field named dataForRtn, so renaming either side
     * changes which name bean tools expose.
     */
    public void setDataForRtn(Data data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Keeps the given reference, so changes made later through that RtnEntity object show through
     * getRtn.
     */
    public void setRtn(RtnEntity rtn) {
        this.rtn = rtn;
    }

    public void setReq(ReqEntity req) {
        this.req = req;
    }

    public void setRowId(int rowId) {
        this.rowId = rowId;
    }

    /**
     * Returns 0 on a fresh instance, which cannot be told apart from an explicit setCode(0).
     */
    public int getCode() {
        return code;
    }

    /**
     * The boolean getter uses the is prefix, giving the bean property name success.
     */
    public boolean isSuccess() {
        return success;
    }

    public int getNum() {
        return num;
    }

    public String getDataForReq() {
        return dataForReq;
    }

    public boolean isBooleans() {
        return booleans;
    }

    /**
     * Returns the same Data object passed to setDataForRtn, or null if none was set, so a caller
     * chaining into its getters needs a null check first.
     */
    public Data getDataForRtn() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public RtnEntity getRtn() {
        return rtn;
    }

    public ReqEntity getReq() {
        return req;
    }

    public int getRowId() {
        return rowId;
    }

    /**
     * Statistics tree attached directly to the holder. It pairs scalar totals with lists of
     * per-department and per-vehicle rows. Each row type is nested inside Data, so it is distinct
     * from the same-named classes inside RtnEntity.DataEntity.
     */
    public static class Data {

        /**
         * Ratio values are kept as String and never parsed, so their format is whatever the caller
         * supplies, and comparing two ratios numerically needs parsing outside this class.
         */
        private String totalFuelConsumptionRatio;
        /**
         * Totals of fuel consumption and expense are double, while vehicle and distance totals are
         * int, so fractional distances cannot be stored here.
         */
        private double totalFuelConsumption;
        private int totalVehicleCount;
        /**
         * Change values are separate fields, not computed from a current and a previous total; for
         * example, setting totalVehicleCount to 12 and prevVehicleCount to 10 leaves this at 0
         * until setTotalVehicleCountChange(2) is called.
         */
        private int totalVehicleCountChange;
        private String totalFuelExpenseRatio;
        private int totalDistanceCountChange;
        private double totalFuelExpense;
        private String totalVehicleCountRatio;
        private String totalDistanceCountRatio;
        /**
         * Previous-period distance total; like prevVehicleCount, it is stored as given and is
         * never used to compute totalDistanceCountChange.
         */
        private int prevTotalDistanceCount;
        private int totalDistanceCount;
        private int prevVehicleCount;
        /**
         * Each list field is null until its setter runs. An empty list and an unset list are
         * different states for callers.
         */
        private List<FuelExpensesEntity> fuelExpenses;
        private List<MostFuelConsumedEntity> mostFuelConsumed;
        private List<FuelConsumptionsEntity> fuelConsumptions;
        private List<DistanceCountsEntity> distanceCounts;
        private List<VehicleCountsEntity> vehicleCounts;
        private List<PrevVehicleStatEntity> prevVehicleStat;
        /**
         * Holds rows for the period before prevVehicleStat; the two lists and curVehicleStat use
         * three separate row types even though their accessor names match.
         */
        private List<PrevprevVehicleStatEntity> prevprevVehicleStat;
        private List<CurVehicleStatEntity> curVehicleStat;
        private List<LeastFuelConsumedEntity> leastFuelConsumed;

        public void setTotalFuelConsumptionRatio(String totalFuelConsumptionRatio) {
            this.totalFuelConsumptionRatio = totalFuelConsumptionRatio;
        }

        public void setTotalFuelConsumption(double totalFuelConsumption) {
            this.totalFuelConsumption = totalFuelConsumption;
        }

        /**
         * Stores the caller's list reference without copying, so adding to or removing from that
         * list afterwards changes what getFuelExpenses returns.
         */
        public void setFuelExpenses(List<FuelExpensesEntity> fuelExpenses) {
            this.fuelExpenses = fuelExpenses;
        }

        public void setMostFuelConsumed(List<MostFuelConsumedEntity> mostFuelConsumed) {
            this.mostFuelConsumed = mostFuelConsumed;
        }

        public void setFuelConsumptions(List<FuelConsumptionsEntity> fuelConsumptions) {
            this.fuelConsumptions = fuelConsumptions;
        }

        public void setDistanceCounts(List<DistanceCountsEntity> distanceCounts) {
            this.distanceCounts = distanceCounts;
        }

        public void setVehicleCounts(List<VehicleCountsEntity> vehicleCounts) {
            this.vehicleCounts = vehicleCounts;
        }

        public void setTotalVehicleCount(int totalVehicleCount) {
            this.totalVehicleCount = totalVehicleCount;
        }

        public void setPrevVehicleStat(List<PrevVehicleStatEntity> prevVehicleStat) {
            this.prevVehicleStat = prevVehicleStat;
        }

        /**
         * Overwrites any earlier change value; nothing recomputes it when totalVehicleCount or
         * prevVehicleCount changes later.
         */
        public void setTotalVehicleCountChange(int totalVehicleCountChange) {
            this.totalVehicleCountChange = totalVehicleCountChange;
        }

        public void setTotalFuelExpenseRatio(String totalFuelExpenseRatio) {
            this.totalFuelExpenseRatio = totalFuelExpenseRatio;
        }

        /**
         * Accepts only Data.PrevprevVehicleStatEntity elements; a list of PrevVehicleStatEntity
         * does not compile here despite the identical accessors.
         */
        public void setPrevprevVehicleStat(List<PrevprevVehicleStatEntity> prevprevVehicleStat) {
            this.prevprevVehicleStat = prevprevVehicleStat;
        }

        public void setTotalDistanceCountChange(int totalDistanceCountChange) {
            this.totalDistanceCountChange = totalDistanceCountChange;
        }

        public void setTotalFuelExpense(double totalFuelExpense) {
            this.totalFuelExpense = totalFuelExpense;
        }

        public void setTotalVehicleCountRatio(String totalVehicleCountRatio) {
            this.totalVehicleCountRatio = totalVehicleCountRatio;
        }

        public void setTotalDistanceCountRatio(String totalDistanceCountRatio) {
            this.totalDistanceCountRatio = totalDistanceCountRatio;
        }

        public void setPrevTotalDistanceCount(int prevTotalDistanceCount) {
            this.prevTotalDistanceCount = prevTotalDistanceCount;
        }

        public void setTotalDistanceCount(int totalDistanceCount) {
            this.totalDistanceCount = totalDistanceCount;
        }

        public void setCurVehicleStat(List<CurVehicleStatEntity> curVehicleStat) {
            this.curVehicleStat = curVehicleStat;
        }

        public void setLeastFuelConsumed(List<LeastFuelConsumedEntity> leastFuelConsumed) {
            this.leastFuelConsumed = leastFuelConsumed;
        }

        public void setPrevVehicleCount(int prevVehicleCount) {
            this.prevVehicleCount = prevVehicleCount;
        }

        public String getTotalFuelConsumptionRatio() {
            return totalFuelConsumptionRatio;
        }

        public double getTotalFuelConsumption() {
            return totalFuelConsumption;
        }

        /**
         * Returns the stored list itself, so callers that modify it also modify this holder's
         * state.
         */
        public List<FuelExpensesEntity> getFuelExpenses() {
            return fuelExpenses;
        }

        public List<MostFuelConsumedEntity> getMostFuelConsumed() {
            return mostFuelConsumed;
        }

        public List<FuelConsumptionsEntity> getFuelConsumptions() {
            return fuelConsumptions;
        }

        public List<DistanceCountsEntity> getDistanceCounts() {
            return distanceCounts;
        }

        public List<VehicleCountsEntity> getVehicleCounts() {
            return vehicleCounts;
        }

        /**
         * Returns 0 both when no total was set and when the total is really zero.
         */
        public int getTotalVehicleCount() {
            return totalVehicleCount;
        }

        public List<PrevVehicleStatEntity> getPrevVehicleStat() {
            return prevVehicleStat;
        }

        public int getTotalVehicleCountChange() {
            return totalVehicleCountChange;
        }

        public String getTotalFuelExpenseRatio() {
            return totalFuelExpenseRatio;
        }

        /**
         * Null until setPrevprevVehicleStat runs, even if the other stat lists are filled.
         */
        public List<PrevprevVehicleStatEntity> getPrevprevVehicleStat() {
            return prevprevVehicleStat;
        }

        public int getTotalDistanceCountChange() {
            return totalDistanceCountChange;
        }

        public double getTotalFuelExpense() {
            return totalFuelExpense;
        }

        public String getTotalVehicleCountRatio() {
            return totalVehicleCountRatio;
        }

        public String getTotalDistanceCountRatio() {
            return totalDistanceCountRatio;
        }

        public int getPrevTotalDistanceCount() {
            return prevTotalDistanceCount;
        }

        public int getTotalDistanceCount() {
            return totalDistanceCount;
        }

        /**
         * Returns the list of Data.CurVehicleStatEntity rows, whose mileage and time accessors are
         * backed by the fields noted in that class.
         */
        public List<CurVehicleStatEntity> getCurVehicleStat() {
            return curVehicleStat;
        }

        public List<LeastFuelConsumedEntity> getLeastFuelConsumed() {
            return leastFuelConsumed;
        }

        public int getPrevVehicleCount() {
            return prevVehicleCount;
        }

        /**
         * Per-department fuel expense row. Accessor names are all lowercase after the prefix, so
         * bean tools see properties such as oilmoneyratio and surdeptname, while the fields use
         * camel case and deptName.
         */
        public static class FuelExpensesEntity {

            private double oilMoney;
            private String oilMoneyRatio;
            private String deptName;
            private double lastOilMoney;

            /**
             * Stores into oilMoneyRatio; the value is never checked against oilMoney and
             * lastOilMoney.
             */
            public void setOilmoneyratio(String oilMoneyRatio) {
                this.oilMoneyRatio = oilMoneyRatio;
            }

            /**
             * The department name goes into deptName, so the bean property is surdeptname while
             * the field name is deptName.
             */
            public void setSurdeptname(String deptName) {
                this.deptName = deptName;
            }

            /**
             * Holds the comparison amount next to oilMoney; the ratio is not derived from these
             * two doubles.
             */
            public void setLastoilmoney(double lastOilMoney) {
                this.lastOilMoney = lastOilMoney;
            }

            public void setOilmoney(double oilMoney) {
                this.oilMoney = oilMoney;
            }

            public String getOilmoneyratio() {
                return oilMoneyRatio;
            }

            public String getSurdeptname() {
                return deptName;
            }

            public double getLastoilmoney() {
                return lastOilMoney;
            }

            public double getOilmoney() {
                return oilMoney;
            }

        }

        /**
         * Per-vehicle row with a double oilmileage and a vehiclecard string; here each accessor
         * pair writes and reads a field of the same lowercase name.
         */
        public static class MostFuelConsumedEntity {

            private double oilmileage;
            private String vehiclecard;

            public void setVehiclecard(String vehiclecard) {
                this.vehiclecard = vehiclecard;
            }

            /**
             * Any double is accepted, including negative values and NaN.
             */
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

        /**
         * Per-department fuel quantity row; setSurdeptname stores into deptName, and the
         * camel-case fields sit behind all-lowercase accessor names.
         */
        public static class FuelConsumptionsEntity {

            private String deptName;
            private double oilNumber;
            private double lastOilNumber;
            private String oilNumberRatio;

            public void setSurdeptname(String deptName) {
                this.deptName = deptName;
            }

            public void setOilnumber(double oilNumber) {
                this.oilNumber = oilNumber;
            }

            /**
             * Previous quantity, stored independently; oilNumberRatio is not recomputed when this
             * or oilNumber changes.
             */
            public void setLastoilnumber(double lastOilNumber) {
                this.lastOilNumber = lastOilNumber;
            }

            public void setOilnumberratio(String oilNumberRatio) {
                this.oilNumberRatio = oilNumberRatio;
            }

            public String getSurdeptname() {
                return deptName;
            }

            public double getOilnumber() {
                return oilNumber;
            }

            public double getLastoilnumber() {
                return lastOilNumber;
            }

            public String getOilnumberratio() {
                return oilNumberRatio;
            }

        }

        /**
         * Per-department distance row. mileageChange is its own field, so setting mileage 120 and
         * lastMileage 100 leaves getMileageChange at 0 until setMileageChange(20) is called.
         */
        public static class DistanceCountsEntity {

            private String deptName;
            private int mileage;
            private int lastMileage;
            private int mileageChange;
            private String mileageRatio;

            public void setSurdeptname(String deptName) {
                this.deptName = deptName;
            }

            public void setMileage(int mileage) {
                this.mileage = mileage;
            }

            public void setLastmileage(int lastMileage) {
                this.lastMileage = lastMileage;
            }

            /**
             * Accessor name is camel case (MileageChange), unlike the lowercase getMileageratio
             * and getLastmileage, so bean property names in this row are mixed.
             */
            public void setMileageChange(int mileageChange) {
                this.mileageChange = mileageChange;
            }

            /**
             * Ratio kept as a String; no division of mileage by lastMileage happens here, so a
             * zero lastMileage causes no error in this class.
             */
            public void setMileageratio(String mileageRatio) {
                this.mileageRatio = mileageRatio;
            }

            public String getSurdeptname() {
                return deptName;
            }

            public int getMileage() {
                return mileage;
            }

            public int getLastmileage() {
                return lastMileage;
            }

            public int getMileageChange() {
                return mileageChange;
            }

            public String getMileageratio() {
                return mileageRatio;
            }

        }

        /**
         * Per-department vehicle count row; carNumChange is stored, not computed, and the
         * department name setter writes deptName.
         */
        public static class VehicleCountsEntity {

            private String carNumsRatio;
            private String deptName;
            private int carNums;
            private int lastCarNums;
            private int carNumChange;

            public void setCarnumsratio(String carNumsRatio) {
                this.carNumsRatio = carNumsRatio;
            }

            public void setSurdeptname(String deptName) {
                this.deptName = deptName;
            }

            public void setCarnums(int carNums) {
                this.carNums = carNums;
            }

            public void setLastcarnums(int lastCarNums) {
                this.lastCarNums = lastCarNums;
            }

            /**
             * Camel-case accessor, giving bean property carNumChange beside the all-lowercase
             * carnums, lastcarnums and carnumsratio.
             */
            public void setCarNumChange(int carNumChange) {
                this.carNumChange = carNumChange;
            }

            public String getCarnumsratio() {
                return carNumsRatio;
            }

            public String getSurdeptname() {
                return deptName;
            }

            public int getCarnums() {
                return carNums;
            }

            public int getLastcarnums() {
                return lastCarNums;
            }

            public int getCarNumChange() {
                return carNumChange;
            }

        }

        /**
         * Per-department stat row for the previous period; each of the four accessor pairs reads
         * and writes its own field, so values round-trip unchanged.
         */
        public static class PrevVehicleStatEntity {

            private String deptName;
            private int carOutNum;
            private int carMileageNum;
            private int carTimeNum;

            public void setSurdeptname(String deptName) {
                this.deptName = deptName;
            }

            /**
             * Stores an int count with no range check; the setter parameter matches the camel-case
             * field carOutNum.
             */
            public void setCaroutnum(int carOutNum) {
                this.carOutNum = carOutNum;
            }

            public void setCarmileagenum(int carMileageNum) {
                this.carMileageNum = carMileageNum;
            }

            public void setCartimenum(int carTimeNum) {
                this.carTimeNum = carTimeNum;
            }

            public String getSurdeptname() {
                return deptName;
            }

            public int getCaroutnum() {
                return carOutNum;
            }

            public int getCarmileagenum() {
                return carMileageNum;
            }

            public int getCartimenum() {
                return carTimeNum;
            }

        }

        /**
         * Same accessors and fields as PrevVehicleStatEntity but a distinct type, so converting
         * rows between the two lists means copying each value.
         */
        public static class PrevprevVehicleStatEntity {

            private String deptName;
            private int carOutNum;
            private int carMileageNum;
            private int carTimeNum;

            public void setSurdeptname(String deptName) {
                this.deptName = deptName;
            }

            public void setCaroutnum(int carOutNum) {
                this.carOutNum = carOutNum;
            }

            public void setCarmileagenum(int carMileageNum) {
                this.carMileageNum = carMileageNum;
            }

            public void setCartimenum(int carTimeNum) {
                this.carTimeNum = carTimeNum;
            }

            public String getSurdeptname() {
                return deptName;
            }

            public int getCaroutnum() {
                return carOutNum;
            }

            public int getCarmileagenum() {
                return carMileageNum;
            }

            public int getCartimenum() {
                return carTimeNum;
            }

        }

        /**
         * Current-period stat row with the same accessor names as the other two stat rows, but its
         * mileage and time values sit in fields whose names differ from those rows.
         */
        public static class CurVehicleStatEntity {

            private String deptName;
            private int carOutNum;
            /**
             * Backs setCarmileagenum and getCarmileagenum only; it is a separate int from
             * carMileageNum below, though the names differ just by case.
             */
            private int carmileagenum;
            // holds the value set through setCartimenum
            private int carMileageNum;

            public void setSurdeptname(String deptName) {
                this.deptName = deptName;
            }

            public void setCaroutnum(int carOutNum) {
                this.carOutNum = carOutNum;
            }

            /**
             * Writes the lowercase carmileagenum field, so after setCarmileagenum(40)
             * getCarmileagenum returns 40 and getCartimenum is unchanged.
             */
            public void setCarmileagenum(int carmileagenum) {
                this.carmileagenum = carmileagenum;
            }

            /**
             * The parameter is named carMileageNum, yet the value round-trips through
             * getCartimenum; for example, setCartimenum(8) makes getCartimenum return 8 and leaves
             * getCarmileagenum as it was.
             */
            public void setCartimenum(int carMileageNum) {
                this.carMileageNum = carMileageNum;
            }

            public String getSurdeptname() {
                return deptName;
            }

            public int getCaroutnum() {
                return carOutNum;
            }

            public int getCarmileagenum() {
                return carmileagenum;
            }

            /**
             * Reads carMileageNum, so a maintainer renaming fields must keep this pairing with
             * setCartimenum or the round trip changes.
             */
            public int getCartimenum() {
                return carMileageNum;
            }

        }

        /**
         * Per-vehicle row whose vehiclecard accessors read and write the field vehicleName, unlike
         * Data.MostFuelConsumedEntity, where the field is named vehiclecard.
         */
        public static class LeastFuelConsumedEntity {

            private double oilMileage;
            private String vehicleName;

            /**
             * The bean property is vehiclecard while the stored field is vehicleName; field-based
             * and accessor-based tools therefore use different names for the same value.
             */
            public void setVehiclecard(String vehicleName) {
                this.vehicleName = vehicleName;
            }

            public void setOilmileage(double oilMileage) {
                this.oilMileage = oilMileage;
            }

            public String getVehiclecard() {
                return vehicleName;
            }

            public double getOilmileage() {
                return oilMileage;
            }

        }
    }

    /**
     * Wrapper whose only content is one DataEntity. Reading a statistic through getRtn().getData()
     * needs both rtn and its data to be non-null.
     */
    public static class RtnEntity {

        private DataEntity data;

        /**
         * Keeps the given reference; later changes to that DataEntity show through getData.
         */
        public void setData(DataEntity data) {
            this.data = data;
        }

        public DataEntity getData() {
            return data;
        }

        /**
         * Second statistics tree with the same accessor set as Data, but every row type is nested
         * here, so Data and DataEntity lists cannot be assigned to each other and copying between
         * them goes field by field.
         */
        public static class DataEntity {

            /**
             * Same scalar layout as Data: ratios as String, fuel figures as double, counts and
             * distances as int, each stored as given.
             */
            private String totalFuelConsumptionRatio;
            private double totalFuelConsumption;
            private int totalVehicleCount;
            private int totalVehicleCountChange;
            private String totalFuelExpenseRatio;
            /**
             * Not derived from totalDistanceCount and prevTotalDistanceCount; it stays 0 until its
             * setter runs.
             */
            private int totalDistanceCountChange;
            private double totalFuelExpense;
            private String totalVehicleCountRatio;
            private String totalDistanceCountRatio;
            private int prevTotalDistanceCount;
            private int totalDistanceCount;
            private int prevVehicleCount;
            private List<FuelExpensesEntity> fuelExpenses;
            private List<MostFuelConsumedEntity> mostFuelConsumed;
            private List<FuelConsumptionsEntity> fuelConsumptions;
            private List<DistanceCountsEntity> distanceCounts;
            private List<VehicleCountsEntity> vehicleCounts;
            private List<PrevVehicleStatEntity> prevVehicleStat;
            private List<PrevprevVehicleStatEntity> prevprevVehicleStat;
            private List<CurVehicleStatEntity> curVehicleStat;
            private List<LeastFuelConsumedEntity> leastFuelConsumed;

            public void setTotalFuelConsumptionRatio(String totalFuelConsumptionRatio) {
                this.totalFuelConsumptionRatio = totalFuelConsumptionRatio;
            }

            public void setTotalFuelConsumption(double totalFuelConsumption) {
                this.totalFuelConsumption = totalFuelConsumption;
            }

            /**
             * Expects RtnEntity.DataEntity.FuelExpensesEntity elements and stores the list
             * reference without copying.
             */
            public void setFuelExpenses(List<FuelExpensesEntity> fuelExpenses) {
                this.fuelExpenses = fuelExpenses;
            }

            public void setMostFuelConsumed(List<MostFuelConsumedEntity> mostFuelConsumed) {
                this.mostFuelConsumed = mostFuelConsumed;
            }

            public void setFuelConsumptions(List<FuelConsumptionsEntity> fuelConsumptions) {
                this.fuelConsumptions = fuelConsumptions;
            }

            public void setDistanceCounts(List<DistanceCountsEntity> distanceCounts) {
                this.distanceCounts = distanceCounts;
            }

            public void setVehicleCounts(List<VehicleCountsEntity> vehicleCounts) {
                this.vehicleCounts = vehicleCounts;
            }

            public void setTotalVehicleCount(int totalVehicleCount) {
                this.totalVehicleCount = totalVehicleCount;
            }

            /**
             * Takes the PrevVehicleStatEntity declared inside DataEntity, whose fields are all
             * lowercase, unlike the camel-case fields of Data.PrevVehicleStatEntity.
             */
            public void setPrevVehicleStat(List<PrevVehicleStatEntity> prevVehicleStat) {
                this.prevVehicleStat = prevVehicleStat;
            }

            public void setTotalVehicleCountChange(int totalVehicleCountChange) {
                this.totalVehicleCountChange = totalVehicleCountChange;
            }

            public void setTotalFuelExpenseRatio(String totalFuelExpenseRatio) {
                this.totalFuelExpenseRatio = totalFuelExpenseRatio;
            }

            public void setPrevprevVehicleStat(List<PrevprevVehicleStatEntity> prevprevVehicleStat) {
                this.prevprevVehicleStat = prevprevVehicleStat;
            }

            public void setTotalDistanceCountChange(int totalDistanceCountChange) {
                this.totalDistanceCountChange = totalDistanceCountChange;
            }

            public void setTotalFuelExpense(double totalFuelExpense) {
                this.totalFuelExpense = totalFuelExpense;
            }

            public void setTotalVehicleCountRatio(String totalVehicleCountRatio) {
                this.totalVehicleCountRatio = totalVehicleCountRatio;
            }

            public void setTotalDistanceCountRatio(String totalDistanceCountRatio) {
                this.totalDistanceCountRatio = totalDistanceCountRatio;
            }

            public void setPrevTotalDistanceCount(int prevTotalDistanceCount) {
                this.prevTotalDistanceCount = prevTotalDistanceCount;
            }

            public void setTotalDistanceCount(int totalDistanceCount) {
                this.totalDistanceCount = totalDistanceCount;
            }

            public void setCurVehicleStat(List<CurVehicleStatEntity> curVehicleStat) {
                this.curVehicleStat = curVehicleStat;
            }

            public void setLeastFuelConsumed(List<LeastFuelConsumedEntity> leastFuelConsumed) {
                this.leastFuelConsumed = leastFuelConsumed;
            }

            public void setPrevVehicleCount(int prevVehicleCount) {
                this.prevVehicleCount = prevVehicleCount;
            }

            public String getTotalFuelConsumptionRatio() {
                return totalFuelConsumptionRatio;
            }

            public double getTotalFuelConsumption() {
                return totalFuelConsumption;
            }

            /**
             * Returns the stored list, or null if setFuelExpenses was never called.
             */
            public List<FuelExpensesEntity> getFuelExpenses() {
                return fuelExpenses;
            }

            public List<MostFuelConsumedEntity> getMostFuelConsumed() {
                return mostFuelConsumed;
            }

            public List<FuelConsumptionsEntity> getFuelConsumptions() {
                return fuelConsumptions;
            }

            public List<DistanceCountsEntity> getDistanceCounts() {
                return distanceCounts;
            }

            public List<VehicleCountsEntity> getVehicleCounts() {
                return vehicleCounts;
            }

            public int getTotalVehicleCount() {
                return totalVehicleCount;
            }

            public List<PrevVehicleStatEntity> getPrevVehicleStat() {
                return prevVehicleStat;
            }

            public int getTotalVehicleCountChange() {
                return totalVehicleCountChange;
            }

            public String getTotalFuelExpenseRatio() {
                return totalFuelExpenseRatio;
            }

            public List<PrevprevVehicleStatEntity> getPrevprevVehicleStat() {
                return prevprevVehicleStat;
            }

            public int getTotalDistanceCountChange() {
                return totalDistanceCountChange;
            }

            public double getTotalFuelExpense() {
                return totalFuelExpense;
            }

            public String getTotalVehicleCountRatio() {
                return totalVehicleCountRatio;
            }

            public String getTotalDistanceCountRatio() {
                return totalDistanceCountRatio;
            }

            public int getPrevTotalDistanceCount() {
                return prevTotalDistanceCount;
            }

            public int getTotalDistanceCount() {
                return totalDistanceCount;
            }

            /**
             * Returns rows of DataEntity.CurVehicleStatEntity, where every accessor pair has its
             * own matching field.
             */
            public List<CurVehicleStatEntity> getCurVehicleStat() {
                return curVehicleStat;
            }

            public List<LeastFuelConsumedEntity> getLeastFuelConsumed() {
                return leastFuelConsumed;
            }

            public int getPrevVehicleCount() {
                return prevVehicleCount;
            }

            /**
             * Fuel expense row of this tree, with the same fields and accessor-to-field mapping as
             * Data.FuelExpensesEntity, including department names stored in deptName.
             */
            public static class FuelExpensesEntity {
                private double oilMoney;
                private String oilMoneyRatio;
                private String deptName;
                private double lastOilMoney;

                public void setOilmoneyratio(String oilMoneyRatio) {
                    this.oilMoneyRatio = oilMoneyRatio;
                }

                /**
                 * The department name is stored in deptName behind the surdeptname accessor names.
                 */
                public void setSurdeptname(String deptName) {
                    this.deptName = deptName;
                }

                public void setLastoilmoney(double lastOilMoney) {
                    this.lastOilMoney = lastOilMoney;
                }

                public void setOilmoney(double oilMoney) {
                    this.oilMoney = oilMoney;
                }

                public String getOilmoneyratio() {
                    return oilMoneyRatio;
                }

                public String getSurdeptname() {
                    return deptName;
                }

                public double getLastoilmoney() {
                    return lastOilMoney;
                }

                public double getOilmoney() {
                    return oilMoney;
                }

            }

            /**
             * Per-vehicle row whose vehiclecard accessors store into vehicleName and whose
             * oilmileage accessors store into oilMileage; this mapping differs from
             * Data.MostFuelConsumedEntity, which uses lowercase field names.
             */
            public static class MostFuelConsumedEntity {
                private double oilMileage;
                private String vehicleName;

                /**
                 * Stores the vehicle identifier in vehicleName; getVehiclecard reads it back
                 * unchanged, null included.
                 */
                public void setVehiclecard(String vehicleName) {
                    this.vehicleName = vehicleName;
                }

                public void setOilmileage(double oilMileage) {
                    this.oilMileage = oilMileage;
                }

                public String getVehiclecard() {
                    return vehicleName;
                }

                public double getOilmileage() {
                    return oilMileage;
                }

            }

            /**
             * Fuel quantity row whose fields use the same lowercase names as its accessors, so
             * field-based and accessor-based tools agree on the names here.
             */
            public static class FuelConsumptionsEntity {
                private String surdeptname;
                private double oilnumber;
                private double lastoilnumber;
                private String oilnumberratio;

                public void setSurdeptname(String surdeptname) {
                    this.surdeptname = surdeptname;
                }

                public void setOilnumber(double oilnumber) {
                    this.oilnumber = oilnumber;
                }

                public void setLastoilnumber(double lastoilnumber) {
                    this.lastoilnumber = lastoilnumber;
                }

                /**
                 * Ratio stays a String; nothing compares it with oilnumber or lastoilnumber.
                 */
                public void setOilnumberratio(String oilnumberratio) {
                    this.oilnumberratio = oilnumberratio;
                }

                public String getSurdeptname() {
                    return surdeptname;
                }

                public double getOilnumber() {
                    return oilnumber;
                }

                public double getLastoilnumber() {
                    return lastoilnumber;
                }

                public String getOilnumberratio() {
                    return oilnumberratio;
                }

            }

            /**
             * Distance row with lowercase fields matching the accessors; mileageChange stays 0
             * unless set, whatever mileage and lastmileage hold.
             */
            public static class DistanceCountsEntity {
                private String surdeptname;
                private int mileage;
                private int lastmileage;
                private int mileageChange;
                private String mileageratio;

                public void setSurdeptname(String surdeptname) {
                    this.surdeptname = surdeptname;
                }

                public void setMileage(int mileage) {
                    this.mileage = mileage;
                }

                public void setLastmileage(int lastmileage) {
                    this.lastmileage = lastmileage;
                }

                /**
                 * Only accessor pair in this row with camel case, matching its field
                 * mileageChange.
                 */
                public void setMileageChange(int mileageChange) {
                    this.mileageChange = mileageChange;
                }

                public void setMileageratio(String mileageratio) {
                    this.mileageratio = mileageratio;
                }

                public String getSurdeptname() {
                    return surdeptname;
                }

                public int getMileage() {
                    return mileage;
                }

                public int getLastmileage() {
                    return lastmileage;
                }

                public int getMileageChange() {
                    return mileageChange;
                }

                public String getMileageratio() {
                    return mileageratio;
                }

            }

            /**
             * Vehicle count row with the same camel-case fields and lowercase accessors as
             * Data.VehicleCountsEntity; carNumChange is stored, not computed.
             */
            public static class VehicleCountsEntity {
                private String carNumsRatio;
                private String deptName;
                private int carNums;
                private int lastCarNums;
                private int carNumChange;

                public void setCarnumsratio(String carNumsRatio) {
                    this.carNumsRatio = carNumsRatio;
                }

                /**
                 * Stores the department name into deptName rather than a field named surdeptname.
                 */
                public void setSurdeptname(String deptName) {
                    this.deptName = deptName;
                }

                public void setCarnums(int carNums) {
                    this.carNums = carNums;
                }

                public void setLastcarnums(int lastCarNums) {
                    this.lastCarNums = lastCarNums;
                }

                public void setCarNumChange(int carNumChange) {
                    this.carNumChange = carNumChange;
                }

                public String getCarnumsratio() {
                    return carNumsRatio;
                }

                public String getSurdeptname() {
                    return deptName;
                }

                public int getCarnums() {
                    return carNums;
                }

                public int getLastcarnums() {
                    return lastCarNums;
                }

                public int getCarNumChange() {
                    return carNumChange;
                }

            }

            /**
             * Previous-period stat row whose fields all share their accessors' lowercase names, so
             * each setter and getter pair round-trips one field.
             */
            public static class PrevVehicleStatEntity {
                private String surdeptname;
                private int caroutnum;
                private int carmileagenum;
                private int cartimenum;

                public void setSurdeptname(String surdeptname) {
                    this.surdeptname = surdeptname;
                }

                public void setCaroutnum(int caroutnum) {
                    this.caroutnum = caroutnum;
                }

                public void setCarmileagenum(int carmileagenum) {
                    this.carmileagenum = carmileagenum;
                }

                public void setCartimenum(int cartimenum) {
                    this.cartimenum = cartimenum;
                }

                public String getSurdeptname() {
                    return surdeptname;
                }

                public int getCaroutnum() {
                    return caroutnum;
                }

                public int getCarmileagenum() {
                    return carmileagenum;
                }

                public int getCartimenum() {
                    return cartimenum;
                }

            }

            /**
             * Period-before-previous row using camel-case fields and a deptName field behind the
             * surdeptname accessors, unlike the lowercase fields of PrevVehicleStatEntity just
             * above.
             */
            public static class PrevprevVehicleStatEntity {
                private String deptName;
                private int carOutNum;
                private int carMileageNum;
                private int carTimeNum;

                public void setSurdeptname(String deptName) {
                    this.deptName = deptName;
                }

                public void setCaroutnum(int carOutNum) {
                    this.carOutNum = carOutNum;
                }

                public void setCarmileagenum(int carMileageNum) {
                    this.carMileageNum = carMileageNum;
                }

                public void setCartimenum(int carTimeNum) {
                    this.carTimeNum = carTimeNum;
                }

                public String getSurdeptname() {
                    return deptName;
                }

                public int getCaroutnum() {
                    return carOutNum;
                }

                public int getCarmileagenum() {
                    return carMileageNum;
                }

                public int getCartimenum() {
                    return carTimeNum;
                }

            }

            /**
             * Current-period row in this tree; each accessor pair has its own field, so
             * setCartimenum(8) makes getCartimenum return 8 through carTimeNum while the mileage
             * value stays in carMileageNum.
             */
            public static class CurVehicleStatEntity {
                private String deptName;
                private int caroutnum;
                private int carMileageNum;
                private int carTimeNum;

                public void setSurdeptname(String deptName) {
                    this.deptName = deptName;
                }

                /**
                 * Writes the lowercase caroutnum field, while the mileage and time fields in this
                 * row are camel case.
                 */
                public void setCaroutnum(int caroutnum) {
                    this.caroutnum = caroutnum;
                }

                public void setCarmileagenum(int carMileageNum) {
                    this.carMileageNum = carMileageNum;
                }

                public void setCartimenum(int carTimeNum) {
                    this.carTimeNum = carTimeNum;
                }

                public String getSurdeptname() {
                    return deptName;
                }

                public int getCaroutnum() {
                    return caroutnum;
                }

                public int getCarmileagenum() {
                    return carMileageNum;
                }

                public int getCartimenum() {
                    return carTimeNum;
                }

            }

            /**
             * Per-vehicle row whose lowercase fields match its accessors, the reverse of the Data
             * tree, where MostFuelConsumedEntity uses lowercase fields and LeastFuelConsumedEntity
             * stores into vehicleName.
             */
            public static class LeastFuelConsumedEntity {
                private double oilmileage;
                private String vehiclecard;

                public void setVehiclecard(String vehiclecard) {
                    this.vehiclecard = vehiclecard;
                }

                /**
                 * Any double is accepted; rows are kept in the order of the list supplied to
                 * setLeastFuelConsumed, and nothing here sorts them by this value.
                 */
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
    }

    public static class ReqEntity {

    }
}
