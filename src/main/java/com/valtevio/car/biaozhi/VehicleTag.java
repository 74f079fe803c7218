/*
 * A Parcelable record of one vehicle tagging session. It holds the vehicle and driver, the tag
 * name and type, start and end time and place, a single point plus a list of LatLng points, and
 * display flags. It also holds a nested list of child tags and the paging values of a list query.
 * writeToParcel and CREATOR.createFromParcel form one wire format: fields go out and come back in
 * the same fixed order and types. Longitude and latitude each carry a presence byte, and the child
 * list is parceled recursively through the same CREATOR. Changing either method without the other
 * breaks every field read after the change.
 */
package com.valtevio.car.biaozhi;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

/*
 * 车辆打标类
 */
public class VehicleTag implements Parcelable {
    /**
     * A Parcel carries no field names, only a byte sequence. Reads here must therefore mirror
     * writeToParcel one for one. A read inserted, dropped or reordered here shifts every later
     * value onto the wrong field, or reads past the end.
     */
    public static final Creator<VehicleTag> CREATOR = new Creator<VehicleTag>() {
        @Override
        public VehicleTag createFromParcel(Parcel in) {
            // Starts from the no-argument defaults; every field, paging values included, is then
            // overwritten from the parcel.
            VehicleTag vehicleTag = new VehicleTag();
            vehicleTag.id = in.readInt();
            vehicleTag.licenseplate = in.readString();
            vehicleTag.carCode = in.readString();
            vehicleTag.obdCode = in.readString();
            vehicleTag.companyid = in.readInt();

            vehicleTag.driverName = in.readString();
            vehicleTag.tagName = in.readString();
            vehicleTag.tagType = in.readInt();
            vehicleTag.startTime = in.readString();
            vehicleTag.endTime = in.readString();

            vehicleTag.startplace = in.readString();
            vehicleTag.endplace = in.readString();
            vehicleTag.markingTime = in.readString();
            vehicleTag.duration = in.readDouble();
            vehicleTag.timePoint = in.readInt();

            vehicleTag.idstr = in.readString();
            // type is read right after idstr because that is where writeToParcel puts it, not
            // where it is declared among the fields.
            vehicleTag.type = in.readInt();

            // Presence byte: 0 means the writer held a null longitude and no double follows; any
            // other value means a double comes next. Reading the double without checking would
            // consume the latitude flag and misalign everything after it.
            if (in.readByte() == 0) {
                vehicleTag.longitude = null;
            } else {
                vehicleTag.longitude = in.readDouble();
            }

            if (in.readByte() == 0) {
                vehicleTag.latitude = null;
            } else {
                vehicleTag.latitude = in.readDouble();
            }

            // Builds a new list of LatLng using that class's CREATOR, reading as many points as
            // the count written by writeTypedList. A list written as null comes back as null
            // rather than empty.
            vehicleTag.logAndLat = in.createTypedArrayList(LatLng.CREATOR);

            vehicleTag.bFlag = in.readInt();
            vehicleTag.color = in.readString();
            vehicleTag.useraccount = in.readString();
            vehicleTag.staImage = in.readString();
            vehicleTag.endImage = in.readString();
            vehicleTag.colorFlag = in.readInt();
            vehicleTag.endFlag = in.readInt();

            // Children are rebuilt recursively with this same CREATOR, each consuming its own full
            // field sequence, nested lists included, before the parent continues with tagNameStr.
            vehicleTag.vehicleTagList = in.createTypedArrayList(VehicleTag.CREATOR);

            vehicleTag.tagNameStr = in.readString();

            // The paging values and authorize close the sequence, matching the last six writes.
            vehicleTag.allSize = in.readInt();
            vehicleTag.page = in.readInt();
            vehicleTag.rows = in.readInt();
            vehicleTag.fromIndex = in.readInt();
            vehicleTag.toIndex = in.readInt();
            vehicleTag.authorize = in.readString();
            return vehicleTag;

        }

        @Override
        public VehicleTag[] newArray(int size) {
            return new VehicleTag[size];
        }
    };
    /**
     * Defaults describe page 1 of 10 rows over indices 0 up to 10. The setters never keep page,
     * rows, fromIndex and toIndex in step, so a caller changing one must update the others.
     */
    private int allSize = 0;//总数量
    private int page = 1;//	页码
    private int rows = 10;    //每页数据量
    private int fromIndex = 0; //	起始位置
    private int toIndex = 10;    //终位置
    private String authorize;//	分享权限
    private int id;//id
    private String licenseplate;//车牌号
    private String carCode;//车辆编号
    private String obdCode;//车机编号
    private int companyid;//公司id
    private String driverName;//	驾驶员
    private String tagName;//	标记名称
    private int tagType;//	默认类型
    private String startTime;//	开始时间
    private String endTime;//	结束时间(未结束传0,结束时间传结束时间时间戳)
    private String startplace;//	开始地点
    private String endplace;//	结束地点
    private String markingTime;//	打标时间
    private double duration;//	用时时长(毫米)
    private int timePoint;//	时间点个数
    private String idstr;//	打标人员编号
    /**
     * Boxed so a missing coordinate can be null; the parcel code encodes that null with a flag
     * byte instead of a value.
     */
    private Double longitude;//	经度
    private Double latitude;//	纬度
    private List<LatLng> logAndLat;//	经纬度数组[latitude,longitude]
    private int bFlag;//	是否打开（0：未打开   1：已打开）
    private int type;//	打标类型（0：未设置   1：设置）
    private String color;//	设置标记颜色
    private String useraccount;//	用户
    private String staImage;//	开始打标设置的的截屏图片
    private String endImage;//	结束打标设置的的截屏图片
    private int colorFlag;//	颜色状态(0：随机颜色   1：选择颜色)
    private int endFlag;//	标记是否结束(1：结束  0:未结束)
    /**
     * Child tags of the same class, written and read recursively by the parcel code.
     */
    private List<VehicleTag> vehicleTagList;//	车辆打标集合
    private String tagNameStr;//	标记名称字符串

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

