/*
 * Describes one version entry as six String fields with getters and setters; UpdateVersionBean
 * keeps a list of these, and being Serializable lets them travel with it.
 */
package com.valtevio.car.data;

import java.io.Serializable;

public class VersionBean implements Serializable {

    /**
     * versionNo is a String here, while UpdateVersionBean holds its versionNo as an int, so
     * comparing them needs an explicit conversion such as Integer.parseInt, which throws on
     * non-numeric text.
     */
    private String versionNo;
    private String versionNum;
    private String versionName;
    private String versionPath;
    private String remark;
    private String releaseCont;

    public String getVersionNo() {
        return versionNo;
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }

    public String getVersionNum() {
        return versionNum;
    }

    public void setVersionNum(String versionNum) {
        this.versionNum = versionNum;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getReleaseCont() {
        return releaseCont;
    }

    public void setReleaseCont(String releaseCont) {
        this.releaseCont = releaseCont;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getVersionPath() {
        return versionPath;
    }

    public void setVersionPath(String versionPath) {
        this.versionPath = versionPath;
    }

}
