/*
 * Describes one custom form field. It holds the field's identity and display settings: business
 * table, field key and label, field and data type, required and show flags, ordering and
 * precision. It also holds the value being edited and many extra slots that a vehicle form fills
 * for this field, such as driver and department IDs, dashboard mileage, fuel amount, price and
 * card, before and after fueling photos, maintenance cycle and cost, and attached ZFileBean files.
 * StartCarBean carries a list of these, and toString logs only the definition part.
 */
package com.valtevio.car.car;

import com.zp.z_file.content.ZFileBean;

import java.io.Serializable;
import java.util.List;

/**
 * 自定义字段表单
 */
public class SysFieldForm implements Serializable {

    /**
     * Fixed at 1L so that serialized instances stay readable when compatible fields are added; the
     * static getter at the end of the class returns it.
     */
    private static final long serialVersionUID = 1L;

    /**
     * ID
     */
    private Long id;

    /**
     * 业务表
     */
    private String bizType;

    /**
     * 字段标识
     */
    private String fieldName;

    /**
     * 字段名称(前台展示)
     */
    private String fieldLabel;

    /**
     * Starts as an empty string instead of null, so reading it before any setValue call gives a
     * non-null String; setValue(null) can still store null.
     */
    private String value = ""; // filed的值 用于编辑

    /**
     * Stays 0 until setType runs, which is none of the codes the comment lists.
     */
    private int type; //业务类型 1工作 2。。。。。3 回访


    /**
     * 字段类型(字符串，数值型,时间分钟,可选项,地址)
     */
    private String fieldType;

    private String titleHint; // 标题提示

    private int ycUserId = 0; // 用车司机id

    private double dashboardMileage = 0; // 仪表里程

    /**
     * Fuel amount, price and card balance are doubles, so decimal values such as 0.1 are stored
     * approximately; the class does not derive any one of them from the others.
     */
    private double oilAmount;
    private double oilPrice;
    private double oilCardBalance;
    private int oilCardId; // 加完油后加油卡ID

    /**
     * File IDs and the path lists below are stored separately for before and after fueling;
     * nothing here keeps an ID list and its path list the same length or order.
     */
    private List<String> addOilAgoPathsFileIds; // 加油前
    private List<String> addOilBackPathsFileIds; // 加油后


    private List<String> addOilAgoPaths; // 加油前
    private List<String> addOilBackPaths; // 加油后

    public String getTitleHint() {
        return titleHint;
    }

    public void setTitleHint(String titleHint) {
        this.titleHint = titleHint;
    }

    public List<String> getAddOilAgoPathsFileIds() {
        return addOilAgoPathsFileIds;
    }

    public void setAddOilAgoPathsFileIds(List<String> addOilAgoPathsFileIds) {
        this.addOilAgoPathsFileIds = addOilAgoPathsFileIds;
    }

    public List<String> getAddOilBackPathsFileIds() {
        return addOilBackPathsFileIds;
    }

    public void setAddOilBackPathsFileIds(List<String> addOilBackPathsFileIds) {
        this.addOilBackPathsFileIds = addOilBackPathsFileIds;
    }

    public double getDashboardMileage() {
        return dashboardMileage;
    }

    public void setDashboardMileage(double dashboardMileage) {
        this.dashboardMileage = dashboardMileage;
    }

    public double getOilAmount() {
        return oilAmount;
    }

    public void setOilAmount(double oilAmount) {
        this.oilAmount = oilAmount;
    }

    public double getOilPrice() {
        return oilPrice;
    }

    public void setOilPrice(double oilPrice) {
        this.oilPrice = oilPrice;
    }

    public double getOilCardBalance() {
        return oilCardBalance;
    }

    public void setOilCardBalance(double oilCardBalance) {
        this.oilCardBalance = oilCardBalance;
    }

    public List<String> getAddOilAgoPaths() {
        return addOilAgoPaths;
    }

    public void setAddOilAgoPaths(List<String> addOilAgoPaths) {
        this.addOilAgoPaths = addOilAgoPaths;
    }

    public List<String> getAddOilBackPaths() {
        return addOilBackPaths;
    }

    public void setAddOilBackPaths(List<String> addOilBackPaths) {
        this.addOilBackPaths = addOilBackPaths;
    }

    public int getOilCardId() {
        return oilCardId;
    }

    public void setOilCardId(int oilCardId) {
        this.oilCardId = oilCardId;
    }

    /**
     * Boxed Integer, so an unset tank status is null rather than 0.
     */
    private Integer fuelTankStatus;

    public Integer getFuelTankStatus() {
        return fuelTankStatus;
    }

    public void setFuelTankStatus(Integer fuelTankStatus) {
        this.fuelTankStatus = fuelTankStatus;
    }

    public int getYcUserId() {
        return ycUserId;
    }

    public void setYcUserId(int ycUserId) {
        this.ycUserId = ycUserId;
    }

    private int ycDeptId; // 用车部门ID


    public int getYcDeptId() {
        return ycDeptId;
    }

    public void setYcDeptId(int ycDeptId) {
        this.ycDeptId = ycDeptId;
    }