    public List<VehicleTag> getVehicleTagList() {
        return vehicleTagList;
    }

    public void setVehicleTagList(List<VehicleTag> vehicleTagList) {
        this.vehicleTagList = vehicleTagList;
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

    /**
     * May return null; assigning the result straight to a primitive double unboxes it and throws
     * NullPointerException when no longitude was set.
     */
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
     * Prints every field. The point list and the child list use their own toString, so child tags
     * expand recursively inside the parent's text.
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
                ", vehicleTagList=" + vehicleTagList +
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
     * 0 tells the framework the parcel holds no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fixes the wire order that createFromParcel reads back. The sequence is: ids, driver and tag
     * fields, times, places, duration, then idstr and type. After those come the two flagged
     * coordinates, the point list, the display fields, the child list, tagNameStr, the paging
     * values and finally authorize.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings may be null; writeString records that and readString returns null on the other
        // side, so no flag byte is needed for them.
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
        // Written here, after idstr and before the coordinates, so the reader takes it from the
        // same position.
        dest.writeInt(this.type);

        // Each nullable coordinate is written as a flag byte: 0 alone for null, or 1 followed by
        // the double. For example, longitude 116.4 with latitude null produces the byte 1, the
        // double 116.4, then the byte 0.
        if (this.longitude == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            // Unboxing here never meets null because the null case took the other branch.
            dest.writeDouble(this.longitude);
        }

        if (this.latitude == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(this.latitude);
        }


        // Writes the element count, or -1 for a null list, followed by each LatLng through its own
        // parcel method; createTypedArrayList with LatLng.CREATOR reverses it.
        dest.writeTypedList(this.logAndLat);


        dest.writeInt(this.bFlag);
        dest.writeString(this.color);
        dest.writeString(this.useraccount);
        dest.writeString(this.staImage);
        dest.writeString(this.endImage);
        dest.writeInt(this.colorFlag);
        dest.writeInt(this.endFlag);


        // Each child runs this same method, so its whole field sequence, including its own
        // children, is nested inside the parent's bytes at this point.
        dest.writeTypedList(this.vehicleTagList);

        dest.writeString(this.tagNameStr);

        dest.writeInt(this.allSize);
        dest.writeInt(this.page);
        dest.writeInt(this.rows);
        dest.writeInt(this.fromIndex);
        dest.writeInt(this.toIndex);
        // Last field in the sequence; a new field must be appended at the same position here and
        // in createFromParcel.
        dest.writeString(this.authorize);

    }


}
