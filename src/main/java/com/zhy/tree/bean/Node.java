/*
 * Tree node holding its id and parent id, display fields copied from data objects, and the links
 * built from them: parent, child list and expand flag. Level, root status and visibility are
 * computed on demand by walking parent links rather than stored, so they follow any later
 * setParent. Collapsing a node recursively collapses all its descendants, so reopening it shows
 * only its direct children.
 */
package com.zhy.tree.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 树的一个节点：由带注解的数据对象生成，记录父子关系、层级和展开状态。
 */
public class Node {
    private int id;
    /** 根节点的 pId 为 0 */
    private int pId = 0;
    private String name;
    private String creator;
    private String creatorName;
    /** 回款树的附加数据 */
    private int type;
    private String title;
    /**
     * Kept as an Object, stored exactly as read from the annotated field.
     */
    private Object count;
    private double sums;
    private double retunMoney;
    private int deptId;

    /**
     * -1 means no icon; TreeHelper swaps in an expand or collapse drawable for nodes that have
     * children.
     */
    private int icon = -1;
    private boolean isExpand = false;
    private Node parent;
    /**
     * getChildren returns this list itself; TreeHelper adds to it when linking nodes.
     */
    private List<Node> children = new ArrayList<Node>();

    public Node() {
    }

    public Node(int id, int pId, String name) {
        this.id = id;
        this.pId = pId;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getpId() {
        return pId;
    }

    public void setpId(int pId) {
        this.pId = pId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Object getCount() {
        return count;
    }

    public void setCount(Object count) {
        this.count = count;
    }

    public double getSums() {
        return sums;
    }

    public void setSums(double sums) {
        this.sums = sums;
    }

    public double getRetunMoney() {
        return retunMoney;
    }

    public void setRetunMoney(double retunMoney) {
        this.retunMoney = retunMoney;
    }

    public int getDeptId() {
        return deptId;
    }

    public void setDeptId(int deptId) {
        this.deptId = deptId;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public boolean isExpand() {
        return isExpand;
    }

    /** 收起时连同所有子孙一起收起 */
    public void setExpand(boolean isExpand) {
        this.isExpand = isExpand;
        // Expanding touches only this node, so descendants keep their own flags, which are false
        // after an earlier collapse.
        if (!isExpand) {
            for (Node node : children) {
                node.setExpand(false);
            }
        }
    }

    public Node getParent() {
        return parent;
    }

    public void setParent(Node parent) {
        this.parent = parent;
    }

    public List<Node> getChildren() {
        return children;
    }

    public boolean isRoot() {
        return parent == null;
    }

    public boolean isParentExpand() {
        // Checking only the direct parent is enough, because collapsing any ancestor also
        // collapses every node below it.
        return parent == null || parent.isExpand();
    }

    public boolean isLeaf() {
        return children.isEmpty();
    }

    /** 层级，根为 0 */
    public int getLevel() {
        // Counts parent links upward: a root is 0, its child 1, a grandchild 2.
        return parent == null ? 0 : parent.getLevel() + 1;
    }
}
