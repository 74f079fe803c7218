// Stand-in for ZFileManager (com.zp.z_file) ZFileBean: one file chosen in the file picker.
package com.zp.z_file.content;

import java.io.Serializable;

public class ZFileBean implements Serializable {
    private String fileName;
    private String filePath;
    private long size;

    public ZFileBean() {
    }

    public ZFileBean(String fileName, String filePath, long size) {
        this.fileName = fileName;
        this.filePath = filePath;
        this.size = size;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getSize() {
        return size;
    }
}
