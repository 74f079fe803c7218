package com.valtevio.car.data;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Id;
import com.ab.db.orm.annotation.Table;

/**
 * 本地保存的工作量记录（表 workloadinfo，ProjectHelper 建表，WorkLoadDao 读写），字段取自 WorkloadInfo2。
 */
@Table(name = "workloadinfo")
public class WorkloadInfo {
    @Id
    @Column(name = "_id")
    private int id;
    @Column(name = "staffid")
    private String staffId;
    @Column(name = "worktype")
    private String workType;
    @Column(name = "remark")
    private String reMark;
    @Column(name = "createtime")
    private String createTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getStaffId() {
        return staffId;
    }

    public void setStaffId(String staffId) {
        this.staffId = staffId;
    }

    public String getWorkType() {
        return workType;
    }

    public void setWorkType(String workType) {
        this.workType = workType;
    }

    public String getReMark() {
        return reMark;
    }

    public void setReMark(String reMark) {
        this.reMark = reMark;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
