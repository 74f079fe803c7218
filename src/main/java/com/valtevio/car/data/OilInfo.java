/*
 * Describes one refuelling record. ORM annotations map account through timeStamp, plus
 * pictureFileUrls, to columns of the oilinfo table, with u_id as the key. The remaining fields
 * carry no column annotation and hold extra data such as image URL strings, image id lists,
 * receipt and balance text. Every field has a plain getter and setter that store and return the
 * value unchanged.
 */
package com.valtevio.car.data;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Id;
import com.ab.db.orm.annotation.Table;

import java.io.Serializable;
import java.util.List;

@Table(name = "oilinfo")
public class OilInfo implements Serializable {
    /**
	 * 加油记录类
	 */
	// 账号
	@Column(name = "account")
	private String account;
	// 车牌号
	@Column(name = "carcode")
	private String carCode;
	// 加油类型
	@Column(name = "oiltype")
	private String oilType;
	// 加油数量
	@Column(name = "oilnum")
	private String oilNum;
	// 加油单价
	@Column(name = "oilunitprice")
	private String oilUnitPrice;
	// 加油金额
	@Column(name = "oilprice")
	private String oilPrice;
	// 支付方式
	@Column(name = "paytype")
	private String payType;
	// 经度
	@Column(name = "longitude")
	private String longitude;
	// 纬度
	@Column(name = "latitude")
	private String latitude;
	// 加油地址
	@Column(name = "addr")
	private String addr;
	// 备注
	@Column(name = "remark")
	private String remark;
	// 图片路径
	@Column(name = "imgpath")
	private String imgPath;
	// 时间元
	@Column(name = "timestamp")
	private String timeStamp;

	private String licensePlateNumber;
	
	private String beforeRefuelImageFileUrls;
	/**
	 * Kept apart from the single URL string above; no method derives one from the other, so the
	 * caller must keep them consistent.
	 */
	private List<String> beforeRefuelImageFileUrIdList;//加油前图片Id列表
	@Column(name = "pictureFileUrls")
	private String  pictureFileUrls;
	private List<String> pictureFileIdList;//加油图片Id列表
	private String nickName;
	private String createTime;
	private String dashboardMileage;//仪表盘
	/**
	 * Integer rather than int, so it can be null when not set, unlike dataFrom and oilId, which
	 * default to 0.
	 */
	private Integer fuelTankStatus;//加油箱
	private String oilNO;
	private String oiltye2;//加油类型名称
	/**
	 * Plain int defaulting to 0; no method here gives its values a meaning.
	 */
	private int dataFrom;
	private int oilId; //获取数据表的id
	/**
	 * Receipt number, card balance and quantity are all strings, so any sum or comparison needs
	 * parsing by the caller.
	 */
	private String receiptCode; //加油单号
	private String oilCardBalance; //加油卡余额
	private String oilQuantity; //加油升数
	private String payType2;//付款方式
	private String oilNumber;//调车加油id

	@Id
	@Column(name = "u_id")
	private int uId;
	private String oilDate;//交易时间(加油时间)

	public List<String> getBeforeRefuelImageFileUrIdList() {
        return beforeRefuelImageFileUrIdList;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through this object and
     * its getter.
     */
    public void setBeforeRefuelImageFileUrIdList(List<String> beforeRefuelImageFileUrIdList) {
        this.beforeRefuelImageFileUrIdList = beforeRefuelImageFileUrIdList;
    }

	
	public String getBeforeRefuelImageFileUrls() {
        return beforeRefuelImageFileUrls;
    }

    public void setBeforeRefuelImageFileUrls(String beforeRefuelImageFileUrls) {
        this.beforeRefuelImageFileUrls = beforeRefuelImageFileUrls;
    }

    public List<String> getPictureFileIdList() {
        return pictureFileIdList;
    }

    /**
     * Like the other list setter, this keeps the passed list by reference and accepts null.
     */
    public void setPictureFileIdList(List<String> pictureFileIdList) {
        this.pictureFileIdList = pictureFileIdList;
    }

    public String getPictureFileUrls() {
       return pictureFileUrls;
   }



   public void setPictureFileUrls(String pictureFileUrls) {
       this.pictureFileUrls = pictureFileUrls;
   }




	public String getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}
	public String getOilDate() {
		return oilDate;
	}

