/*
 * Serializable node for the department and role tree. The tree library finds its fields through
 * annotations rather than method names: the id, parent id and label build the hierarchy, and the
 * two creator annotations mark id and roleName, which hold a chosen approver. count and
 * clickExpand are plain extra state for the screen.
 */
package com.valtevio.car.data;

import com.zhy.tree.bean.TreeNodeCreator;
import com.zhy.tree.bean.TreeNodeCreatorName;
import com.zhy.tree.bean.TreeNodeId;
import com.zhy.tree.bean.TreeNodeLabel;
import com.zhy.tree.bean.TreeNodePid;

import java.io.Serializable;

/**
 * 部门/角色树节点：_id、parentId、name 由树适配器读取；id、roleName 存选中的审批人。
 */
public class FileBean implements Serializable {
    @TreeNodeId
    private int _id;
    @TreeNodePid
    private int parentId;
    @TreeNodeLabel
    private String name;
    private String count;
    @TreeNodeCreator
    private String id;
    @TreeNodeCreatorName
    private String roleName;
    private boolean clickExpand;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public boolean isClickExpand() {
        return clickExpand;
    }

    public void setClickExpand(boolean clickExpand) {
        this.clickExpand = clickExpand;
    }


    public FileBean() {
    }

    /**
     * Sets only the three tree fields; id, roleName and count stay null, and clickExpand stays
     * false, until they are set.
     */
    public FileBean(int _id, int parentId, String name) {
        this._id = _id;
        this.parentId = parentId;
        this.name = name;
    }

    @Override
    public String toString() {
        // Leaves out count and clickExpand, so two nodes that differ only in those fields print
        // the same.
        return "FileBean{" + "_id=" + _id + ", parentId=" + parentId + ", name=" + name + ", id=" + id + ", roleName=" + roleName + "}";
    }
}
