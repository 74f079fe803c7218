/*
 * Holds an update-check result as plain fields with getters and setters, plus a list of
 * VersionBean entries; being Serializable lets a whole instance, list included, pass through Java
 * serialization.
 */
package com.valtevio.car.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 服务器升级返回实体
 */
public class UpdateVersionBean implements Serializable {
    private String integrity;
    private String releaseCont;
    private String title;
    private String lastVersionName;
    private int versionNo;
    /**
     * Boxed Integer rather than int, so it stays null when never set, and unboxing that null into
     * an int throws NullPointerException.
     */
    private Integer isForceUpdate;
    /**
     * Starts as an empty list, so getLists returns non-null unless setLists is given null.
     */
    private ArrayList<VersionBean> lists = new ArrayList<VersionBean>();

    public Integer getIsForceUpdate() {
        return isForceUpdate;
    }

    public void setIsForceUpdate(Integer isForceUpdate) {
        this.isForceUpdate = isForceUpdate;
    }

    public String getIntegrity() {
        return integrity;
    }

    public void setIntegrity(String integrity) {
        this.integrity = integrity;
    }

    public String getReleaseCont() {
        return releaseCont;
    }

    public void setReleaseCont(String releaseCont) {
        this.releaseCont = releaseCont;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

	/**
	 * Reads and writes the versionNo field, despite the LastVersionNo accessor names.
	 */
	public int getLastVersionNo() {
		return versionNo;
	}

	public void setLastVersionNo(int versionNo) {
		this.versionNo = versionNo;
	}

	public String getLastVersionName() {
		return lastVersionName;
	}

	public void setLastVersionName(String lastVersionName) {
		this.lastVersionName = lastVersionName;
	}

	public ArrayList<VersionBean> getLists() {
		return lists;
	}

	public void setLists(ArrayList<VersionBean> lists) {
		this.lists = lists;
	}

}
