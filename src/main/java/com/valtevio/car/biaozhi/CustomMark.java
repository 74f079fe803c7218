/*
 * A Java-serializable bean for a user-defined mark, read and written through plain getters and
 * setters with no validation. Besides the mark's own fields (name, type, expiry, colour, sharing
 * rights) it carries the paging values of a list query and a client-side selection flag. It also
 * holds three vehicle identifiers. No setter updates any other field, so callers keep related
 * values in step themselves, such as expiry with its unit and page with its index range.
 */
package com.valtevio.car.biaozhi;

import java.io.Serializable;

/*
 * 自定义标记类
 */
public class CustomMark implements Serializable {
    private int id;//	标记ID
    private String tagName;//	标记名
    private int tagType;//	标记类型
    /**
     * Only meaningful together with endTimeUnit; for example 3 with unit 2 reads as three days
     * under the unit codes noted below.
     */
    private double endTime;//	过期时间
    private String createTime;//创建时间
    private String createaccount;//	创建账号
    private int companyid;//	公司ID
    private int flag;//	是否过期(0否1是)
    private int endTimeUnit;//	过期时间单位（1 小时、2天、3月、4年）
    private String rgbData;//	色值
    private int markType;//	tag类型（1定点tag，2定线tag，3 地理电子围栏型，）
    private int takePhoto;
    private String authorize;//	分享权限
    /**
     * The defaults describe the first page of ten rows, covering indices 0 up to 10. Setting page
     * or rows does not recompute fromIndex or toIndex, so a caller moving to page 2 with 10 rows
     * must also set 10 and 20 itself.
     */
    private int allSize = 0;//总数量
    private int page = 1;//	页码
    private int rows = 10;	//每页数据量
    private int fromIndex = 0; //	起始位置
    private int toIndex = 10;	//终位置
    /**
     * Client-side selection state only; toString leaves it out.
     */
    private boolean isSelected;//：true false 是否选中
    /**
     * This and the next two vehicle identifiers are also left out of toString.
     */
    private String carCode;//	车辆编码
    private String licenseplatenumber;//	车牌号码
    private String obdCode;//	obd编码

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getCarCode() {
        return carCode;
    }

    public void setCarCode(String carCode) {
        this.carCode = carCode;
    }

    public String getLicenseplatenumber() {
        return licenseplatenumber;
    }

    public void setLicenseplatenumber(String licenseplatenumber) {
        this.licenseplatenumber = licenseplatenumber;
    }

    public String getObdCode() {
        return obdCode;
    }

    public void setObdCode(String obdCode) {
        this.obdCode = obdCode;
    }

    public String getRgbData() {
        return rgbData;
    }

    public void setRgbData(String rgbData) {
        this.rgbData = rgbData;
    }

    public int getEndTimeUnit() {
        return endTimeUnit;
    }

    public void setEndTimeUnit(int endTimeUnit) {
        this.endTimeUnit = endTimeUnit;
    }

    public String getAuthorize() {
        return authorize;
    }

    public void setAuthorize(String authorize) {
        this.authorize = authorize;
    }

    public int getAllSize() {
        return allSize;
    }

    public void setAllSize(int allSize) {
        this.allSize = allSize;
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

    public int getFromIndex() {
        return fromIndex;
    }

    public void setFromIndex(int fromIndex) {
        this.fromIndex = fromIndex;
    }

    public int getToIndex() {
        return toIndex;
    }

    public void setToIndex(int toIndex) {
        this.toIndex = toIndex;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public int getTagType() {
        return tagType;
    }

    public void setTagType(int tagType) {
        this.tagType = tagType;
    }

    public double getEndTime() {
        return endTime;
    }

    public void setEndTime(double endTime) {
        this.endTime = endTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateaccount() {
        return createaccount;
    }

    public void setCreateaccount(String createaccount) {
        this.createaccount = createaccount;
    }

    public int getCompanyid() {
        return companyid;
    }

    public void setCompanyid(int companyid) {
        this.companyid = companyid;
    }




    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getMarkType() {
        return markType;
    }

    /**
     * Accessor pair for the takePhoto field under the takePhone name, which toString also uses as
     * its label.
     */
    public int getTakePhone() {
        return takePhoto;
    }

    public void setTakePhone(int takePhoto) {
        this.takePhoto = takePhoto;
    }

    public void setMarkType(int markType) {
        this.markType = markType;
    }

    /**
     * Concatenates the mark and paging fields in declaration order and omits isSelected, carCode,
     * licenseplatenumber and obdCode. A null string prints as the word null inside the quotes,
     * e.g. tagName='null'.
     */
    @Override
    public String toString() {
        return "CustomMark{" +
                "id=" + id +
                ", tagName='" + tagName + '\'' +
                ", tagType=" + tagType +
                ", endTime=" + endTime +
                ", createTime='" + createTime + '\'' +
                ", createaccount='" + createaccount + '\'' +
                ", companyid=" + companyid +
                ", flag=" + flag +
                ", endTimeUnit=" + endTimeUnit +
                ", rgbData='" + rgbData + '\'' +
                ", markType=" + markType +
                ", takePhone=" + takePhoto +
                ", authorize='" + authorize + '\'' +
                ", allSize=" + allSize +
                ", page=" + page +
                ", rows=" + rows +
                ", fromIndex=" + fromIndex +
                ", toIndex=" + toIndex +
                '}';
    }
}
