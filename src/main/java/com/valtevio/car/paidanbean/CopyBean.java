/*
 * Models a tree read from the top: CopyBean holds the root list of DataBean, each DataBean holds
 * ChildrenBeanX, and each ChildrenBeanX holds ChildrenBean. ChildrenBean nests itself to any
 * depth. Every level carries the same id, label and suffix, so a walker can treat them alike but
 * must switch type at each of the first two steps. No list is created by these classes, so every
 * children field is null until set.
 */
package com.valtevio.car.paidanbean;

import java.io.Serializable;
import java.util.List;

/**
 * 组织人员树（审批人/抄送人选择）：公司→部门→人员，suffix 为 "user" 的是人员。
 */
public class CopyBean implements Serializable {
    /**
     * Root list; null until setData is called, so callers must check it before looping.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }


    public static class DataBean implements Serializable {
        /**
         * Second level of the tree. Its element type differs from the root's, so one loop body
         * can't serve both levels without conversion.
         */
        private List<ChildrenBeanX> children;
        /**
         * ids are int and read as 0 when absent; suffix is a free string these classes never
         * inspect.
         */
        private int id;
        private String label;
        private String suffix;

        public List<ChildrenBeanX> getChildren() {
            return children;
        }

        public void setChildren(List<ChildrenBeanX> children) {
            this.children = children;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getSuffix() {
            return suffix;
        }

        public void setSuffix(String suffix) {
            this.suffix = suffix;
        }


        public static class ChildrenBeanX implements Serializable {
            private List<ChildrenBean> children;
            private int id;
            private String label;
            private String suffix;

            public List<ChildrenBean> getChildren() {
                return children;
            }

            public void setChildren(List<ChildrenBean> children) {
                this.children = children;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getLabel() {
                return label;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            public String getSuffix() {
                return suffix;
            }

            public void setSuffix(String suffix) {
                this.suffix = suffix;
            }


            public static class ChildrenBean implements Serializable {
                /**
                 * Refers to its own type, so this is the level where depth is unbounded. A
                 * recursive walk over it stops only where children is null or empty.
                 */
                private List<ChildrenBean> children;
                private int id;
                private String label;
                private String suffix;

                public List<ChildrenBean> getChildren() {
                    return children;
                }

                public void setChildren(List<ChildrenBean> children) {
                    this.children = children;
                }

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getLabel() {
                    return label;
                }

                public void setLabel(String label) {
                    this.label = label;
                }

                public String getSuffix() {
                    return suffix;
                }

                public void setSuffix(String suffix) {
                    this.suffix = suffix;
                }


                @Override
                public String toString() {
                    // Only this innermost type overrides toString; printing DataBean or
                    // ChildrenBeanX gives the default Object form. Children are not printed here.
                    return "ChildrenBean{" + "id=" + id + ", label=" + label + ", suffix=" + suffix + "}";
                }
            }
        }
    }
}
