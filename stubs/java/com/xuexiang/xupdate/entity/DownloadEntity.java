// Stand-in for XUpdate's DownloadEntity: where an APK comes from and its size.
package com.xuexiang.xupdate.entity;

public class DownloadEntity {
    private String downloadUrl;
    private String cacheDir;
    private long size;

    public String getDownloadUrl() { return downloadUrl; }
    public DownloadEntity setDownloadUrl(String downloadUrl) { this.downloadUrl = downloadUrl; return this; }
    public String getCacheDir() { return cacheDir; }
    public DownloadEntity setCacheDir(String cacheDir) { this.cacheDir = cacheDir; return this; }
    public long getSize() { return size; }
    public DownloadEntity setSize(long size) { this.size = size; return this; }
}
