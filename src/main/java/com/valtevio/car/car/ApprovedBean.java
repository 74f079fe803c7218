/*
 * Wraps a list of approval records under the single property Approved. Each ApprovedEntity holds
 * one record's workflow fields (flow, node, approver, status), fuel-record fields and paging
 * values as plain settable fields. There is no logic beyond getters and setters, so every value is
 * exactly what was last set or mapped in.
 */
package com.valtevio.car.car;

import java.util.List;

public class ApprovedBean {

    /**
     * The field name keeps its capital A. Anything that maps by field name has to use that exact
     * case.
     */
    private List<ApprovedEntity> Approved;

    /**
     * Stores the given list reference as is, so later changes to that list show up here.
     */
    public void setApproved(List<ApprovedEntity> Approved) {
        this.Approved = Approved;
    }

    /**
     * Returns null until a list has been set or mapped in.
     */
    public List<ApprovedEntity> getApproved() {
        return Approved;
    }

    /**
     * Static nested type, so records can be created without an ApprovedBean instance.
     */
    public static class ApprovedEntity {

        /**
         * Two vehicle-card strings are kept side by side and never combined or compared here.
         */
        private String vehiclecard;
        /**
         * Primitive int, so a missing id reads 0 rather than null, unlike idstr below.
         */
        private int id;
        private String vehiclecardttwo;
        /**
         * Node name, all nodes and node id describe the record's place in an approval flow. They
         * are stored independently, and nothing here keeps them consistent.
         */
        private String nodename;
        private String allnodes;
        private String dealremark;
        private String remark;
        private String result;
        private String flowresults;
        private String flowname;
        private String account;
        private String deptname;
        private String copyperson;
        /**
         * Status-like values (approvalStatus, audstate, result, flowresults) are free-form
         * strings. No set of allowed values is enforced in this class.
         */
        private String approvalStatus;
        private String idstr;
        /**
         * Start and end dates are plain strings with no parsing, so sorting or comparing them
         * depends on their text form.
         */
        private String endDate;
        private String flowkey;
        private String startDate;
        private String approver;
        private String audstate;
        /**
         * The fuel-record values, including price, sum and date, are all strings. Any arithmetic
         * needs parsing first, and this class does none.
         */
        private String oildate;
        private String oiladdr;
        private String oilunitprice;
        private String oiltype;
        private String oilcode;
        private String oilno;
        private String oilsum;
        /**
         * allSize, fromIndex and toIndex are ints that default to 0. Nothing checks that fromIndex
         * is at most toIndex or that either is within allSize.
         */
        private int allSize;
        private int fromIndex;
        private int toIndex;

        /**
         * The ordering value is stored as a string, not interpreted here.
         */
        private String orderby;

        /**
         * page and rows default to 0 when unset. Any paging built on them must handle that case.
         */
        private int page;
        private int rows;
        /**
         * The department and check-account strings are free-form, like the other identity fields,
         * and are not validated.
         */
        private String surdeptname;
        private String checkaccount;
        private int nodeid;

        public void setIdstr(String idstr) {
            this.idstr = idstr;
        }

