/*
 * Builds the tree display list from annotated data objects. getSortedNodes reflects each object
 * into a Node, links nodes whose pId equals another node's id, and walks depth-first from each
 * root so every node comes right after its parent. filterVisibleNode then keeps the nodes whose
 * parent is expanded and refreshes their icons. The ordered full list is built once and filtered
 * again whenever an expand flag changes.
 */
package com.zhy.tree.bean;

import com.valtevio.car.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 把带注解的数据列表转成节点树，并排成可显示的顺序。
 */
public class TreeHelper {

    /** 数据转成按先序排好的全部节点，defaultExpandLevel 以内的层级默认展开 */
    public static <T> List<Node> getSortedNodes(List<T> datas, int defaultExpandLevel)
            throws IllegalArgumentException, IllegalAccessException {
        List<Node> result = new ArrayList<Node>();
        List<Node> nodes = convetData2Node(datas);
        for (Node node : getRootNodes(nodes)) {
            // Roots start at level 1, so defaultExpandLevel 0 expands nothing, 1 expands only
            // roots and 2 also expands their children.
            addNode(result, node, defaultExpandLevel, 1);
        }
        return result;
    }

    /** 过滤出可见的节点（父节点都已展开） */
    public static List<Node> filterVisibleNode(List<Node> nodes) {
        List<Node> result = new ArrayList<Node>();
        for (Node node : nodes) {
            if (node.isRoot() || node.isParentExpand()) {
                // Icons are refreshed here because expand flags may have changed since conversion.
                setNodeIcon(node);
                result.add(node);
            }
        }
        return result;
    }

    private static <T> List<Node> convetData2Node(List<T> datas)
            throws IllegalArgumentException, IllegalAccessException {
        List<Node> nodes = new ArrayList<Node>();
        for (T t : datas) {
            Node node = new Node();
            // getDeclaredFields reads only fields declared on the object's own class, not
            // inherited ones; a field with several of these annotations is handled by the first
            // match in the chain.
            for (Field f : t.getClass().getDeclaredFields()) {
                f.setAccessible(true);
                Object value = f.get(t);
                if (f.getAnnotation(TreeNodeId.class) != null) {
                    // Numeric fields are cast to Number, so boxed and primitive numeric types both
                    // work; a null value in these fields throws NullPointerException, unlike the
                    // creator fields.
                    node.setId(((Number) value).intValue());
                } else if (f.getAnnotation(TreeNodePid.class) != null) {
                    node.setpId(((Number) value).intValue());
                } else if (f.getAnnotation(TreeNodeLabel.class) != null) {
                    node.setName((String) value);
                } else if (f.getAnnotation(TreeNodeCreator.class) != null) {
                    // Creator fields accept any type through toString and keep null as null.
                    node.setCreator(value == null ? null : value.toString());
                } else if (f.getAnnotation(TreeNodeCreatorName.class) != null) {
                    node.setCreatorName(value == null ? null : value.toString());
                } else if (f.getAnnotation(PaymentType.class) != null) {
                    node.setType(((Number) value).intValue());
                } else if (f.getAnnotation(PaymentTitle.class) != null) {
                    node.setTitle((String) value);
                } else if (f.getAnnotation(PaymentCount.class) != null) {
                    node.setCount(value);
                } else if (f.getAnnotation(PaymentSums.class) != null) {
                    node.setSums(((Number) value).doubleValue());
                } else if (f.getAnnotation(PaymentReturnMoney2.class) != null) {
                    node.setRetunMoney(((Number) value).doubleValue());
                } else if (f.getAnnotation(PaymentDeptId.class) != null) {
                    node.setDeptId(((Number) value).intValue());
                }
            }
            nodes.add(node);
        }
        // 建立父子关系
        for (Node n : nodes) {
            for (Node m : nodes) {
                if (m != n && m.getpId() == n.getId()) {
                    n.getChildren().add(m);
                    m.setParent(n);
                }
            }
        }
        // Icons are set only after linking, because isLeaf depends on the child lists.
        for (Node n : nodes) {
            setNodeIcon(n);
        }
        return nodes;
    }

    private static List<Node> getRootNodes(List<Node> nodes) {
        List<Node> root = new ArrayList<Node>();
        for (Node node : nodes) {
            if (node.isRoot()) {
                root.add(node);
            }
        }
        return root;
    }

    private static void addNode(List<Node> nodes, Node node, int defaultExpandLevel, int currentLevel) {
        nodes.add(node);
        if (defaultExpandLevel >= currentLevel) {
            // setExpand(true) does not cascade, so each level is expanded by its own recursive
            // call.
            node.setExpand(true);
        }
        for (Node child : node.getChildren()) {
            addNode(nodes, child, defaultExpandLevel, currentLevel + 1);
        }
    }

    /** 有子节点的显示展开/收起图标，叶子不显示 */
    private static void setNodeIcon(Node node) {
        if (!node.isLeaf()) {
            // tree_ex marks an expanded node, tree_ec a collapsed one.
            node.setIcon(node.isExpand() ? R.drawable.tree_ex : R.drawable.tree_ec);
        } else {
            node.setIcon(-1);
        }
    }
}
