/*
 * ORM entity mapped to the carstartinfo2 table, recording one vehicle departure: vehicle id,
 * account, car code and number, mileage, place, coordinates, OCR result, timestamp, car type,
 * image path and work content. ProjectHelper lists this class among its tables. Every value is a
 * String except the int key u_id and the int vehicleId. The start-side fields mirror the
 * return-side fields of CarEndInfo.
 */
package com.valtevio.car.data;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Id;
import com.ab.db.orm.annotation.Table;

@Table(name = "carstartinfo2")
public class CarStartInfo2 {
    /**
     * u_id is the table key and defaults to 0 until set.
     */
    @Id
    @Column(name = "u_id")
    private int uId;

    /**
     * vehicleId and uId are the only int columns; both default to 0.
     */
    @Column(name = "vehicleId")
    private int vehicleId;

    @Column(name = "account")
    private String account;

    @Column(name = "carcode") // 车辆编码
    private String carCode;

    /**
     * sMileage and etLicheng are separate String columns, so the two mileage values are stored
     * apart.
     */
    @Column(name = "smileage")
    private String sMileage;//返回车里程

    @Column(name = "saddr")
    private String sAddr;//返回地点

    @Column(name = "slongitude")
    private String sLongitude;//返回经度

    @Column(name = "slatitude")
    private String sLatitude;//返回纬度

    @Column(name = "carnum")
    private String carnum;//车辆编号

    /**
     * This column is spelled orcPath, while CarEndInfo uses ocrPath; queries must use each table's
     * own spelling.
     */
    @Column(name = "orcPath")
    private String orcPath;//返回ocr识别的json

    @Column(name = "etLicheng")
    private String etLicheng;//输入的车里程

    /**
     * Stored as a String, so ordering by this column compares text, not numbers.
     */
    @Column(name = "timeStamp")
    private String timeStamp;//时间戳

    /**
     * Column spCarType holds the car type as free text with no check on its value.
     */
    @Column(name = "spCarType")
    private String spCarType;

    @Column(name = "simgpath")
    private String sImgPath;

    @Column(name = "workTape")
    private String workTape; // 工作内容


    public int getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(int vehicleId) {
        this.vehicleId = vehicleId;
    }
    public String getWorkTape() {
        return workTape;
    }

    public void setWorkTape(String workTape) {
        this.workTape = workTape;
    }

    public String getSpCarType() {
        return spCarType;
    }

    public void setSpCarType(String spCarType) {
        this.spCarType = spCarType;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getOrcPath() {
        return orcPath;
    }

    public void setOrcPath(String orcPath) {
        this.orcPath = orcPath;
    }

    public String getEtLicheng() {
        return etLicheng;
    }

    public void setEtLicheng(String etLicheng) {
        this.etLicheng = etLicheng;
    }

    public String getCarnum() {
        return carnum;
    }

    public void setCarnum(String carnum) {
        this.carnum = carnum;
    }

    public int getuId() {
        return uId;
    }

    public void setuId(int uId) {
        this.uId = uId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getCarCode() {
        return carCode;
    }

    public void setCarCode(String carCode) {
        this.carCode = carCode;
    }

    /**
     * The get and set names keep the lower-case s prefix from the field, as in getsMileage.
     */
    public String getsMileage() {
        return sMileage;
    }

    public void setsMileage(String sMileage) {
        this.sMileage = sMileage;
    }

    public String getsAddr() {
        return sAddr;
    }

    public void setsAddr(String sAddr) {
        this.sAddr = sAddr;
    }

    public String getsLongitude() {
        return sLongitude;
    }

    public void setsLongitude(String sLongitude) {
        this.sLongitude = sLongitude;
    }

    public String getsLatitude() {
        return sLatitude;
    }

    public void setsLatitude(String sLatitude) {
        this.sLatitude = sLatitude;
    }

    public String getsImgPath() {
        return sImgPath;
    }

    public void setsImgPath(String sImgPath) {
        this.sImgPath = sImgPath;
    }

    /**
     * Prints with the prefix CarStartInfo and leaves out vehicleId and workTape.
     */
    @Override
    public String toString() {
        return "CarStartInfo{" +
                "uId=" + uId +
                ", account='" + account + '\'' +
                ", carCode='" + carCode + '\'' +
                ", sMileage='" + sMileage + '\'' +
                ", sAddr='" + sAddr + '\'' +
                ", sLongitude='" + sLongitude + '\'' +
                ", sLatitude='" + sLatitude + '\'' +
                ", carnum='" + carnum + '\'' +
                ", etLicheng='" + etLicheng + '\'' +
                ", orcPath='" + orcPath + '\'' +
                ", timeStamp='" + timeStamp + '\'' +
                ", spCarType='" + spCarType + '\'' +
                ", sImgPath='" + sImgPath + '\'' +
                '}';
    }
}
