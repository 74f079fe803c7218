/*
 * Models a workflow-application response: a message, an int code and a DataBean payload. The
 * payload holds a flow id, a params object, a list of approval nodes and a list of
 * approval-history strings. Each node carries its settings, role and user id strings, a list of
 * users and its own params object. All nested types are static nested Serializable classes, so the
 * whole tree can be serialized together. toString chains down through the nested toString methods,
 * so printing the outer bean prints every node and user. ParamsBean and ParamsBeanX declare no
 * fields, so they carry no state.
 */
package com.valtevio.car.paidanbean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared here or on the nested classes, so each gets an id derived from
 * its own shape.
 */
public class WkFlowApplyBean implements Serializable {

    private String msg;
    private int code;
    /**
     * The payload field is named data, but the getter and setter expose it as the property
     * dataBean.
     */
    private DataBean data;

    /**
     * Returns the data field; the property name is dataBean.
     */
    public DataBean getDataBean() {
        return data;
    }

    public void setDataBean(DataBean dataBean) {
        this.data = dataBean;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Embeds data through its toString, which in turn prints the node list and each user list; a
     * null data prints as null.
     */
    @Override
    public String toString() {
        return "WkFlowApplyBean{" +
                "msg='" + msg + '\'' +
                ", code=" + code +
                ", data=" + data +
                '}';
    }

    /**
     * Static nested, so it can be created without an outer WkFlowApplyBean instance. It
     * implements Serializable itself.
     */
    public static class DataBean implements Serializable {

        private int flowId;
        private boolean hideParams;
        private ParamsBean params;
        /**
         * The node list, one element per approval node, in the order the list was filled; nothing
         * here sorts by nodeSort.
         */
        private List<WkFlowApplyNodeListBean> wkFlowApplyNodeList;
        /**
         * History entries are plain strings.
         */
        private List<String> wkFlowApproveHisList;

        public int getFlowId() {
            return flowId;
        }

        public void setFlowId(int flowId) {
            this.flowId = flowId;
        }

        public boolean isHideParams() {
            return hideParams;
        }

        public void setHideParams(boolean hideParams) {
            this.hideParams = hideParams;
        }

        public ParamsBean getParams() {
            return params;
        }

        public void setParams(ParamsBean params) {
            this.params = params;
        }

        public List<WkFlowApplyNodeListBean> getWkFlowApplyNodeList() {
            return wkFlowApplyNodeList;
        }

        public void setWkFlowApplyNodeList(List<WkFlowApplyNodeListBean> wkFlowApplyNodeList) {
            this.wkFlowApplyNodeList = wkFlowApplyNodeList;
        }

        /**
         * The getter widens the type to List<?>, so callers read elements as Object even though
         * the setter only accepts List<String>.
         */
        public List<?> getWkFlowApproveHisList() {
            return wkFlowApproveHisList;
        }

        public void setWkFlowApproveHisList(List<String> wkFlowApproveHisList) {
            this.wkFlowApproveHisList = wkFlowApproveHisList;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "flowId=" + flowId +
                    ", hideParams=" + hideParams +
                    ", params=" + params +
                    ", wkFlowApplyNodeList=" + wkFlowApplyNodeList +
                    ", wkFlowApproveHisList=" + wkFlowApproveHisList +
                    '}';
        }

        /**
         * Declares no fields, so an instance carries no data and prints with the default Object
         * toString.
         */
        public static class ParamsBean implements Serializable {
        }

        /**
         * One approval node. Besides its int settings, it keeps the role and user ids as raw
         * strings alongside userList, a separate list of user objects. Nothing in this class keeps
         * the strings and the list in step.
         */
        public static class WkFlowApplyNodeListBean implements Serializable {

            private int approverType;
            private int countersignFlag;
            private int delFlag;
            private boolean hideParams;
            private String nodeName;
            /**
             * An int sort value; its order is not applied anywhere in this class.
             */
            private int nodeSort;
            private int nodeType;
            private String roleIds;
            private String userIds;
            private List<UserListBean> userList;
            /**
             * Typed as ParamsBeanX, which is a class separate from DataBean's ParamsBean even
             * though both are empty.
             */
            private ParamsBeanX params;

            public int getApproverType() {
                return approverType;
            }

            public void setApproverType(int approverType) {
                this.approverType = approverType;
            }

            public int getCountersignFlag() {
                return countersignFlag;
            }

            public void setCountersignFlag(int countersignFlag) {
                this.countersignFlag = countersignFlag;
            }

            public int getDelFlag() {
                return delFlag;
            }

            public void setDelFlag(int delFlag) {
                this.delFlag = delFlag;
            }

            public boolean isHideParams() {
                return hideParams;
            }

            public void setHideParams(boolean hideParams) {
                this.hideParams = hideParams;
            }

            public String getNodeName() {
                return nodeName;
            }

            public void setNodeName(String nodeName) {
                this.nodeName = nodeName;
            }

            public int getNodeSort() {
                return nodeSort;
            }

            public void setNodeSort(int nodeSort) {
                this.nodeSort = nodeSort;
            }

            public int getNodeType() {
                return nodeType;
            }

            public void setNodeType(int nodeType) {
                this.nodeType = nodeType;
            }

            public ParamsBeanX getParams() {
                return params;
            }

            public void setParams(ParamsBeanX params) {
                this.params = params;
            }


            public String getRoleIds() {
                return roleIds;
            }

            public void setRoleIds(String roleIds) {
                this.roleIds = roleIds;
            }

            public String getUserIds() {
                return userIds;
            }

            public void setUserIds(String userIds) {
                this.userIds = userIds;
            }

            public List<UserListBean> getUserList() {
                return userList;
            }

            public void setUserList(List<UserListBean> userList) {
                this.userList = userList;
            }

            /**
             * Prints the node's fields and nests the userList output, so each user appears as
             * UserListBean{...} inside the list's brackets.
             */
            @Override
            public String toString() {
                return "WkFlowApplyNodeListBean{" +
                        "approverType=" + approverType +
                        ", countersignFlag=" + countersignFlag +
                        ", delFlag=" + delFlag +
                        ", hideParams=" + hideParams +
                        ", nodeName='" + nodeName + '\'' +
                        ", nodeSort=" + nodeSort +
                        ", nodeType=" + nodeType +
                        ", params=" + params +
                        ", roleIds='" + roleIds + '\'' +
                        ", userIds='" + userIds + '\'' +
                        ", userList=" + userList +
                        '}';
            }

            /**
             * A user attached to a node. Here userId is an int, while UseCarApproval keeps its
             * userId as a String.
             */
            public static class UserListBean implements Serializable {
                private String nickName;
                private int userId;

                public String getNickName() {
                    return nickName;
                }

                public void setNickName(String nickName) {
                    this.nickName = nickName;
                }

                public int getUserId() {
                    return userId;
                }

                public void setUserId(int userId) {
                    this.userId = userId;
                }

                @Override
                public String toString() {
                    return "UserListBean{" +
                            "nickName='" + nickName + '\'' +
                            ", userId=" + userId +
                            '}';
                }
            }

            /**
             * Empty like ParamsBean. It is declared as its own type, so the node's params and the
             * data's params are not interchangeable.
             */
            public static class ParamsBeanX implements Serializable {
            }
        }
    }
}
