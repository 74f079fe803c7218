/*
 * Plain data holder for one row of the carstartinfo table, with one field per column. The Table,
 * Column and Id annotations tell the ORM which table and column each field maps to, and callers
 * fill and read the fields through the getters and setters.
 */
package com.valtevio.car.data;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Id;
import com.ab.db.orm.annotation.Table;

@Table(name = "carstartinfo")
public class CarStartInfo {
    /**
     * Primary key column u_id. As an int, an instance that has not been set holds 0 rather than
     * null.
     */
    @Column(name = "u_id")
    @Id
    private int uId;
    @Column(name = "account")
    private String account;
    @Column(name = "carcode")
    private String carCode;
    /**
     * Mileage, longitude and latitude are all kept as strings, so they are stored as given and no
     * numeric range or format is checked here.
     */
    @Column(name = "smileage")
    private String sMileage;
    @Column(name = "saddr")
    private String sAddr;
    @Column(name = "slongitude")
    private String sLongitude;
    @Column(name = "slatitude")
    private String sLatitude;
    @Column(name = "carnum")
    private String carnum;
    @Column(name = "simgpath")
    private String sImgPath;
    @Column(name = "ocrPath")
    private String ocrPath;

    public String getCarnum() {
        return carnum;
    }

    public void setCarnum(String carnum) {
        this.carnum = carnum;
    }

    /**
     * Accessor names keep the field's lowercase second letter (getuId, getsMileage), so callers
     * must use these exact spellings.
     */
    public int getuId() {
        return uId;
    }

    public void setuId(int uId) {
        this.uId = uId;
    }

    /**
     * Leaves every field at its default: uId is 0 and each string is null.
     */
    public CarStartInfo() {
        super();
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

    public String getOcrPath() {
        return ocrPath;
    }

    public void setOcrPath(String ocrPath) {
        this.ocrPath = ocrPath;
    }

    @Override
    public String toString() {
        // Each string field is wrapped in single quotes. A null field prints as account='null',
        // which looks the same as the text "null".
        return "CarStartInfo{" +
                "uId=" + uId +
                ", account='" + account + '\'' +
                ", carCode='" + carCode + '\'' +
                ", sMileage='" + sMileage + '\'' +
                ", sAddr='" + sAddr + '\'' +
                ", sLongitude='" + sLongitude + '\'' +
                ", sLatitude='" + sLatitude + '\'' +
                ", carnum='" + carnum + '\'' +
                ", sImgPath='" + sImgPath + '\'' +
                ", ocrPath='" + ocrPath + '\'' +
                '}';
    }
}
