/*
 * A serializable data holder for one vehicle-use request and the screens built around it. It
 * carries the request details, approval-flow and dispatch data, lists of related beans, and paging
 * parameters. The fields page and rows drive the paging: getFromIndex and getToIndex recompute and
 * store the fromIndex and toIndex fields each time they are read. Several getter/setter pairs
 * expose a field under a different property name, for example deptName as orgName and vehicleName
 * as vehicleCard. getVehicleCard falls back to carname when no vehicle name is set. Only toString
 * reads across many fields at once, and it prints the stored paging indexes rather than
 * recomputing them.
 */
package com.valtevio.car.paidanbean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape, and
 * adding or removing a field changes that id.
 */
public class UseCarApproval implements Serializable {
    private int id;
    private int status;// 申请流程状态
    private String carusers;// 用车人
    private String carname;// 车辆名称
    private String approver;// 审批人
    private String startDate;// 开始日期
    private String endDate;// 结束日期
    private String startTime;// 开始用车时间
    private String endTime;// 结束用车时间
    private String carReason;// 用车事由
    private String remark;// 备注
    private String createtime;// 创建时间
    private String createccount;// 创建人id
    private String carType;//车辆类型
    private String startSite;//用车起点地址
    private String endSite;//用车终点地址

    private int procedureID;//流程定义ID
    /**
     * orgId is held apart from deptName; the two are not linked anywhere in this class.
     */
    private int orgId;
    /**
     * Read and written through getOrgName and setOrgName, so the bean property is orgName, not
     * deptName.
     */
    private String deptName;
    /**
     * Exposed as the carUserName property through getCarUserName and setCarUserName.
     */
    private String nickName;
    private String phoneNumber;
    /**
     * Exposed as the vehicleCard property; while it is null, getVehicleCard returns carname
     * instead.
     */
    private String vehicleName;
    private String approvalFlow;
    private String approvalFlowUser;
    private String distributor;
    private String distributorUser;
    private int companyID;
    private String authorize;
    private String buState;
    private int distributType;
    private int nodeid;
    private int nextnodeid;
    private int dispatchConflict;
    private int useCarConflict;
    /**
     * Exposed as the records property through getRecords and setRecords.
     */
    private List<WeibaoApproval> delPeopleList;
    /**
     * Starts at 0 and is only changed through setAllSize.
     */
    private int allSize = 0;
    private String idstr;//查询id字符串用于获取派单信息
    /**
     * Defaults give the first page of ten rows, so a bean used without setting them reads rows 0
     * to 10.
     */
    private int page = 1;
    private int rows = 10;
    /**
     * These starting values match what the getters compute for page 1 and rows 10. The getters
     * overwrite them from page and rows on every read.
     */
    private int fromIndex = 0;
    private int toIndex = 10;
    private String orderby; // 操作类型 升序、降序
    /**
     * Exposed as the approvalList property through getApprovalList and setApprovalList, not under
     * the field name.
     */
    private List<YongCheApproval> approverList;   // 审批节点
    private int acpplyId;        // 节点上的申请信息ID
    private boolean hasPower;    // 是否有审批权限
    private String vehicleType; // 车辆类型
    private List<YongCheBean> remarkLists;
    private int pcType;  // 派车类型
    private String driverInfo;     // 驾驶人信息
    private int driverId;     // 驾驶人ID
    private String userId;    // 用户ID
    private List<CarDriverBean> carDriverBeanList; //车辆驾驶人集合
    /**
     * Only a getter is declared, so within this class the flag keeps its default false.
     */
    private boolean newFlowFlag;
    /**
     * The four coordinate fields are strings with getters only; nothing in this class assigns
     * them, so they stay null unless set from outside the setter path.
     */
    private String endLat;       //结束坐标
    private String endLng;       //结束坐标
    private String startLat;       //开始坐标
    private String startLng;       //开始坐标
    private String approverRole;
    private String waypoints;//途径点地址
    private int vehicleId;
    private int useNumber;//用车天数
    private int deptId;//申请人部门ID

    public String getStartLat() {
        return startLat;
    }

    public String getStartLng() {
        return startLng;
    }

    public String getEndLat() {
        return endLat;
    }

    public String getEndLng() {
        return endLng;
    }

    public boolean isNewFlowFlag() {
        return newFlowFlag;
    }

    public List<CarDriverBean> getCarDriverBeanList() {
        return carDriverBeanList;
    }

    public void setCarDriverBeanList(List<CarDriverBean> carDriverBeanList) {
        this.carDriverBeanList = carDriverBeanList;
    }

    public int getDriverId() {
        return driverId;
    }

    public void setDriverId(int driverId) {
        this.driverId = driverId;
    }

    public int getPcType() {
        return pcType;
    }

    public void setPcType(int pcType) {
        this.pcType = pcType;
    }

    public int getDeptId() {
        return deptId;
    }

