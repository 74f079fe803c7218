// Stand-in for ZFileManager (com.zp.z_file) ZFileConfiguration: what the picker offers and how many files it takes.
package com.zp.z_file.content;

import java.io.Serializable;

public class ZFileConfiguration implements Serializable {
    private String[] fileFilterArray;
    private int maxLength = 9;
    private String maxLengthStr = "";
    private String filePath;

    /** Extensions offered (case-insensitive, without dot); null or empty = all files. */
    public void setFileFilterArray(String[] fileFilterArray) {
        this.fileFilterArray = fileFilterArray;
    }

    public String[] getFileFilterArray() {
        return fileFilterArray;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public int getMaxLength() {
        return maxLength;
    }

    /** Text shown when more than maxLength files are picked. */
    public void setMaxLengthStr(String maxLengthStr) {
        this.maxLengthStr = maxLengthStr;
    }

    public String getMaxLengthStr() {
        return maxLengthStr;
    }

    /** Folder the picker opens (default: external storage). */
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }
}
