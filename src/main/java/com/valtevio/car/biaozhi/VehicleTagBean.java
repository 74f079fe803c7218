/*
 * Holds one vehicle tag record together with paging settings, and lets Android pass it between
 * components as a Parcelable. Getters and setters only read or replace fields and do no checks, so
 * values such as null strings pass through unchanged. writeToParcel and CREATOR.createFromParcel
 * work as a pair: the first writes the fields to the Parcel in a fixed order, and the second reads
 * them back in that same order into a new bean. Adding, removing or reordering a field in one of
 * them without doing the same in the other shifts every later read.
 */
package com.valtevio.car.biaozhi;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

/**
 * 便签实体bean
 */
public class VehicleTagBean implements Parcelable {
    private int id;
    private String licenseplate; //车牌号
    private String carCode;//车辆编号
    private String obdCode; //OBD编号
    private int companyid;
    private String driverName;//司机名称
    private String tagName;//便签名称
    private int tagType;//便签类型
    private String startTime;//开始时间
    private String endTime; //结束时间
    private String startplace; //开始地点
    private String endplace; //结束地点
    private String markingTime;//标记时间
    private double duration;//时长
    private int timePoint;//时间点
    private String idstr;
    /**
     * Boxed Double rather than double, so longitude and latitude can be null; the parcel code
     * writes a presence byte to keep that null across transfer.
     */
    private Double longitude;
    private Double latitude;
    /**
     * May be null or empty; writeTypedList and createTypedArrayList carry both cases, with a null
     * list coming back as null.
     */
    private List<LatLng> logAndLat;//绑定的位置经纬度

    private int bFlag;

    private String color;

    private String useraccount;

    private String staImage;

    private String endImage;

    private int colorFlag;

    private int endFlag;

    private String tagNameStr;

    private String authorize;

    private int type = 0;

    /**
     * Paging fields are independent: no code here derives fromIndex or toIndex from page and rows,
     * and each setter changes only its own field, so callers must keep them consistent themselves.
     */
    private int allSize = 0; //总大小

    private int page = 1; //当前页

    private int rows = 10;//一页多少条

    private int fromIndex = 0;//从哪一条开始

    private int toIndex = 10;//到哪一条结束

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getEndFlag() {
        return endFlag;
    }

    public void setEndFlag(int endFlag) {
        this.endFlag = endFlag;
    }

    public int getColorFlag() {
        return colorFlag;
    }

    public void setColorFlag(int colorFlag) {
        this.colorFlag = colorFlag;
    }

    public String getStaImage() {
        return staImage;
    }

    public void setStaImage(String staImage) {
        this.staImage = staImage;
    }

    public String getEndImage() {
        return endImage;
    }

    public void setEndImage(String endImage) {
        this.endImage = endImage;
    }

    public String getUseraccount() {
        return useraccount;
    }

