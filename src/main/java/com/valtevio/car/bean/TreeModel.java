/*
 * A node of an organization and people tree, kept in a flat list in pre-order where level gives
 * the depth. The parent and children links are filled in afterwards from those levels. A node is
 * visible only when every ancestor reached through parent is expanded. parent and children are
 * transient, so a deserialized node keeps its own fields but loses its links, and getChildren
 * recreates the child list when it comes back null.
 */
package com.valtevio.car.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 组织人员树的一个节点（审批人/抄送人选择）。列表按先序排列，level 为层级，
 * TreeUtil.toTree 按层级连上父子；suffix 为 "user" 的是人员。
 * select 为勾选；clickExpand 为后台配置的审批人（锁定，不能取消）。
 */
public class TreeModel implements Serializable {
    private int id;
    private String title;
    private int level;
    /** 1 = 展开显示子节点 */
    private boolean expand;
    /** 行上方留白（px） */
    private int marginTop;
    private String suffix;
    private String org_Str;
    private boolean select;
    private boolean clickExpand;
    private transient TreeModel parent;
    private transient List<TreeModel> children = new ArrayList<>();

    /**
     * The int expand becomes a boolean: only 1 means expanded, and any other value such as 0 or 2
     * means collapsed.
     */
    public TreeModel(String title, int level, int expand, int marginTop) {
        this.title = title;
        this.level = level;
        this.expand = expand == 1;
        this.marginTop = marginTop;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    public int getMarginTop() {
        return marginTop;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public String getOrg_Str() {
        return org_Str;
    }

    public void setOrg_Str(String org_Str) {
        this.org_Str = org_Str;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isClickExpand() {
        return clickExpand;
    }

    public void setClickExpand(boolean clickExpand) {
        this.clickExpand = clickExpand;
    }

    public TreeModel getParent() {
        return parent;
    }

    public void setParent(TreeModel parent) {
        this.parent = parent;
    }

    public List<TreeModel> getChildren() {
        // After Java deserialization the transient children field is null, because field
        // initializers of a Serializable class do not run, so an empty list is restored here on
        // demand.
        if (children == null) {
            children = new ArrayList<>();
        }
        return children;
    }

    /**
     * Going through getChildren means a deserialized node with null children counts as a leaf
     * instead of throwing.
     */
    public boolean isLeaf() {
        return getChildren().isEmpty();
    }

    /** 所有上级都展开时才显示 */
    public boolean isVisible() {
        // The walk starts at the parent, not the node itself, so a collapsed node still shows and
        // only its descendants hide. For root (expanded) > A (collapsed) > B, A is visible and B
        // is not. A node with no parent is always visible.
        for (TreeModel p = parent; p != null; p = p.getParent()) {
            if (!p.isExpand()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public String toString() {
        return "TreeModel{id=" + id + ", title=" + title + ", level=" + level + ", suffix=" + suffix
                + ", select=" + select + "}";
    }
}
