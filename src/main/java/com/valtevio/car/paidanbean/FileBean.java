/*
 * Stores where one uploaded file lives as three independent strings; nothing here joins host and
 * path or checks them against the full path.
 */
package com.valtevio.car.paidanbean;

import java.io.Serializable;

/**
 * 上传到 OSS 的文件：存储域名、文件地址、OSS 全路径
 */
public class FileBean implements Serializable {
    private String fileHost;// 存储域名
    private String filePath;// 文件地址
    /**
     * Kept beside host and path rather than derived from them.
     */
    private String ossFilePath;// OSS全路径

    public String getFileHost() {
        return fileHost;
    }

    public void setFileHost(String fileHost) {
        this.fileHost = fileHost;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getOssFilePath() {
        return ossFilePath;
    }

    public void setOssFilePath(String ossFilePath) {
        this.ossFilePath = ossFilePath;
    }
}
