/*
 * Holds a user's account, personal, department and company details as public fields, and can
 * travel between Android components as a Parcelable or through Java serialization. Parcelable
 * support covers only 19 of the fields: writeToParcel writes them in a fixed sequence and
 * CREATOR.createFromParcel reads them back in that sequence into a fresh instance. Any field
 * outside that set comes back as null or 0.
 */
package com.valtevio.car.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/** 
 * Description:用户信息类
 */
public class UserBean implements Parcelable, Serializable {

    /**
     * Fields are public and reached directly, so callers can set them without any accessor; only
     * filePath has a getter and setter.
     */
    public String account;
    public String name;//姓名
    public int userId;
    public String accountValidity;
    public String pwdValidity;
    public String status;
    public int staffId;
    public int deptId;
    public String deptNo;
    public String deptName;
    public String deptLev;
    public String province;
    public String city;
    public String county;
    public String email;
    public String mobilePhone;
    public int userType;
    public String userIp;
    public String accountType;
    public String avatar;
    public String nickName;//昵称
    public String password;
    public String deptids;
    public String functionRight;
    public String fname;
    public int pdstatus;
    public String companyNo;
    public int companyId;
    public String roleids;
    public String companyName;
    public String faceRecognition;
    public String filePath;
	public int firstlevelorgid;
	public String company;
	public int userMode;
	public int isUrl;
    
    public static final Parcelable.Creator<UserBean> CREATOR = new Parcelable.Creator<UserBean>() {

        @Override
        public UserBean createFromParcel(Parcel in) {
            // Starts from the no-argument constructor, so every field outside the parceled set,
            // such as status, deptName or filePath, keeps its default of null or 0.
            UserBean bean = new UserBean();
            // A Parcel stores values by position with no names, so adding or dropping a read here
            // without the same change in writeToParcel shifts every later field onto the wrong
            // value.
            bean.account = in.readString();
            bean.avatar = in.readString();
            bean.companyName = in.readString();
            bean.isUrl = in.readInt();
            bean.name = in.readString();
            bean.nickName = in.readString();
            bean.password = in.readString();
            bean.staffId = in.readInt();
            bean.deptId = in.readInt();
            bean.province = in.readString();
            bean.city = in.readString();
            bean.email = in.readString();
            bean.mobilePhone = in.readString();
            bean.companyId = in.readInt();
            bean.fname = in.readString();
            bean.firstlevelorgid = in.readInt();
            bean.company = in.readString();
            bean.pdstatus = in.readInt();
            bean.userId = in.readInt();
            return bean;
        }

        @Override
        public UserBean[] newArray(int size) {
            return new UserBean[size];
        }

    };

    @Override
    public int describeContents() {
        // Returns 0 because the parceled data holds only Strings and ints, no file descriptors.
        return 0;
    }

    // Field order must match createFromParcel
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(account);
        out.writeString(avatar);
        out.writeString(companyName);
        out.writeInt(isUrl);
        out.writeString(name);
        out.writeString(nickName);
        out.writeString(password);
        out.writeInt(staffId);
        out.writeInt(deptId);
        out.writeString(province);
        out.writeString(city);
        out.writeString(email);
        out.writeString(mobilePhone);
        out.writeInt(companyId);
        out.writeString(fname);
        out.writeInt(firstlevelorgid);
        out.writeString(company);
        out.writeInt(pdstatus);
        out.writeInt(userId);
    }

    /**
     * @return the CREATOR
     */
    public static Parcelable.Creator<UserBean> getCreator() {
        return CREATOR;
    }

    public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	@Override
    public String toString() {
        // Prints account, identity, department, location, contact and company fields but leaves
        // out password, nickName, avatar, isUrl, pdstatus, firstlevelorgid and company; a null
        // field prints as the text null.
        return "UserBean [account=" + account + ", name=" + name + ", userId="
                + userId + ", accountValidity=" + accountValidity
                + ", pwdValidity=" + pwdValidity + ", status=" + status
                + ", staffId=" + staffId + ", deptId=" + deptId + ", deptNo="
                + deptNo + ", deptName=" + deptName + ", deptLev=" + deptLev
                + ", province=" + province + ", city=" + city + ", county="
                + county + ", email=" + email + ", mobilePhone=" + mobilePhone
                + ", userType=" + userType + ", userIp=" + userIp
                + ", accountType=" + accountType + ", companyId=" + companyId
                + ", companyNo=" + companyNo + ", companyName=" + companyName
                + ", deptids=" + deptids + ", functionRight=" + functionRight
                + ", fname=" + fname + "]";
    }

}