    public void setUseraccount(String useraccount) {
        this.useraccount = useraccount;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getbFlag() {
        return bFlag;
    }

    public void setbFlag(int bFlag) {
        this.bFlag = bFlag;
    }

    public String getTagNameStr() {
        return tagNameStr;
    }

    public void setTagNameStr(String tagNameStr) {
        this.tagNameStr = tagNameStr;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public String getAuthorize() {
        return authorize;
    }

    public void setAuthorize(String authorize) {
        this.authorize = authorize;
    }

    public String getStartplace() {
        return startplace;
    }

    public void setStartplace(String startplace) {
        this.startplace = startplace;
    }

    public String getEndplace() {
        return endplace;
    }

    public void setEndplace(String endplace) {
        this.endplace = endplace;
    }

    public int getTimePoint() {
        return timePoint;
    }

    public void setTimePoint(int timePoint) {
        this.timePoint = timePoint;
    }

    public double getDuration() {
        return duration;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLicenseplate() {
        return licenseplate;
    }

    public void setLicenseplate(String licenseplate) {
        this.licenseplate = licenseplate;
    }

    public String getCarCode() {
        return carCode;
    }

    public void setCarCode(String carCode) {
        this.carCode = carCode;
    }

    public String getObdCode() {
        return obdCode;
    }

    public void setObdCode(String obdCode) {
        this.obdCode = obdCode;
    }

    public int getCompanyid() {
        return companyid;
    }

    public void setCompanyid(int companyid) {
        this.companyid = companyid;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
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

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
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

    public String getMarkingTime() {
        return markingTime;
    }

    public void setMarkingTime(String markingTime) {
        this.markingTime = markingTime;
    }

    public String getIdstr() {
        return idstr;
    }

    public void setIdstr(String idstr) {
        this.idstr = idstr;
    }

    public List<LatLng> getLogAndLat() {
        return logAndLat;
    }

    public void setLogAndLat(List<LatLng> logAndLat) {
        this.logAndLat = logAndLat;
    }

    /**
     * Prints every parceled field; null strings appear as null inside the quotes, and logAndLat
     * uses the list's own toString, which formats each LatLng.
     */
    @Override
    public String toString() {
        return "VehicleTag{" +
                "id=" + id +
                ", licenseplate='" + licenseplate + '\'' +
                ", carCode='" + carCode + '\'' +
                ", obdCode='" + obdCode + '\'' +
                ", companyid=" + companyid +
                ", driverName='" + driverName + '\'' +
                ", tagName='" + tagName + '\'' +
                ", tagType=" + tagType +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", startplace='" + startplace + '\'' +
                ", endplace='" + endplace + '\'' +
                ", markingTime='" + markingTime + '\'' +
                ", duration=" + duration +
                ", timePoint=" + timePoint +
                ", idstr='" + idstr + '\'' +
                ", longitude=" + longitude +
                ", latitude=" + latitude +
                ", logAndLat=" + logAndLat +
                ", bFlag=" + bFlag +
                ", color='" + color + '\'' +
                ", useraccount='" + useraccount + '\'' +
                ", staImage='" + staImage + '\'' +
                ", endImage='" + endImage + '\'' +
                ", colorFlag=" + colorFlag +
                ", endFlag=" + endFlag +
                ", tagNameStr='" + tagNameStr + '\'' +
                ", allSize=" + allSize +
                ", page=" + page +
                ", rows=" + rows +
                ", fromIndex=" + fromIndex +
                ", toIndex=" + toIndex +
                ", authorize='" + authorize + '\'' +
                '}';
    }

    /**
     * No-argument constructor used by createFromParcel, which then assigns each field directly;
     * the paging fields keep their declared defaults until overwritten.
     */
    public VehicleTagBean() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because the bean writes no file descriptors into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is a contract with createFromParcel below: each writeInt, writeString and
        // writeDouble here must match the read of the same type at the same position.
        dest.writeInt(this.id);
        dest.writeString(this.licenseplate);
        dest.writeString(this.carCode);
        dest.writeString(this.obdCode);
        dest.writeInt(this.companyid);
        dest.writeString(this.driverName);
        dest.writeString(this.tagName);
        dest.writeInt(this.tagType);
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
        dest.writeString(this.startplace);
        dest.writeString(this.endplace);
        dest.writeString(this.markingTime);
        dest.writeDouble(this.duration);
        dest.writeInt(this.timePoint);
        dest.writeString(this.idstr);
        // Presence marker: byte 0 alone for null, or byte 1 followed by the double, for example 1
        // then 116.4. A null therefore takes one byte, and the reader must check the marker before
        // reading a double.
        if (this.longitude == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(this.longitude);
        }
        // Same marker scheme as longitude, so latitude can be null independently of longitude.
        if (this.latitude == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(this.latitude);
        }
        // writeTypedList stores the size and then each LatLng through its own writeToParcel; a
        // null list is written as a size of -1.
        dest.writeTypedList(this.logAndLat);
        // Remaining fields follow the list in a fixed order, ending with authorize, and
        // createFromParcel reads them in the same sequence.
        dest.writeInt(this.bFlag);
        dest.writeString(this.color);
        dest.writeString(this.useraccount);
        dest.writeString(this.staImage);
        dest.writeString(this.endImage);
        dest.writeInt(this.colorFlag);
        dest.writeInt(this.endFlag);
        dest.writeString(this.tagNameStr);
        dest.writeInt(this.allSize);
        dest.writeInt(this.page);
        dest.writeInt(this.rows);
        dest.writeInt(this.fromIndex);
        dest.writeInt(this.toIndex);
        dest.writeString(this.authorize);
    }

    /**
     * Android looks up a public static field named CREATOR to rebuild Parcelable objects, so this
     * field's name and modifiers cannot change.
     */
    public static final Creator<VehicleTagBean> CREATOR = new Creator<VehicleTagBean>() {
        @Override
        public VehicleTagBean createFromParcel(Parcel source) {
            // Because the anonymous Creator is nested in this class, it can assign the private
            // fields directly without going through setters.
            VehicleTagBean bean = new VehicleTagBean();
            bean.id = source.readInt();
            bean.licenseplate = source.readString();
            bean.carCode = source.readString();
            bean.obdCode = source.readString();
            bean.companyid = source.readInt();
            bean.driverName = source.readString();
            bean.tagName = source.readString();
            bean.tagType = source.readInt();
            bean.startTime = source.readString();
            bean.endTime = source.readString();
            bean.startplace = source.readString();
            bean.endplace = source.readString();
            bean.markingTime = source.readString();
            bean.duration = source.readDouble();
            bean.timePoint = source.readInt();
            bean.idstr = source.readString();
            // Reads the presence byte written by writeToParcel; only when it is nonzero is a
            // double read, which keeps the following reads aligned.
            if (source.readByte() == 0) {
                bean.longitude = null;
            } else {
                bean.longitude = source.readDouble();
            }
            if (source.readByte() == 0) {
                bean.latitude = null;
            } else {
                bean.latitude = source.readDouble();
            }
            // Uses LatLng.CREATOR to rebuild each element; the result is a new ArrayList, or null
            // when the writer stored a null list.
            bean.logAndLat = source.createTypedArrayList(LatLng.CREATOR);
            bean.bFlag = source.readInt();
            bean.color = source.readString();
            bean.useraccount = source.readString();
            bean.staImage = source.readString();
            bean.endImage = source.readString();
            bean.colorFlag = source.readInt();
            bean.endFlag = source.readInt();
            bean.tagNameStr = source.readString();
            bean.allSize = source.readInt();
            bean.page = source.readInt();
            bean.rows = source.readInt();
            bean.fromIndex = source.readInt();
            bean.toIndex = source.readInt();
            bean.authorize = source.readString();
            return bean;
        }

        @Override
        public VehicleTagBean[] newArray(int size) {
            // Only allocates the array, with every slot null; Android fills it when unparceling
            // arrays of beans.
            return new VehicleTagBean[size];
        }
    };
}