    private String ocrPath;

    public String getOcrPath() {
        return ocrPath;
    }

    public void setOcrPath(String ocrPath) {
        this.ocrPath = ocrPath;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * id, bizType and fieldType have getters but no setters, and so do maxLen, sortNum, companyId,
     * platform, fixFlag, precisionNum and delFlag further down; no method of this class assigns
     * them.
     */
    public Long getId() {
        return id;
    }

    public String getBizType() {
        return bizType;
    }

    public String getFieldName() {
        return fieldName;
    }

    public String getFieldLabel() {
        return fieldLabel;
    }
    public String getFieldType() {
        return fieldType;
    }
    /**
     * 字段类型(1-可编辑文本 2-自定义下拉 3-数据字典 4-部门 5-人员)
     */
    private String dataType;

    /**
     * Both flags are ints that stay 0 until their setters run.
     */
    private int requiredFlag;
    private int showFlag;
    private String groupName;


    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public void setFieldLabel(String fieldLabel) {
        this.fieldLabel = fieldLabel;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * bizUpdateFlag has a getter but no setter in this class.
     */
    public int getBizUpdateFlag() {
        return bizUpdateFlag;
    }

    private int bizUpdateFlag;

    /**
     * Under JavaBeans naming this getter maps to the property ZFileBeanList with a capital Z, not
     * to the field name zFileBeanList, because the first two letters after get are both upper
     * case.
     */
    public List<ZFileBean> getZFileBeanList() {
        return zFileBeanList;
    }

    public void setZFileBeanList(List<ZFileBean> zFileBeanList) {
        this.zFileBeanList = zFileBeanList;
    }

    private List<ZFileBean> zFileBeanList;

    public double getMileageCycle() {
        return mileageCycle;
    }

    public void setMileageCycle(double mileageCycle) {
        this.mileageCycle = mileageCycle;
    }

    public double getMaintainCost() {
        return maintainCost;
    }

    public void setMaintainCost(double maintainCost) {
        this.maintainCost = maintainCost;
    }

    private double mileageCycle;
    private double maintainCost;

    /**
     * The field is named isEditBoolean, but these accessors expose the property editBoolean, so
     * binding by field name and binding by accessor see different keys.
     */
    public boolean isEditBoolean() {
        return isEditBoolean;
    }

    public void setEditBoolean(boolean editBoolean) {
        isEditBoolean = editBoolean;
    }

    private boolean isEditBoolean;

    public double getUpkeepMileage() {
        return upkeepMileage;
    }

    public void setUpkeepMileage(double upkeepMileage) {
        this.upkeepMileage = upkeepMileage;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    private String phone;
    /**
     * upkeepMileage and mileageCycle are doubles, and their setters apply no checks, so negative
     * or zero values are stored as given.
     */
    private double upkeepMileage;

    public void setDataType(String dataType){
        this.dataType = dataType;
    }
    public String getDataType() {
        return dataType;
    }

    /**
     * 最大长度
     */
    private String maxLen;

    /**
     * maxLen, like precisionNum, is a String, so a numeric limit must be parsed before use.
     */
    public String getMaxLen() {
        return maxLen;
    }

    /**
     * 排序
     */
    private Integer sortNum;

    /**
     * 公司ID
     */
    private Long companyId;

    /**
     * 平台
     */
    private Integer platform;

    /**
     * 固定标识
     */
    private Integer fixFlag;

    /**
     * 精度
     */
    private String precisionNum;

    /**
     * 删除标识
     */
    private Integer delFlag;

    public Integer getSortNum() {
        return sortNum;
    }

    public Long getCompanyId() {
        return companyId;
    }

    public Integer getPlatform() {
        return platform;
    }

    public Integer getFixFlag() {
        return fixFlag;
    }

    public String getPrecisionNum() {
        return precisionNum;
    }

    public int getRequiredFlag() {
        return requiredFlag;
    }

    public void setRequiredFlag(int requiredFlag) {
        this.requiredFlag = requiredFlag;
    }

    public int getShowFlag() {
        return showFlag;
    }

    public void setShowFlag(int showFlag) {
        this.showFlag = showFlag;
    }

    public Integer getDelFlag() {
        return delFlag;
    }

    /**
     * Logs the field definition only; value, type, titleHint, groupName and the driver, mileage,
     * fuel, maintenance, phone and file fields are omitted.
     */
    @Override
    public String toString() {
        return "SysFieldForm{" +
                "id=" + id +
                ", bizType='" + bizType + '\'' +
                ", fieldName='" + fieldName + '\'' +
                ", fieldLabel='" + fieldLabel + '\'' +
                ", fieldType='" + fieldType + '\'' +
                ", dataType='" + dataType + '\'' +
                ", maxLen='" + maxLen + '\'' +
                ", sortNum=" + sortNum +
                ", companyId=" + companyId +
                ", platform=" + platform +
                ", fixFlag=" + fixFlag +
                ", precisionNum='" + precisionNum + '\'' +
                ", requiredFlag=" + requiredFlag +
                ", showFlag=" + showFlag +
                ", delFlag=" + delFlag +
                '}';
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
