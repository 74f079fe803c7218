/*
 * Maps the same table, tb_group_user_info, and the same columns as GroupUserInfo, with the same
 * tree annotations on id, parent id, label, account and group flag. It adds three fields that have
 * no Column annotation: an int icon and two flags, isExpand starting false and isLeaf starting
 * true, each with a plain getter and setter. A node can therefore carry extra per-node state
 * alongside the mapped row, and neither constructor touches that state.
 */
package com.valtevio.car.chat.bean;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Id;
import com.ab.db.orm.annotation.Table;
import com.valtevio.car.chat.tree.TreeNodeAccount;
import com.valtevio.car.chat.tree.TreeNodeId;
import com.valtevio.car.chat.tree.TreeNodeIsGroup;
import com.valtevio.car.chat.tree.TreeNodeLabel;
import com.valtevio.car.chat.tree.TreeNodePid;

@Table(name = "tb_group_user_info")
public class GroupUserInfo2 {
    @Id
    @Column(name = "f_id")
    private int f_id;

    @Column(name = "name")
    @TreeNodeLabel
    private String name;

    /**
     * Column name is user_or_path, not a name derived from the field.
     */
    @Column(name = "user_or_path")
    private String userImagePath;

    @Column(name = "level")
    private int level;

    @Column(name = "g_u_id")
    @TreeNodeId
    private int g_u_id;

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    /**
     * Unlike the mapped fields, this one has no Column annotation; it stays 0 until setIcon is
     * called.
     */
    private int icon;

    public String getUserImagePath() {
        return userImagePath;
    }

    public void setUserImagePath(String userImagePath) {
        this.userImagePath = userImagePath;
    }

    public int getG_u_id() {
        return g_u_id;
    }

    public void setG_u_id(int g_u_id) {
        this.g_u_id = g_u_id;
    }

    public int getF_id() {
        return f_id;
    }

    public void setF_id(int f_id) {
        this.f_id = f_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public int getUserOrGroup() {
        return userOrGroup;
    }

    public void setUserOrGroup(int userOrGroup) {
        this.userOrGroup = userOrGroup;
    }

    @Column(name = "parent_id")
    @TreeNodePid
    private int parentId;

    @Column(name = "user_account")
    @TreeNodeAccount
    private String userAccount;

    @Column(name = "user_or_group")
    @TreeNodeIsGroup
    private int userOrGroup;

    public GroupUserInfo2() {
    }

    /**
     * Fills every mapped field except f_id and level, which stay 0; icon also stays 0 and the two
     * flags keep their initial values.
     */
    public GroupUserInfo2(int g_u_id, String name, int parentId, String userAccount, int userOrGroup,String uip) {
        this.g_u_id = g_u_id;
        this.name = name;
        this.parentId = parentId;
        this.userAccount = userAccount;
        this.userOrGroup = userOrGroup;
        this.userImagePath=uip;
    }

    /**
     * Leaves userAccount and userImagePath null, with the same defaults as the longer constructor
     * for everything else.
     */
    public GroupUserInfo2(int g_u_id, String name, int parentId, int userOrGroup) {
        this.g_u_id = g_u_id;
        this.name = name;
        this.parentId = parentId;
        this.userOrGroup = userOrGroup;
    }

    /**
     * A fresh instance reports not expanded and a leaf until setExpand or setLeaf is called.
     */
    private boolean isExpand = false;
    private boolean isLeaf = true;

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean isExpand) {
        this.isExpand = isExpand;
    }

    public boolean isLeaf() {
        return isLeaf;
    }

    public void setLeaf(boolean isLeaf) {
        this.isLeaf = isLeaf;
    }

}