    public void setDeptId(int deptId) {
        this.deptId = deptId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getUseNumber() {
        return useNumber;
    }

    public void setUseNumber(int useNumber) {
        this.useNumber = useNumber;
    }

    public String getApproverRole() {
        return approverRole;
    }

    public void setApproverRole(String approverRole) {
        this.approverRole = approverRole;
    }

    public String getWaypoints() {
        return waypoints;
    }

    public void setWaypoints(String waypoints) {
        this.waypoints = waypoints;
    }

    public int getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(int vehicleId) {
        this.vehicleId = vehicleId;
    }

    public String getDriverInfo() {
        return driverInfo;
    }

    public void setDriverInfo(String driverInfo) {
        this.driverInfo = driverInfo;
    }

    /**
     * Returns the field approverList under the property name approvalList; setApprovalList writes
     * the same field.
     */
    public List<YongCheApproval> getApprovalList() {
        return approverList;
    }
    public List<YongCheBean> getRemarkLists() {
        return remarkLists;
    }
    public void setRemarkLists(List<YongCheBean> remarkLists) {
        this.remarkLists = remarkLists;
    }

    public void setApprovalList(List<YongCheApproval> approvalList) {
        this.approverList = approvalList;
    }

    public int getAcpplyId() {
        return acpplyId;
    }

    public void setAcpplyId(int acpplyId) {
        this.acpplyId = acpplyId;
    }

    public boolean isHasPower() {
        return hasPower;
    }

    public void setHasPower(boolean hasPower) {
        this.hasPower = hasPower;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCarusers() {
        return carusers;
    }

    public void setCarusers(String carusers) {
        this.carusers = carusers;
    }

    public String getCarname() {
        return carname;
    }

    public void setCarname(String carname) {
        this.carname = carname;
    }

    public String getApprover() {
        return approver;
    }

    public void setApprover(String approver) {
        this.approver = approver;
    }

    /**
     * This pair maps the field startDate to the property startdate. The enddate, starttime,
     * endtime, vehicletype, carreason, remarks, startplace and endplace pairs below rename their
     * fields the same way.
     */
    public String getStartdate() {
        return startDate;
    }

    public void setStartdate(String startdate) {
        this.startDate = startdate;
    }

    public String getEnddate() {
        return endDate;
    }

    public void setEnddate(String enddate) {
        this.endDate = enddate;
    }

    public String getStarttime() {
        return startTime;
    }

    public void setStarttime(String starttime) {
        this.startTime = starttime;
    }

    public String getEndtime() {
        return endTime;
    }

    public void setEndtime(String endtime) {
        this.endTime = endtime;
    }

    public String getVehicletype() {
        return vehicleType;
    }

    public void setVehicletype(String vehicletype) {
        this.vehicleType = vehicletype;
    }

    public String getCarreason() {
        return carReason;
    }

    public void setCarreason(String carreason) {
        this.carReason = carreason;
    }

    /**
     * The field is remark, but the property is remarks.
     */
    public String getRemarks() {
        return remark;
    }

    public void setRemarks(String remarks) {
        this.remark = remarks;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getCreateccount() {
        return createccount;
    }

    public void setCreateccount(String createccount) {
        this.createccount = createccount;
    }

    public int getAllSize() {
        return allSize;
    }

    public void setAllSize(int allSize) {
        this.allSize = allSize;
    }

    public String getIdstr() {
        return idstr;
    }

    public void setIdstr(String idstr) {
        this.idstr = idstr;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getRows() {
        return rows;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    /**
     * Computes the zero-based offset of the first row of the current page and stores it before
     * returning. For example, page 3 with rows 10 gives (3 - 1) * 10 = 20. Page 0 would give -10,
     * so page must be at least 1 for a non-negative offset.
     */
    public int getFromIndex() {
        fromIndex = (page - 1) * rows;
        return fromIndex;
    }

    /**
     * A value set here lasts only until the next getFromIndex call, which recomputes it from page
     * and rows.
     */
    public void setFromIndex(int fromIndex) {
        this.fromIndex = fromIndex;
    }

    /**
     * Computes the end of the current page as page * rows and stores it. Page 3 with rows 10 gives
     * 30, so with getFromIndex the range is 20 to 30. The difference from fromIndex equals rows
     * unless the int products overflow.
     */
    public int getToIndex() {
        toIndex = page * rows;
        return toIndex;
    }

    /**
     * Like setFromIndex, this value is replaced by the next getToIndex call.
     */
    public void setToIndex(int toIndex) {
        this.toIndex = toIndex;
    }

    public String getOrderby() {
        return orderby;
    }

    public void setOrderby(String orderby) {
        this.orderby = orderby;
    }

    /**
     * Returns deptName, so the organisation name and the department name share one field.
     */
    public String getOrgName() {
        return deptName;
    }

    public void setOrgName(String orgName) {
        this.deptName = orgName;
    }

    /**
     * Returns nickName; setCarUserName writes the same field.
     */
    public String getCarUserName() {
        return nickName;
    }

    public void setCarUserName(String carUserName) {
        this.nickName = carUserName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * Prefers vehicleName and uses carname only when vehicleName is null. With vehicleName null
     * and carname set, the card shows the car name. An empty vehicleName is still returned as is.
     */
    public String getVehicleCard() {
        if (vehicleName == null) {
            return carname;
        }
        return vehicleName;
    }

    /**
     * Passing null brings back the carname fallback in getVehicleCard.
     */
    public void setVehicleCard(String vehicleCard) {
        this.vehicleName = vehicleCard;
    }

    public String getApprovalFlow() {
        return approvalFlow;
    }

    public void setApprovalFlow(String approvalFlow) {
        this.approvalFlow = approvalFlow;
    }

    public String getDistributor() {
        return distributor;
    }

    public void setDistributor(String distributor) {
        this.distributor = distributor;
    }

    /**
     * Returns delPeopleList under the property name records.
     */
    public List<WeibaoApproval> getRecords() {
        return delPeopleList;
    }

    public void setRecords(List<WeibaoApproval> records) {
        this.delPeopleList = records;
    }

    public int getDispatchConflict() {
        return dispatchConflict;
    }

    public void setDispatchConflict(int dispatchConflict) {
        this.dispatchConflict = dispatchConflict;
    }

    public int getUseCarConflict() {
        return useCarConflict;
    }

    public void setUseCarConflict(int useCarConflict) {
        this.useCarConflict = useCarConflict;
    }

    public int getCompanyID() {
        return companyID;
    }

    public void setCompanyID(int companyID) {
        this.companyID = companyID;
    }

    public String getAuthorize() {
        return authorize;
    }

    public void setAuthorize(String authorize) {
        this.authorize = authorize;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getStartplace() {
        return startSite;
    }

    public void setStartplace(String startplace) {
        this.startSite = startplace;
    }

    public String getEndplace() {
        return endSite;
    }

    public void setEndplace(String endplace) {
        this.endSite = endplace;
    }

    public int getProcedureID() {
        return procedureID;
    }

    public void setProcedureID(int procedureID) {
        this.procedureID = procedureID;
    }

    public int getOrgId() {
        return orgId;
    }

    public void setOrgId(int orgId) {
        this.orgId = orgId;
    }

    public String getApprovalFlowUser() {
        return approvalFlowUser;
    }

    public void setApprovalFlowUser(String approvalFlowUser) {
        this.approvalFlowUser = approvalFlowUser;
    }

    public String getDistributorUser() {
        return distributorUser;
    }

    public void setDistributorUser(String distributorUser) {
        this.distributorUser = distributorUser;
    }

    public int getNodeid() {
        return nodeid;
    }

    public void setNodeid(int nodeid) {
        this.nodeid = nodeid;
    }

    public String getBuState() {
        return buState;
    }

    public void setBuState(String buState) {
        this.buState = buState;
    }

    public int getDistributType() {
        return distributType;
    }

    public void setDistributType(int distributType) {
        this.distributType = distributType;
    }

    public int getNextnodeid() {
        return nextnodeid;
    }

    public void setNextnodeid(int nextnodeid) {
        this.nextnodeid = nextnodeid;
    }

    /**
     * Prints fromIndex and toIndex as stored, so they reflect the last getter call or setter, not
     * page and rows directly. The output covers fields up to orderby. Later fields, such as the
     * approval list, coordinates and driver data, do not appear.
     */
    @Override
    public String toString() {
        return "UseCarApproval{" +
                "id=" + id +
                ", status=" + status +
                ", carusers='" + carusers + '\'' +
                ", carname='" + carname + '\'' +
                ", approver='" + approver + '\'' +
                ", startdate='" + startDate + '\'' +
                ", enddate='" + endDate + '\'' +
                ", starttime='" + startTime + '\'' +
                ", endtime='" + endTime + '\'' +
                ", vehicletype='" + vehicleType + '\'' +
                ", carreason='" + carReason + '\'' +
                ", remarks='" + remark + '\'' +
                ", createtime=" + createtime +
                ", createccount='" + createccount + '\'' +
                ", carType='" + carType + '\'' +
                ", startplace='" + startSite + '\'' +
                ", endplace='" + endSite + '\'' +
                ", procedureID=" + procedureID +
                ", orgId=" + orgId +
                ", orgName='" + deptName + '\'' +
                ", carUserName='" + nickName + '\'' +
                ", phoneNumber='" + phoneNumber + '\'' +
                ", vehicleCard='" + vehicleName + '\'' +
                ", approvalFlow='" + approvalFlow + '\'' +
                ", approvalFlowUser='" + approvalFlowUser + '\'' +
                ", distributor='" + distributor + '\'' +
                ", distributorUser='" + distributorUser + '\'' +
                ", companyID=" + companyID +
                ", authorize='" + authorize + '\'' +
                ", buState='" + buState + '\'' +
                ", distributType=" + distributType +
                ", nodeid=" + nodeid +
                ", nextnodeid=" + nextnodeid +
                ", dispatchConflict=" + dispatchConflict +
                ", useCarConflict=" + useCarConflict +
                ", records=" + delPeopleList +
                ", allSize=" + allSize +
                ", idstr='" + idstr + '\'' +
                ", page=" + page +
                ", rows=" + rows +
                ", fromIndex=" + fromIndex +
                ", toIndex=" + toIndex +
                ", orderby='" + orderby + '\'' +
                '}';
    }
}
