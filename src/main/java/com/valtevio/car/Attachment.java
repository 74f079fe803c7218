/*
 * Holds one attachment record's fields together with paging and ordering parameters for querying
 * such records. The paging getters derive their values instead of returning what was set. getPage
 * and getRows replace 0 with defaults. getFromIndex and getToIndex compute an index range from
 * those getters and overwrite their stored fields, so values passed to setFromIndex and setToIndex
 * are replaced on the next read. The remaining members are plain getters and setters with no
 * checks.
 */
package com.valtevio.car;

import java.util.Date;

public class Attachment {

    /**
     * 主键
     */
    private int id;

    /**
     * 目录编号
     */
    private String catalogid;
    /**
     * 模块编号
     */
    private String moduleid;
    /**
     * 文件类型
     */
    private String attachmenttypeid;
    /**
     * 文件名称
     */
    private String targetfilename;
    /**
     * 上传后的文件名称
     */
    private String uploadfilename;
    /**
     * 上传人
     */
    private String uploadperson;
    /**
     * 上传时间
     */
    private Date uploadtime;
    /**
     * 上传文件大小
     */
    private int uploadfilesize;
    /**
     * 位置相对路径
     */
    private String relationpath;

    private String key;
    private String staffno;
    private String orgid;
    private String filename;

    private String newCatalogid;


    public String getNewCatalogid() {
        return newCatalogid;
    }

    public void setNewCatalogid(String newCatalogid) {
        this.newCatalogid = newCatalogid;
    }

    /*
     * 分页查询参数
     */
    private int allSize = 0;
    /**
     * Page 1 and 10 rows match the fallbacks used for 0 in getPage and getRows. fromIndex 0 and
     * toIndex 10 are the range those two defaults produce.
     */
    private int page = 1;
    private int rows = 10;
    private int fromIndex = 0;
    private int toIndex = 10;
    private String orderby;
    private String idstr;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCatalogid() {
        return catalogid;
    }

    public void setCatalogid(String catalogid) {
        this.catalogid = catalogid;
    }

    public String getModuleid() {
        return moduleid;
    }

    public void setModuleid(String moduleid) {
        this.moduleid = moduleid;
    }

    public String getAttachmenttypeid() {
        return attachmenttypeid;
    }

    public void setAttachmenttypeid(String attachmenttypeid) {
        this.attachmenttypeid = attachmenttypeid;
    }

    public String getTargetfilename() {
        return targetfilename;
    }

    public void setTargetfilename(String targetfilename) {
        this.targetfilename = targetfilename;
    }

    public String getUploadfilename() {
        return uploadfilename;
    }

    public void setUploadfilename(String uploadfilename) {
        this.uploadfilename = uploadfilename;
    }

    public String getUploadperson() {
        return uploadperson;
    }

    public void setUploadperson(String uploadperson) {
        this.uploadperson = uploadperson;
    }

    public Date getUploadtime() {
        return uploadtime;
    }

    public void setUploadtime(Date uploadtime) {
        this.uploadtime = uploadtime;
    }

    public int getUploadfilesize() {
        return uploadfilesize;
    }

    public void setUploadfilesize(int uploadfilesize) {
        this.uploadfilesize = uploadfilesize;
    }

    public String getRelationpath() {
        return relationpath;
    }

    public void setRelationpath(String relationpath) {
        this.relationpath = relationpath;
    }

    public int getAllSize() {
        return allSize;
    }

    public void setAllSize(int allSize) {
        this.allSize = allSize;
    }

    public String getIdstr() {
        return idstr;
    }

    public void setIdstr(String idstr) {
        this.idstr = idstr;
    }

    public int getPage() {
        // A page of 0 reads as 1 here, and getFromIndex and getToIndex use this default too.
        if (page == 0)
            return 1;
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getRows() {
        // A rows value of 0 reads as 10 here, and the index getters use this default too.
        if (rows == 0)
            return 10;
        return rows;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public int getFromIndex() {
        // Uses the defaulted getters, so page 3 with rows 10 gives 20. Page 0 with rows 0 gives 0,
        // the same as page 1 with 10 rows. A negative page gives a negative index, since only 0 is
        // replaced.
        fromIndex = (getPage() - 1) * getRows();
        return fromIndex;
    }

    /**
     * Any value set here is discarded by the next getFromIndex call, which recomputes the field
     * from page and rows.
     */
    public void setFromIndex(int fromIndex) {
        this.fromIndex = fromIndex;
    }

    public int getToIndex() {
        // End index of the range, one past the last row: page 3 with rows 10 gives 30, so rows 20
        // through 29 fall in the range. The product is plain int arithmetic and wraps once page
        // times rows exceeds Integer.MAX_VALUE.
        toIndex = getPage() * getRows();
        return toIndex;
    }

    /**
     * Any value set here is replaced by the next getToIndex call, which recomputes it from page
     * and rows.
     */
    public void setToIndex(int toIndex) {
        this.toIndex = toIndex;
    }

    public String getOrderby() {
        return orderby;
    }

    public void setOrderby(String orderby) {
        this.orderby = orderby;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getStaffno() {
        return staffno;
    }

    public void setStaffno(String staffno) {
        this.staffno = staffno;
    }

    public String getOrgid() {
        return orgid;
    }

    public void setOrgid(String orgid) {
        this.orgid = orgid;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }
}
