/*
 * Plain holder for one app plugin's metadata: identity, package and apk names, version, icon,
 * area, install flags and download state. Each field has a matching getter and setter.
 */
package com.valtevio.car.data;

import android.graphics.drawable.Drawable;

public class AppPluginBean {
	// 应用标识
	private int appId;
	// 是否常驻
	private boolean constant;
	/* 包名 */
	private String packageName ;
	/* 版本号 */
	private String version;
	/* 图标资源 */
	private Drawable resourcePath;
	/* apk名 */
	private String apkName ;
	/* 简称 */
	private String simpleName ;
	/* 是否按班组设置 */
	private boolean isRange ;
	/* 是否强制安装 */
	private int isNecessary ;
	/* 区域 */
	private int area ;
	/* 应用说明 */
	private String remarks ;
	/**
	 * Read and written only through setDownloadUrl and getDownloadUrl; stored exactly as given.
	 */
	private String downloadUrl ;
	/**
	 * Starts false and changes only through setDownloading.
	 */
	private boolean isDownloading ;

	public int getAppId() {
		return appId;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public boolean isConstant() {
		return constant;
	}

	public void setConstant(boolean constant) {
		this.constant = constant;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getApkName() {
		return apkName;
	}

	public void setApkName(String apkName) {
		this.apkName = apkName;
	}

	public String getSimpleName() {
		return simpleName;
	}

	public void setSimpleName(String simpleName) {
		this.simpleName = simpleName;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public void setRange(boolean isRange) {
		this.isRange = isRange;
	}

	public boolean isRange() {
		return isRange;
	}

	public void setArea(int area) {
		this.area = area;
	}

	public int getArea() {
		return area;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getVersion() {
		return version;
	}

	/**
	 * Despite the name, this holds a Drawable object, not a path string.
	 */
	public void setResourcePath(Drawable resourcePath) {
		this.resourcePath = resourcePath;
	}

	public Drawable getResourcePath() {
		return resourcePath;
	}

	public void setDownloading(boolean isDownloading) {
		this.isDownloading = isDownloading;
	}

	public boolean isDownloading() {
		return isDownloading;
	}

	/**
	 * isNecessary is an int, unlike the boolean flags; the values it takes come from callers.
	 */
	public void setIsNecessary(int isNecessary ) {
		this.isNecessary = isNecessary;
	}

	public int getIsNecessary() {
		return isNecessary;
	}

	/**
	 * Prints every field; resourcePath appears through the Drawable's own toString.
	 */
	@Override
	public String toString() {
		return "AppPluginBean [appId=" + appId + ", constant=" + constant + ", packageName=" + packageName + ", version=" + version + ", resourcePath=" + resourcePath
				+ ", apkName=" + apkName + ", simpleName=" + simpleName + ", isRange=" + isRange + ", isNecessary=" + isNecessary + ", area=" + area + ", remarks=" + remarks
				+ ", downloadUrl=" + downloadUrl + ", isDownloading=" + isDownloading + "]";
	}
}