	public void setOilDate(String oilDate) {
		this.oilDate = oilDate;
	}
	public String getLicensePlateNumber() {
		return licensePlateNumber;
	}

	public void setLicensePlateNumber(String licensePlateNumber) {
		this.licensePlateNumber = licensePlateNumber;
	}
	
	
	/**
	 * The accessors spell the key as getuId and setuId, so any name-based lookup must use that
	 * exact spelling.
	 */
	public int getuId() {
		return uId;
	}

	public void setuId(int uId) {
		this.uId = uId;
	}

	public String getOiltye2() {
		return oiltye2;
	}

	public void setOiltye2(String oiltye2) {
		this.oiltye2 = oiltye2;
	}

	public String getOilNO() {
		return oilNO;
	}

	public void setOilNO(String oilNO) {
		this.oilNO = oilNO;
	}

	public String getPayType2() {
		return payType2;
	}

	public void setPayType2(String payType2) {
		this.payType2 = payType2;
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

	public String getOilType() {
		return oilType;
	}

	public void setOilType(String oilType) {
		this.oilType = oilType;
	}

	public String getOilNum() {
		return oilNum;
	}

	public void setOilNum(String oilNum) {
		this.oilNum = oilNum;
	}

	public String getOilUnitPrice() {
		return oilUnitPrice;
	}

	public void setOilUnitPrice(String oilUnitPrice) {
		this.oilUnitPrice = oilUnitPrice;
	}

	public String getOilPrice() {
		return oilPrice;
	}

	public void setOilPrice(String oilPrice) {
		this.oilPrice = oilPrice;
	}

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	/**
	 * Prints only the mapped fields from account to timeStamp; uId, pictureFileUrls and every
	 * unannotated field are left out.
	 */
	@Override
	public String toString() {
		return "OilInfo [account=" + account + ", carCode=" + carCode + ", OilType=" + oilType + ", oilNum=" + oilNum
				+ ", oilUnitPrice=" + oilUnitPrice + ", oilPrice=" + oilPrice + ", payType=" + payType + ", longitude="
				+ longitude + ", latitude=" + latitude + ", addr=" + addr + ", remark=" + remark + ", imgPath="
				+ imgPath +",timeStamp="+timeStamp+ "]";
	}

    /**
     * oilNumber is a field separate from oilNum and oilNO; each has its own accessors, and none is
     * derived from another.
     */
    public String getOilNumber() {
        return oilNumber;
    }

    public void setOilNumber(String oilNumber) {
        this.oilNumber = oilNumber;
    }
    public String getOilQuantity() {
        return oilQuantity;
    }

    public void setOilQuantity(String oilQuantity) {
        this.oilQuantity = oilQuantity;
    }
    public String getOilCardBalance() {
        return oilCardBalance;
    }

    public void setOilCardBalance(String oilCardBalance) {
        this.oilCardBalance = oilCardBalance;
    }

    public String getReceiptCode() {
        return receiptCode;
    }

    public void setReceiptCode(String receiptCode) {
        this.receiptCode = receiptCode;
    }

    public int getOilId() {
        return oilId;
    }

    public void setOilId(int oilId) {
        this.oilId = oilId;
    }

    public int getDataFrom() {
        return dataFrom;
    }

    public void setDataFrom(int dataFrom) {
        this.dataFrom = dataFrom;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * Returns null when the tank status was never set, so unboxing into an int needs a null check
     * first.
     */
    public Integer getFuelTankStatus() {
        return fuelTankStatus;
    }

    public void setFuelTankStatus(Integer fuelTankStatus) {
        this.fuelTankStatus = fuelTankStatus;
    }

    public String getDashboardMileage() {
        return dashboardMileage;
    }

    public void setDashboardMileage(String dashboardMileage) {
        this.dashboardMileage = dashboardMileage;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
    
}
