/*
 * Gathers several kinds of pick-list entries in one shape: person fields (userId, name, nickName,
 * phone, phoneNumber), department fields (deptId, deptName, orgName, parentId), a map coordinate
 * and a nested list of PdDriverListBean drivers. It also defines StatusInfoVoBean and UseDetails.
 * CarBean's status object reuses UseDetails, so the usage records of cars and drivers share one
 * type. All members are plain fields with accessors and no logic.
 */
package com.valtevio.car.paidanbean;

import com.baidu.mapapi.model.LatLng;
import java.io.Serializable;
import java.util.List;

/**
 * 派单可选的司机与部门、地点联想项。
 */
public class PaiDanBean implements Serializable {
    /**
     * Defaults to false; unlike Approval, only isClickExpand exists here, with no getClickExpand.
     */
    private boolean clickExpand;
    private int deptId;
    private String deptName;
    private int id;
    /**
     * Baidu map coordinate; null until set, so map code must check it before reading.
     */
    private LatLng latLng;
    private String name;
    private String nickName;
    private String orgName;
    /**
     * Held as a string while deptId and id are int, so matching a parent to a department id needs
     * a conversion.
     */
    private String parentId;
    /**
     * Driver entries under this one; null until set.
     */
    private List<PdDriverListBean> pdDriverList;
    private String pdName;
    private String phone;
    /**
     * Kept apart from phone; the class never copies one into the other, so a reader must know
     * which one was filled.
     */
    private String phoneNumber;
    private StatusInfoVoBean statusInfoVo;
    private String title;
    private int userId;

    public boolean isClickExpand() {
        return clickExpand;
    }

    public void setClickExpand(boolean clickExpand) {
        this.clickExpand = clickExpand;
    }

    public int getDeptId() {
        return deptId;
    }

    public void setDeptId(int deptId) {
        this.deptId = deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public List<PdDriverListBean> getPdDriverList() {
        return pdDriverList;
    }

    public void setPdDriverList(List<PdDriverListBean> pdDriverList) {
        this.pdDriverList = pdDriverList;
    }

    public String getPdName() {
        return pdName;
    }

    public void setPdName(String pdName) {
        this.pdName = pdName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public StatusInfoVoBean getStatusInfoVo() {
        return statusInfoVo;
    }

    public void setStatusInfoVo(StatusInfoVoBean statusInfoVo) {
        this.statusInfoVo = statusInfoVo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }


    @Override
    public String toString() {
        // Leaves out the phones, coordinate, status and driver list.
        return "PaiDanBean{" + "id=" + id + ", name=" + name + ", nickName=" + nickName + ", deptName=" + deptName + ", userId=" + userId + "}";
    }

    /**
     * One driver under an entry: department, nickname, phone, status and an int id.
     */
    public static class PdDriverListBean implements Serializable {
        private int deptId;
        private String deptName;
        private String nickName;
        private String phone;
        private StatusInfoVoBean statusInfoVo;
        /**
         * Named useId, not userId as in the outer class, with accessors getUseId and setUseId, so
         * code mapping one to the other must use each name as spelled.
         */
        private int useId;

        public int getDeptId() {
            return deptId;
        }

        public void setDeptId(int deptId) {
            this.deptId = deptId;
        }

        public String getDeptName() {
            return deptName;
        }

        public void setDeptName(String deptName) {
            this.deptName = deptName;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public StatusInfoVoBean getStatusInfoVo() {
            return statusInfoVo;
        }

        public void setStatusInfoVo(StatusInfoVoBean statusInfoVo) {
            this.statusInfoVo = statusInfoVo;
        }

        public int getUseId() {
            return useId;
        }

        public void setUseId(int useId) {
            this.useId = useId;
        }


        @Override
        public String toString() {
            return "PdDriverListBean{" + "useId=" + useId + ", nickName=" + nickName + ", deptName=" + deptName + "}";
        }
    }

    /**
     * Same two fields as CarBean.StatusInfoVoBean but a separate class; values move between them
     * only by copying.
     */
    public static class StatusInfoVoBean implements Serializable {
        /**
         * int, so an unset status reads as 0.
         */
        private int status;
        /**
         * May be null as well as empty.
         */
        private List<UseDetails> useDetailsList;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public List<UseDetails> getUseDetailsList() {
            return useDetailsList;
        }

        public void setUseDetailsList(List<UseDetails> useDetailsList) {
            this.useDetailsList = useDetailsList;
        }

    }

    /**
     * Start and end site and time, all as strings with no parsing here. CarBean.StatusInfoVoBean
     * also lists this type, so renaming or changing a field here changes the car status too.
     */
    public static class UseDetails implements Serializable {
        private String endSite;
        private String endTime;
        private String startSite;
        private String startTime;

        public String getEndSite() {
            return endSite;
        }

        public void setEndSite(String endSite) {
            this.endSite = endSite;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getStartSite() {
            return startSite;
        }

        public void setStartSite(String startSite) {
            this.startSite = startSite;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

    }
}