        public void setDealremark(String dealremark) {
            this.dealremark = dealremark;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public void setCopyperson(String copyperson) {
            this.copyperson = copyperson;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public void setFlowresults(String flowresults) {
            this.flowresults = flowresults;
        }

        public void setCheckaccount(String checkaccount) {
            this.checkaccount = checkaccount;
        }

        public void setAudstate(String audstate) {
            this.audstate = audstate;
        }

        /**
         * Setting id does not touch idstr. The two are separate fields and can disagree.
         */
        public void setId(int id) {
            this.id = id;
        }

        public void setNodeid(int nodeid) {
            this.nodeid = nodeid;
        }

        public void setOilsum(String oilsum) {
            this.oilsum = oilsum;
        }

        public void setFromIndex(int fromIndex) {
            this.fromIndex = fromIndex;
        }

        public void setOilcode(String oilcode) {
            this.oilcode = oilcode;
        }

        public void setOilno(String oilno) {
            this.oilno = oilno;
        }

        public void setApprovalStatus(String approvalStatus) {
            this.approvalStatus = approvalStatus;
        }

        public void setApprover(String approver) {
            this.approver = approver;
        }

        public void setOildate(String oildate) {
            this.oildate = oildate;
        }

        public void setVehiclecard(String vehiclecard) {
            this.vehiclecard = vehiclecard;
        }

        public void setAllSize(int allSize) {
            this.allSize = allSize;
        }

        public void setOiladdr(String oiladdr) {
            this.oiladdr = oiladdr;
        }

        public void setToIndex(int toIndex) {
            this.toIndex = toIndex;
        }

        public void setOilunitprice(String oilunitprice) {
            this.oilunitprice = oilunitprice;
        }

        public void setOiltype(String oiltype) {
            this.oiltype = oiltype;
        }

        public void setSurdeptname(String surdeptname) {
            this.surdeptname = surdeptname;
        }

        public void setOrderby(String orderby) {
            this.orderby = orderby;
        }

        public void setFlowkey(String flowkey) {
            this.flowkey = flowkey;
        }

        public void setRows(int rows) {
            this.rows = rows;
        }

        public void setVehiclecardttwo(String vehiclecardttwo) {
            this.vehiclecardttwo = vehiclecardttwo;
        }

        public void setDeptname(String deptname) {
            this.deptname = deptname;
        }

        public void setAllnodes(String allnodes) {
            this.allnodes = allnodes;
        }

        public void setNodename(String nodename) {
            this.nodename = nodename;
        }

        public void setFlowname(String flowname) {
            this.flowname = flowname;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public String getIdstr() {
            return idstr;
        }

        public String getDealremark() {
            return dealremark;
        }

        public String getEndDate() {
            return endDate;
        }

        public String getCopyperson() {
            return copyperson;
        }

        public String getRemark() {
            return remark;
        }

        public String getResult() {
            return result;
        }

        public String getFlowresults() {
            return flowresults;
        }

        public String getCheckaccount() {
            return checkaccount;
        }

        public String getAudstate() {
            return audstate;
        }

        /**
         * Reads 0 when no id was set, so 0 cannot be told apart from an absent id.
         */
        public int getId() {
            return id;
        }

        public int getNodeid() {
            return nodeid;
        }

        public String getOilsum() {
            return oilsum;
        }

        public int getFromIndex() {
            return fromIndex;
        }

        public String getOilcode() {
            return oilcode;
        }

        public String getOilno() {
            return oilno;
        }

        public String getApprovalStatus() {
            return approvalStatus;
        }

        public String getApprover() {
            return approver;
        }

        public String getOildate() {
            return oildate;
        }

        /**
         * Returns the first vehicle card only. The second one is read through getVehiclecardttwo.
         */
        public String getVehiclecard() {
            return vehiclecard;
        }

        public int getAllSize() {
            return allSize;
        }

        public String getOiladdr() {
            return oiladdr;
        }

        public int getToIndex() {
            return toIndex;
        }

        public String getOilunitprice() {
            return oilunitprice;
        }

        public String getOiltype() {
            return oiltype;
        }

        public String getSurdeptname() {
            return surdeptname;
        }

        public String getOrderby() {
            return orderby;
        }

        public String getFlowkey() {
            return flowkey;
        }

        public int getRows() {
            return rows;
        }

        public String getVehiclecardttwo() {
            return vehiclecardttwo;
        }

        public String getDeptname() {
            return deptname;
        }

        public String getAllnodes() {
            return allnodes;
        }

        public String getNodename() {
            return nodename;
        }

        public String getFlowname() {
            return flowname;
        }

        /**
         * Returns the stored page number as is, with no lower bound applied.
         */
        public int getPage() {
            return page;
        }

        public String getAccount() {
            return account;
        }

        public String getStartDate() {
            return startDate;
        }
    }
}
