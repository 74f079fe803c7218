/*
 * Holds one vehicle safety inspection as a serializable bean. It records which vehicle and
 * department, who checked it and when, the odometer reading, a status string for each inspected
 * part, and a hazard description with images. It also carries department, vehicle and creator
 * names beside the numeric ids. Most fields are read through getters alone; only images and
 * imageFileIds have setters. Image references appear both as single Strings (failureImageFileIds,
 * failureImageFileUrls) and as Lists (images, imageFileIds), and nothing in the class keeps the
 * two forms in step.
 */
package com.valtevio.car.paidanbean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class SysCarSafeCheck implements Serializable {
    /**
     * Fixing the ID at 1L stops Java from deriving one from the class shape, so streams written
     * before a field is added still deserialize, with the new field at its default.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 检车安全
     **/
    private int checkId;
    /**
     *  部门id
     **/
    private int deptId;
    /**
     *  车辆ID
     **/
    private int vehicleId;
    /**
     *  车辆型号
     **/
    private String brandModel;
    /**
     *  检查人
     **/
    private String checkUser;
    /**
     *  检查日期
     **/
    private String checkDate;
    /**
     *  是否异常
     **/
    private Integer ifException;
    /**
     *  里程
     **/
    private BigDecimal mileage;
    /**
     *  发动机
     **/
    private String engineStatus;
    /**
     *  蓄电池
     **/
    private String batteryStatus;
    /**
     *  离合器
     **/
    private String clutchStatus;
    /**
     *  制动器
     **/
    private String brakeStatus;
    /**
     *  冷却水
     **/
    private String cisternStatus;
    /**
     *  三滤状态
     **/
    private String filterStatus;
    /**
     *  方向盘
     **/
    private String steeringWheelStatus;
    /**
     *  仪表盘
     **/
    private String instrumentPanelStatus;
    /**
     *  安全带
     **/
    private String safetyBeltStatus;
    /**
     *  轮胎
     **/
    private String tyreStatus;
    /**
     * 风雨刮
     **/
    private String rainScraperStatus;
    /**
     * 灯光
     **/
    private String lightStatus;
    /**
     * 喇叭
     **/
    private String megaphoneStatus;
    /**
     * 证件资料
     **/
    private String certificateMaterialStatus;
    /**
     * 车载配件（灭火器、三角架等情况）
     **/
    private String carAccessoriesStatus;
    /**
     * 车辆内外清洁卫生
     **/
    private String cleanHygieneStatus;
    /**
     * 车载设备（卫星定位、省油仪等情况）
     **/
    private String vehicleEquipmentStatus;
    /**
     * 隐患描述
     **/
    private String hiddenDangerDescription;
    /**
     * 隐患描述图片
     **/
    private String failureImageFileIds;
    /**
     * 公司id
     **/
    private Long companyId;
    /**
     *  删除标志
     **/
    private Integer delFlag;

    /**
     * deptName, vehicleName and createName are plain strings beside the numeric deptId and
     * vehicleId; nothing in this class fills them from those ids, so they are null unless set from
     * outside the getters.
     */
    private String deptName;
    private String vehicleName;
    private String createName;

    /**
     * The String counterpart of the images list; setting images does not change this field, and
     * reading it does not read the list.
     */
    private String failureImageFileUrls;

    /**
     * 是否可以修改和解决问题
     */
    private Boolean editFlag;

    /**
     * 检查内容
     */
    private String checkContent;
    /**
     * 图片数组
     */
    private List<String> images;
    /**
     * 图片主键
     */
    private List<String> imageFileIds;

    /**
     * Returns the list held in the field, so a caller adding to it changes this object's contents.
     */
    public List<String> getImageFileIds() {
        return imageFileIds;
    }

    /**
     * Stores the caller's list reference, not a copy; later changes to that list show through this
     * object, and failureImageFileIds is left untouched.
     */
    public void setImageFileIds(List<String> imageFileIds) {
        this.imageFileIds = imageFileIds;
    }

    /**
     * 备注
     */
    private String remark;

    public String getRemark() {
        return remark;
    }

    public List<String> getImages() {
        return images;
    }

    /**
     * Stores the given list reference as is, and failureImageFileUrls is left untouched; passing
     * null leaves images null.
     */
    public void setImages(List<String> images) {
        this.images = images;
    }

    /**
     * checkId is a primitive int, so an inspection that has not yet been given an id reads 0
     * rather than null.
     */
    public int getCheckId() {
        return checkId;
    }

    public int getDeptId() {
        return deptId;
    }

    public int getVehicleId() {
        return vehicleId;
    }

    public String getBrandModel() {
        return brandModel;
    }

    public String getCheckUser() {
        return checkUser;
    }

    public String getCheckDate() {
        return checkDate;
    }

    /**
     * ifException is an Integer and may be null; unboxing it, for example in an if test against an
     * int, throws NullPointerException when unset.
     */
    public Integer getIfException() {
        return ifException;
    }

    /**
     * mileage is a BigDecimal, unlike the double readings on fee records; use compareTo to compare
     * values, because equals also compares scale, so 12.0 and 12.00 are not equal.
     */
    public BigDecimal getMileage() {
        return mileage;
    }

    /**
     * The part-status getters from here through getVehicleEquipmentStatus return plain Strings
     * with no check of their content, so any value, null included, comes back unchanged.
     */
    public String getEngineStatus() {
        return engineStatus;
    }

    public String getBatteryStatus() {
        return batteryStatus;
    }

    public String getClutchStatus() {
        return clutchStatus;
    }

    public String getBrakeStatus() {
        return brakeStatus;
    }

    public String getCisternStatus() {
        return cisternStatus;
    }

    public String getFilterStatus() {
        return filterStatus;
    }

    public String getSteeringWheelStatus() {
        return steeringWheelStatus;
    }

    public String getInstrumentPanelStatus() {
        return instrumentPanelStatus;
    }

    public String getSafetyBeltStatus() {
        return safetyBeltStatus;
    }

    public String getTyreStatus() {
        return tyreStatus;
    }

    public String getRainScraperStatus() {
        return rainScraperStatus;
    }

    public String getLightStatus() {
        return lightStatus;
    }

    public String getMegaphoneStatus() {
        return megaphoneStatus;
    }

    public String getCertificateMaterialStatus() {
        return certificateMaterialStatus;
    }

    public String getCarAccessoriesStatus() {
        return carAccessoriesStatus;
    }

    public String getCleanHygieneStatus() {
        return cleanHygieneStatus;
    }

    public String getVehicleEquipmentStatus() {
        return vehicleEquipmentStatus;
    }

    public String getHiddenDangerDescription() {
        return hiddenDangerDescription;
    }

    /**
     * The single-String form of the hazard image ids; it is separate from the imageFileIds list,
     * and the two can disagree.
     */
    public String getFailureImageFileIds() {
        return failureImageFileIds;
    }

    public Long getCompanyId() {
        return companyId;
    }

    public Integer getDelFlag() {
        return delFlag;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getVehicleName() {
        return vehicleName;
    }

    public String getCreateName() {
        return createName;
    }

    public String getFailureImageFileUrls() {
        return failureImageFileUrls;
    }

    /**
     * editFlag is a Boolean, so writing if (getEditFlag()) throws NullPointerException when it was
     * never set; Boolean.TRUE.equals(getEditFlag()) treats null as false.
     */
    public Boolean getEditFlag() {
        return editFlag;
    }

    public String getCheckContent() {
        return checkContent;
    }

    /**
     * Lists every instance field except imageFileIds and remark, so neither shows in log output.
     * String fields are wrapped in single quotes, so a null string prints as 'null'.
     */
    @Override
    public String toString() {
        return "SysCarSafeCheck{" +
                "checkId=" + checkId +
                ", deptId=" + deptId +
                ", vehicleId=" + vehicleId +
                ", brandModel='" + brandModel + '\'' +
                ", checkUser='" + checkUser + '\'' +
                ", checkDate='" + checkDate + '\'' +
                ", ifException=" + ifException +
                ", mileage=" + mileage +
                ", engineStatus='" + engineStatus + '\'' +
                ", batteryStatus='" + batteryStatus + '\'' +
                ", clutchStatus='" + clutchStatus + '\'' +
                ", brakeStatus='" + brakeStatus + '\'' +
                ", cisternStatus='" + cisternStatus + '\'' +
                ", filterStatus='" + filterStatus + '\'' +
                ", steeringWheelStatus='" + steeringWheelStatus + '\'' +
                ", instrumentPanelStatus='" + instrumentPanelStatus + '\'' +
                ", safetyBeltStatus='" + safetyBeltStatus + '\'' +
                ", tyreStatus='" + tyreStatus + '\'' +
                ", rainScraperStatus='" + rainScraperStatus + '\'' +
                ", lightStatus='" + lightStatus + '\'' +
                ", megaphoneStatus='" + megaphoneStatus + '\'' +
                ", certificateMaterialStatus='" + certificateMaterialStatus + '\'' +
                ", carAccessoriesStatus='" + carAccessoriesStatus + '\'' +
                ", cleanHygieneStatus='" + cleanHygieneStatus + '\'' +
                ", vehicleEquipmentStatus='" + vehicleEquipmentStatus + '\'' +
                ", hiddenDangerDescription='" + hiddenDangerDescription + '\'' +
                ", failureImageFileIds='" + failureImageFileIds + '\'' +
                ", companyId=" + companyId +
                ", delFlag=" + delFlag +
                ", deptName='" + deptName + '\'' +
                ", vehicleName='" + vehicleName + '\'' +
                ", createName='" + createName + '\'' +
                ", failureImageFileUrls='" + failureImageFileUrls + '\'' +
                ", editFlag=" + editFlag +
                ", checkContent='" + checkContent + '\'' +
                ", images=" + images +
                '}';
    }

    /**
     * A static accessor that returns the constant 1L; the constant is static, so it is not written
     * as part of an instance's serialized state.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
